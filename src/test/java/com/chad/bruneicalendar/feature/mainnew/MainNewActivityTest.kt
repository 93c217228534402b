/*
 * Robolectric tests of the month screen, driven through its real views, database and settings
 * file. Background loads run on a paused executor, so each action is followed by settle before its
 * results are checked. The shown month lives in App's companion, so tests set App.month and
 * App.year directly and then click, and moveMonth computes from those values. Events and settings
 * are written before the action that reads them.
 */
package com.chad.bruneicalendar.feature.mainnew

import android.content.Context
import android.os.Looper
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import com.chad.bruneicalendar.App
import com.chad.bruneicalendar.R
import com.chad.bruneicalendar.models.EventAlarm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainNewActivityTest {

    /**
     * A new executor for each test instance, so tasks never carry over between tests.
     */
    private val executor = PausedExecutorService()

    @Before
    fun setUp() {
        // Runs before any activity is built, so every task the screen starts waits here until
        // settle.
        ShadowPausedAsyncTask.overrideExecutor(executor)
    }

    private fun start(): MainNewActivity {
        // setup takes the activity through create, start and resume, so its first load is already
        // queued when settle runs.
        val activity = Robolectric.buildActivity(MainNewActivity::class.java).setup().get()
        settle()
        return activity
    }

    // Runs the queued getData tasks, then their onPostExecute on the main looper.
    private fun settle() {
        executor.runAll()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(activity: MainNewActivity, id: Int) {
        activity.findViewById<TextView>(id)!!.performClick()
        settle()
    }

    private fun title(activity: MainNewActivity) = activity.findViewById<TextView>(R.id.tv_month)!!.text.toString()

    private fun rows(activity: MainNewActivity): List<String> {
        val adapter = activity.findViewById<ListView>(R.id.lv_events)!!.adapter
        return (0 until adapter.count).map { adapter.getItem(it).toString() }
    }

    /**
     * Same file and mode as PreferenceHelper, so the test reads and writes exactly what the app
     * uses.
     */
    private fun settings(context: Context) = context.getSharedPreferences("bruneicalendar", Context.MODE_PRIVATE)

    private fun store(activity: MainNewActivity, name: String, day: Int, month: Int, year: Int): EventAlarm {
        val event = EventAlarm()
        event.name = name
        event.day = day
        event.month = month
        event.year = year
        event.hour = 9
        event.minute = 0
        (activity.application as App).daoSession!!.eventDao.insert(event)
        return event
    }

    @Test
    fun startShowsTodaysMonthWithItsHolidays() {
        val activity = start()
        val today = Calendar.getInstance()
        assertEquals(today.get(Calendar.MONTH), App.month)
        assertEquals(today.get(Calendar.YEAR), App.year)
        // The expected rows come from the presenter's own holiday list. This checks that a fresh
        // month shows those holidays and nothing else, not particular names.
        val holidays = MainNewPresenter(activity).getCalendar(App.month).map { it.name }
        assertEquals(holidays, rows(activity))
        // Starting stores a version string in the settings.
        assertEquals("1.1.12", settings(activity).getString("version", null))
    }

    @Test
    fun monthShowsHolidaysThenItsStoredEventsInDayOrderAndMarksTheirDays() {
        val activity = start()
        // Month 3 is April because months are 0-based. The repeated Day 5 checks that duplicates
        // are both shown.
        val dayTwenty = store(activity, "Day 20", 20, 3, 2024)
        store(activity, "Day 5", 5, 3, 2024)
        store(activity, "Day 3", 3, 3, 2024)
        store(activity, "Day 5", 5, 3, 2024)
        store(activity, "May 28", 28, 4, 2024)
        // Key form color_day/month/year; the test later expects day 20's colorIndex to become 2.
        settings(activity).edit().putInt("color_20/3/2024", 2).commit()

        // June 2024 plus one press of previous lands on May, whose one event on day 28 fills slot
        // 27 with its month, 4.
        App.month = 5
        App.year = 2024
        click(activity, R.id.btn_previous)
        assertEquals("May 2024", title(activity))
        assertEquals("4", App.eventAlarm[27])

        click(activity, R.id.btn_previous)
        assertEquals("April 2024", title(activity))
        // Holiday names carry their day, month, year and an off marker, and they come before the
        // stored events. The stored events are listed in day order even though they were inserted
        // out of order.
        assertEquals(
            listOf("10:3:2024:off:Eid al-Fitr", "11:3:2024:off:Eid al-Fitr Holiday",
                "12:3:2024:off:Eid al-Fitr Holiday", "13:3:2024:off:Eid al-Fitr Holiday",
                "Day 3", "Day 5", "Day 5", "Day 20"),
            rows(activity))
        // Slot = day - 1; the slots of May's event are cleared.
        assertEquals((0 until 31).map { if (it == 2 || it == 4 || it == 19) "3" else "" }, App.eventAlarm.toList())
        // Each day holding a stored event gets its alarm_day/month/year setting set to true.
        for (day in listOf(3, 5, 20)) {
            assertTrue(settings(activity).getBoolean("alarm_$day/3/2024", false))
        }
        // The session's identity scope hands the task the stored objects themselves.
        assertEquals(2, dayTwenty.colorIndex)
    }

    @Test
    fun nextAndPreviousCrossYearEnds() {
        val activity = start()
        // Stepping forward from December 2023 must carry into January 2024, and stepping back must
        // restore both fields.
        App.month = 11
        App.year = 2023
        click(activity, R.id.btn_next)
        assertEquals("January 2024", title(activity))
        assertEquals(listOf("1:0:2024:off:New Year's Day"), rows(activity))
        click(activity, R.id.btn_previous)
        assertEquals(11, App.month)
        assertEquals(2023, App.year)
        assertEquals(listOf("25:11:2023:off:Christmas Day"), rows(activity))
    }

    @Test
    fun holidaysAreTheTableEntriesOfTheMonthInAppYearOnly() {
        // getCalendar reads App.year, so the year is set before each call.
        val presenter = MainNewPresenter(start())
        App.year = 2024
        val april = presenter.getCalendar(3)
        assertEquals(4, april.size)
        // Holidays use id -1, which no AUTOINCREMENT row receives, and a time of midnight.
        assertTrue(april.all { it.id == -1L && it.hour == 0 && it.minute == 0 })
        assertEquals(listOf(10, 11, 12, 13), april.map { it.day })
        assertTrue(april.all { it.month == 3 && it.year == 2024 })
        // A null month gives no rows, and so does January of 2036 and of 2022.
        assertTrue(presenter.getCalendar(null).isEmpty())
        App.year = 2036
        assertTrue(presenter.getCalendar(0).isEmpty())
        App.year = 2022
        assertTrue(presenter.getCalendar(0).isEmpty())
    }

    @Test
    fun muslimCheckBoxShowsAndStoresTheSetting() {
        val activity = start()
        val checkBox = activity.findViewById<CheckBox>(R.id.cb_muslim)!!
        // With nothing stored, the box starts checked.
        assertTrue(checkBox.isChecked)
        // The click stores false through setIsMuslim. A new presenter and a second activity both
        // read it back, which shows it was persisted.
        checkBox.performClick()
        val presenter = MainNewPresenter(activity)
        presenter.onCreate(activity)
        assertFalse(presenter.getIsMuslim())
        assertFalse(start().findViewById<CheckBox>(R.id.cb_muslim)!!.isChecked)
    }

    @Test
    fun firstDayIsZeroUntilStored() {
        val activity = start()
        val presenter = MainNewPresenter(activity)
        presenter.onCreate(activity)
        // Nothing stored yet, so the presenter reports 0. After a direct write it reports 1 with
        // no restart, so the value is read on every call.
        assertEquals(0, presenter.getFirstDay())
        settings(activity).edit().putInt("firstday", 1).commit()
        assertEquals(1, presenter.getFirstDay())
    }

    @Test
    fun upgradeClearsStaleDaysOncePerVersionAndMarksOffHolidays() {
        // Seeds a day flag and a version string that differs from the one start stores, before any
        // activity exists.
        settings(RuntimeEnvironment.getApplication()).edit().putBoolean("7/1/2024", true).putString("version", "1.1.11").commit()
        val activity = start()
        // The start cleared the seeded flag, set a holiday's date key to true, and wrote no key
        // for a date outside the holiday table.
        assertFalse(settings(activity).getBoolean("7/1/2024", true))
        assertTrue(settings(activity).getBoolean("25/11/2023", false))
        assertFalse(settings(activity).contains("1/0/2023"))

        // With the version now matching, a second start leaves a re-set flag alone, so the
        // clearing runs only when the stored version differs.
        settings(activity).edit().putBoolean("7/1/2024", true).commit()
        start()
        assertTrue(settings(activity).getBoolean("7/1/2024", false))
    }
}
