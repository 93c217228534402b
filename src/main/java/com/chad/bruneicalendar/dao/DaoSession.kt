/*
 * Builds this session's EventDao from the master's registered config. The config is cloned so that
 * each session gets its own identity scope of the requested type. The DAO is registered for
 * EventAlarm, so generic session calls on that entity go to it.
 */
package com.chad.bruneicalendar.dao

import com.chad.bruneicalendar.models.EventAlarm
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.AbstractDaoSession
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.identityscope.IdentityScopeType
import org.greenrobot.greendao.internal.DaoConfig

/**
 * Holds the DAOs of one session over the database, in the shape that greenDAO's generator gives.
 */
class DaoSession constructor(
    db: Database,
    type: IdentityScopeType,
    daoConfigMap: Map<Class<out AbstractDao<*, *>>, DaoConfig>
) : AbstractDaoSession(db) {

    val eventDao: EventDao

    init {
        // !! throws if DaoMaster never registered EventDao.
        val eventDaoConfig = daoConfigMap[EventDao::class.java]!!.clone()
        eventDaoConfig.initIdentityScope(type)
        eventDao = EventDao(eventDaoConfig, this)
        registerDao(EventAlarm::class.java, eventDao)
    }
}
