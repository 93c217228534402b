/*
 * Ties schema version 1 to its one DAO class, EventDao, and builds sessions over an open database.
 * App opens the file with OpenHelper and then calls newSession to get the DAOs. The init block
 * must register EventDao before any session is made, because each session clones the config
 * registered there.
 */
package com.chad.bruneicalendar.dao

import android.content.Context
import org.greenrobot.greendao.AbstractDaoMaster
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.identityscope.IdentityScopeType

/**
 * Master of the database schema (version 1), in the shape that greenDAO's generator gives: it
 * knows the DAO classes and makes sessions.
 */
class DaoMaster constructor(db: Database) : AbstractDaoMaster(db, SCHEMA_VERSION) {

    init {
        registerDaoClass(EventDao::class.java)
    }

    override fun newSession(): DaoSession {
        // With a session identity scope, loading the same row twice in one session gives back the
        // same object.
        return DaoSession(db, IdentityScopeType.Session, daoConfigMap)
    }

    override fun newSession(type: IdentityScopeType): DaoSession {
        return DaoSession(db, type, daoConfigMap)
    }

    /**
     * Opens the database file and creates the tables when it is new.
     */
    open class OpenHelper constructor(context: Context, name: String) :
        DatabaseOpenHelper(context, name, SCHEMA_VERSION) {

        /**
         * Runs only for a newly made file, so the table can't exist yet and ifNotExists is false.
         */
        override fun onCreate(db: Database) {
            EventDao.createTable(db, false)
        }
    }

    companion object {
        const val SCHEMA_VERSION = 1
    }
}
