/*
 * Opens the app's database when the process starts and keeps the session for the rest of the code.
 * The companion is process-wide state: the activity writes the shown month there, and tests set it
 * directly before clicking.
 */
package com.chad.bruneicalendar

import android.app.Application
import com.chad.bruneicalendar.dao.DaoMaster
import com.chad.bruneicalendar.dao.DaoSession

/**
 * The Application. It opens the greenDAO database on start and keeps its DaoSession; the
 * companion holds the month on screen and its day slots.
 */
class App : Application() {

    /**
     * Null until onCreate runs. Callers read it with !!, so any use before then throws.
     */
    var daoSession: DaoSession? = null

    override fun onCreate() {
        super.onCreate()
        // The first use of writableDb creates the file and, through OpenHelper.onCreate, the EVENT
        // table.
        val db = DaoMaster.OpenHelper(this, "bruneicalendar-db").writableDb
        daoSession = DaoMaster(db).newSession()
    }

    companion object {
        // One slot per day of a month (slot = day - 1), holding the month of that day's events.
        var eventAlarm: Array<String> = Array(31) { "" }
        // The month (0-based) and year on screen.
        var month: Int? = null
        var year: Int? = null
    }
}
