/*
 * Seeds the database, launches the main activity, optionally clicks through months, then drains
 * background work and prints the title and every list row. Events are inserted before the activity
 * is built, so its first load already sees them. The paused executor keeps the screen's tasks
 * queued until runAll. Only after both that executor and the main looper are drained does the list
 * show the final month.
 */
package com.chad.bruneicalendar

import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import com.chad.bruneicalendar.feature.mainnew.MainNewActivity
import com.chad.bruneicalendar.models.EventAlarm
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.Calendar

/**
 * Not a test: the README's start command. It starts the app under Robolectric, its host here, and
 * prints what the screen shows. -Devents=day:name,... first stores those events for this month
 * through EventDao; -Dmoves=N presses next N times (previous for a negative N).
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun start() {
        val executor = PausedExecutorService()
        // Installed before the activity exists, so every task it starts waits in this executor.
        ShadowPausedAsyncTask.overrideExecutor(executor)
        val today = Calendar.getInstance()
        // Entries without a colon are skipped, so an unset property stores nothing. Only the first
        // colon splits, so 12:A:B becomes day 12 named A:B. A day that isn't a number makes toInt
        // throw.
        for (entry in System.getProperty("events", "").split(",").filter { it.contains(":") }) {
            val event = EventAlarm()
            event.day = entry.substringBefore(":").toInt()
            event.name = entry.substringAfter(":")
            event.month = today.get(Calendar.MONTH)
            event.year = today.get(Calendar.YEAR)
            event.hour = 0
            event.minute = 0
            (RuntimeEnvironment.getApplication() as App).daoSession!!.eventDao.insert(event)
        }
        val activity = Robolectric.buildActivity(MainNewActivity::class.java).setup().get()
        val moves = System.getProperty("moves", "0").toInt()
        // The sign picks the button and the absolute value the count: -2 presses previous twice.
        repeat(Math.abs(moves)) {
            activity.findViewById<TextView>(if (moves > 0) R.id.btn_next else R.id.btn_previous)!!.performClick()
        }
        // runAll finishes the queued loads first; idling the main looper then delivers their
        // results to the list.
        executor.runAll()
        shadowOf(Looper.getMainLooper()).idle()

        println(activity.findViewById<TextView>(R.id.tv_month)!!.text)
        val adapter = activity.findViewById<ListView>(R.id.lv_events)!!.adapter
        for (i in 0 until adapter.count) {
            println("  " + adapter.getItem(i))
        }
    }
}
