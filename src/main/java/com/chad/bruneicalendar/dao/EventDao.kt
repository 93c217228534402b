/*
 * Maps EventAlarm objects to rows of the EVENT table and back. readEntity fills an object from a
 * cursor row starting at a column offset. bindValues fills the parameters of an insert or update
 * statement. updateKeyAfterInsert writes the new row id back into the object. Cursor index
 * offset+n, bind index n+1, the Properties ordinals and the CREATE TABLE column list must all keep
 * the same order.
 */
package com.chad.bruneicalendar.dao

import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import com.chad.bruneicalendar.models.EventAlarm
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseStatement
import org.greenrobot.greendao.database.StandardDatabaseStatement
import org.greenrobot.greendao.internal.DaoConfig

/**
 * DAO for table "EVENT", which stores EventAlarm, in the shape that greenDAO's generator gives.
 * A property's ordinal is its column index.
 */
class EventDao constructor(config: DaoConfig, daoSession: DaoSession?) :
    AbstractDao<EventAlarm, Long>(config, daoSession) {

    /**
     * The fourth argument marks id as the primary key, which is stored in column _id.
     */
    object Properties {
        @JvmField val id = Property(0, Long::class.javaObjectType, "id", true, "_id")
        @JvmField val name = Property(1, String::class.java, "name", false, "NAME")
        @JvmField val day = Property(2, Int::class.javaObjectType, "day", false, "DAY")
        @JvmField val month = Property(3, Int::class.javaObjectType, "month", false, "MONTH")
        @JvmField val year = Property(4, Int::class.javaObjectType, "year", false, "YEAR")
        @JvmField val hour = Property(5, Int::class.javaObjectType, "hour", false, "HOUR")
        @JvmField val minute = Property(6, Int::class.javaObjectType, "minute", false, "MINUTE")
    }

    override fun readEntity(cursor: Cursor, offset: Int): EventAlarm {
        val entity = EventAlarm()
        readEntity(cursor, entity, offset)
        return entity
    }

    override fun readEntity(cursor: Cursor, entity: EventAlarm, offset: Int) {
        entity.id = readKey(cursor, offset)
        // A NULL column stays null in the object rather than becoming 0 or an empty name.
        entity.name = if (cursor.isNull(offset + 1)) null else cursor.getString(offset + 1)
        entity.day = readInt(cursor, offset + 2)
        entity.month = readInt(cursor, offset + 3)
        entity.year = readInt(cursor, offset + 4)
        entity.hour = readInt(cursor, offset + 5)
        entity.minute = readInt(cursor, offset + 6)
    }

    override fun readKey(cursor: Cursor, offset: Int): Long? {
        return if (cursor.isNull(offset)) null else cursor.getLong(offset)
    }

    private fun readInt(cursor: Cursor, index: Int): Int? {
        return if (cursor.isNull(index)) null else cursor.getInt(index)
    }

    override fun bindValues(stmt: DatabaseStatement, entity: EventAlarm) {
        // Statements are reused, so clearing first makes a null field bind SQL NULL instead of the
        // previous entity's value.
        stmt.clearBindings()
        // Bind indexes are 1-based: id is 1 and name is 2.
        entity.id?.let { stmt.bindLong(1, it) }
        entity.name?.let { stmt.bindString(2, it) }
        // The list order gives the bind index i+3: day binds to 3 and minute to 7, matching
        // columns DAY through MINUTE.
        val values = arrayOf(entity.day, entity.month, entity.year, entity.hour, entity.minute)
        for (i in values.indices) {
            values[i]?.let { stmt.bindLong(i + 3, it.toLong()) }
        }
    }

    override fun bindValues(stmt: SQLiteStatement, entity: EventAlarm) {
        bindValues(StandardDatabaseStatement(stmt), entity)
    }

    /**
     * rowId is the AUTOINCREMENT _id, so after an insert the caller's object holds its new key.
     */
    override fun updateKeyAfterInsert(entity: EventAlarm, rowId: Long): Long {
        entity.id = rowId
        return rowId
    }

    override fun getKey(entity: EventAlarm?): Long? {
        return entity?.id
    }

    override fun hasKey(entity: EventAlarm): Boolean {
        return entity.id != null
    }

    override fun isEntityUpdateable(): Boolean {
        return true
    }

    companion object {
        const val TABLENAME = "EVENT"

        fun createTable(db: Database, ifNotExists: Boolean) {
            // With ifNotExists false, running this on an existing table fails with an SQL error.
            val constraint = if (ifNotExists) "IF NOT EXISTS " else ""
            db.execSQL("CREATE TABLE " + constraint + "\"EVENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,\"DAY\" INTEGER," +
                "\"MONTH\" INTEGER,\"YEAR\" INTEGER,\"HOUR\" INTEGER,\"MINUTE\" INTEGER);")
        }
    }
}
