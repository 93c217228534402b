package com.chad.bruneicalendar.feature.mainnew

import android.content.Context
import android.os.AsyncTask
import com.chad.bruneicalendar.App
import com.chad.bruneicalendar.dao.DaoSession
import com.chad.bruneicalendar.dao.EventDao
import com.chad.bruneicalendar.helper.PreferenceHelper
import com.chad.bruneicalendar.models.EventAlarm
import java.util.ArrayList

/**
 * Presenter for MainNewView. It reads and writes settings through PreferenceHelper, reads events
 * through the DAO session held by App, and pushes results to the view.
 */
class MainNewPresenter constructor(private val mView: MainNewView){

    private var preferenceHelper: PreferenceHelper? = null
    private var daoSession: DaoSession? = null
    private var context: Context? = null
    private var names: Array<String> = arrayOf()

    /**
     * Must be called before any other method, since they all use preferenceHelper!! or
     * daoSession!!. A null context throws at context!!. An application context that is not an App
     * throws ClassCastException.
     */
    fun onCreate(context: Context?) {
        this.context = context
        preferenceHelper = PreferenceHelper(context)
        daoSession = (context!!.applicationContext as App).daoSession
    }

    /**
     * Returns 0 when firstday has never been stored.
     */
    fun getFirstDay(): Int {
        return preferenceHelper!!.getInt("firstday", 0)
    }

    /**
     * A new task is created on every call, because an AsyncTask instance can be executed only
     * once.
     */
    fun getData(month:Int?,year:Int?) {
        getDataTask(month,year).execute()
    }

    /**
     * Returns true when ismuslim has never been stored.
     */
    fun getIsMuslim(): Boolean {
        return preferenceHelper!!.getBoolean("ismuslim", true)
    }

    fun setIsMuslim(isMuslim: Boolean) {
        preferenceHelper!!.putBoolean("ismuslim", isMuslim)
    }


    /**
     * Builds one EventAlarm for each built-in holiday entry in the given month. names is rebuilt
     * on every call. Every entry gets id -1 and a time of 00:00.
     */
    fun getCalendar(month: Int?): List<EventAlarm> {

        // Entries: day:month(0-based):year:on/off:name
        names = arrayOf(
            "1:0:2023:on:New Year's Day",
            "2:0:2023:off:New Year's Day day off",
            "22:0:2023:on:Chinese New Year",
            "23:0:2023:off:Chinese New Year day off",
            "18:1:2023:off:Isra and Mi'raj",
            "23:1:2023:off:National Day",
            "23:2:2023:off:Ramadan begins",
            "8:3:2023:off:Nuzul Al-Qur'an",
            "22:3:2023:off:Eid al-Fitr",
            "23:3:2023:off:Eid al-Fitr Holiday",
            "24:3:2023:off:Eid al-Fitr Holiday",
            "25:3:2023:off:Eid al-Fitr Holiday",
            "31:4:2023:off:Royal Brunei Armed Forces Day",
            "29:5:2023:off:Eid al-Adha",
            "15:6:2023:off:Sultan's Birthday",
            "18:6:2023:off:Muharram (Muslim New Year)",
            "28:8:2023:off:Milad un Nabi (Mawlid)",
            "25:11:2023:off:Christmas Day",
            "1:0:2024:off:New Year's Day",
            "8:1:2024:off:Isra and Mi'raj",
            "10:1:2024:off:Chinese New Year",
            "23:1:2024:on:National Day",
            "24:1:2024:off:'National Day' day off",
            "12:2:2024:off:Ramadan begins",
            "28:2:2024:off:Nuzul Al-Qur'an",
            "10:3:2024:off:Eid al-Fitr",
            "11:3:2024:off:Eid al-Fitr Holiday",
            "12:3:2024:off:Eid al-Fitr Holiday",
            "13:3:2024:off:Eid al-Fitr Holiday",
            "31:4:2024:on:Royal Brunei Armed Forces Day",
            "1:5:2024:off:Royal Brunei Armed Forces Day' day off",
            "17:5:2024:off:Eid al-Adha",
            "8:6:2024:off:Muharram (Muslim New Year)",
            "15:6:2024:off:Sultan's Birthday",
            "16:8:2024:off:Milad un Nabi (Mawlid)",
            "25:11:2024:off:Christmas Day",
            "1:0:2025:off:New Year's Day",
            "27:0:2025:off:Isra and Mi'raj",
            "29:0:2025:off:Chinese New Year",
            "23:1:2025:on:National Day",
            "24:1:2025:off:'National Day' day off",
            "2:2:2025:off:Ramadan begins",
            "3:2:2025:off:'Ramadan begins' observed",
            "18:2:2025:off:Nuzul Al-Qur'an",
            "31:2:2025:off:Eid al-Fitr",
            "1:3:2025:off:Eid al-Fitr Holiday",
            "2:3:2025:off:Eid al-Fitr Holiday",
            "31:4:2025:off:Royal Brunei Armed Forces Day",
            "7:5:2025:off:Eid al-Adha",
            "27:5:2025:off:Muharram (Muslim New Year)",
            "15:6:2025:off:Sultan's Birthday",
            "5:8:2025:off:Milad un Nabi (Mawlid)",
            "6:8:2025:off:'Milad un Nabi (Mawlid)' observed",
            "25:11:2025:off:Christmas Day",
            "1:0:2026:off:New Year's Day",
            "16:0:2026:off:Isra and Mi'raj",
            "17:0:2026:off:'Isra and Mi'raj' observed",
            "17:1:2026:off:Chinese New Year",
            "18:1:2026:off:Ramadan begins",
            "23:1:2026:off:National Day",
            "6:2:2026:off:Nuzul Al-Qur'an",
            "7:2:2026:off:'Nuzul Al-Qur'an' observed",
            "20:2:2026:off:Eid al-Fitr",
            "21:2:2026:off:'Eid al-Fitr' observed",
            "22:2:2026:off:Eid al-Fitr Holiday",
            "23:2:2026:off:'Eid al-Fitr Holiday' observed",
            "27:4:2026:off:Eid al-Adha",
            "31:4:2026:on:Royal Brunei Armed Forces Day",
            "1:5:2026:off:'Royal Brunei Armed Forces Day' day off",
            "17:5:2026:off:Muharram (Muslim New Year)",
            "15:6:2026:off:Sultan's Birthday",
            "26:7:2026:off:Milad un Nabi (Mawlid)",
            "25:11:2026:off:Christmas Day",
            "26:11:2026:off:'Christmas Day' observed",
            "1:0:2027:off:New Year's Day",
            "6:0:2027:off:Isra and Mi'raj",
            "6:1:2027:off:Chinese New Year",
            "8:1:2027:off:Ramadan begins",
            "23:1:2027:off:National Day",
            "24:1:2027:off:Nuzul Al-Qur'an",
            "10:2:2027:off:Eid al-Fitr",
            "11:2:2027:off:Eid al-Fitr Holiday",
            "12:2:2027:off:Eid al-Fitr Holiday",
            "13:2:2027:off:Eid al-Fitr Holiday",
            "17:4:2027:off:Eid al-Adha",
            "31:4:2027:off:Royal Brunei Armed Forces Day",
            "6:5:2027:on:Muharram (Muslim New Year)",
            "7:5:2027:off:'Muharram (Muslim New Year)' day off",
            "15:6:2027:off:Sultan's Birthday",
            "15:7:2027:off:Milad un Nabi (Mawlid)",
            "16:7:2027:off:'Milad un Nabi (Mawlid)' observed",
            "25:11:2027:off:Christmas Day",
            "26:11:2027:off:Isra and Mi'raj",
            "27:11:2027:off:'Isra and Mi'raj' observed",
            "1:0:2028:off:New Year's Day",
            "26:0:2028:off:Chinese New Year",
            "28:0:2028:off:Ramadan begins",
            "29:0:2028:off:'Ramadan begins' observed",
            "13:1:2028:off:Nuzul Al-Qur'an",
            "14:1:2028:off:'Nuzul Al-Qur'an' observed",
            "23:1:2028:off:National Day",
            "27:1:2028:off:Eid al-Fitr",
            "28:1:2028:off:Eid al-Fitr Holiday",
            "29:1:2028:off:Eid al-Fitr Holiday",
            "5:4:2028:off:Eid al-Adha",
            "6:4:2028:off:'Eid al-Adha' observed",
            "25:4:2028:off:Muharram (Muslim New Year)",
            "31:4:2028:off:Royal Brunei Armed Forces Day",
            "15:6:2028:off:Sultan's Birthday",
            "3:7:2028:off:Milad un Nabi (Mawlid)",
            "14:11:2028:off:Isra and Mi'raj",
            "25:11:2028:off:Christmas Day",
            "1:0:2029:off:New Year's Day",
            "16:0:2029:off:Ramadan begins",
            "1:1:2029:off:Nuzul Al-Qur'an",
            "13:1:2029:off:Chinese New Year",
            "15:1:2029:off:Eid al-Fitr",
            "16:1:2029:off:Eid al-Fitr Holiday",
            "17:1:2029:off:Eid al-Fitr Holiday",
            "23:1:2029:on:National Day",
            "24:1:2029:off:'National Day' day off",
            "24:3:2029:off:Eid al-Adha",
            "15:4:2029:off:Muharram (Muslim New Year)",
            "31:4:2029:off:Royal Brunei Armed Forces Day",
            "15:6:2029:off:Sultan's Birthday",
            "16:6:2029:off:'Sultan's Birthday' observed",
            "24:6:2029:off:Milad un Nabi (Mawlid)",
            "4:11:2029:off:Isra and Mi'raj",
            "25:11:2029:off:Christmas Day",
            "1:0:2030:off:New Year's Day",
            "6:0:2030:off:Ramadan begins",
            "7:0:2030:off:'Ramadan begins' observed",
            "22:0:2030:off:Nuzul Al-Qur'an",
            "3:1:2030:on:Chinese New Year",
            "4:1:2030:off:'Chinese New Year' day off",
            "5:1:2030:off:Eid al-Fitr",
            "6:1:2030:off:Eid al-Fitr Holiday",
            "7:1:2030:off:Eid al-Fitr Holiday",
            "23:1:2030:off:National Day",
            "14:3:2030:off:Eid al-Adha",
            "15:3:2030:off:'Eid al-Adha' observed",
            "4:4:2030:off:Muharram (Muslim New Year)",
            "31:4:2030:on:Royal Brunei Armed Forces Day",
            "1:5:2030:off:'Royal Brunei Armed Forces Day' day off",
            "13:6:2030:off:Milad un Nabi (Mawlid)",
            "15:6:2030:off:Sultan's Birthday",
            "23:10:2030:off:Isra and Mi'raj",
            "25:11:2030:off:Christmas Day",
            "26:11:2030:off:Ramadan begins",
            "1:0:2031:off:New Year's Day",
            "11:0:2031:off:Nuzul Al-Qur'an",
            "23:0:2031:off:Chinese New Year",
            "25:0:2031:off:Eid al-Fitr",
            "26:0:2031:off:Eid al-Fitr Holiday",
            "27:0:2031:off:Eid al-Fitr Holiday",
            "23:1:2031:on:National Day",
            "24:1:2031:off:'National Day' day off",
            "3:3:2031:off:Eid al-Adha",
            "23:3:2031:off:Muharram (Muslim New Year)",
            "31:4:2031:off:Royal Brunei Armed Forces Day",
            "2:6:2031:off:Milad un Nabi (Mawlid)",
            "15:6:2031:off:Sultan's Birthday",
            "12:10:2031:off:Isra and Mi'raj",
            "15:11:2031:off:Ramadan begins",
            "25:11:2031:off:Christmas Day",
            "31:11:2031:off:Nuzul Al-Qur'an",
            "1:0:2032:off:New Year's Day",
            "14:0:2032:off:Eid al-Fitr",
            "15:0:2032:off:Eid al-Fitr Holiday",
            "16:0:2032:off:Eid al-Fitr Holiday",
            "17:0:2032:off:Eid al-Fitr Holiday",
            "11:1:2032:off:Chinese New Year",
            "23:1:2032:off:National Day",
            "22:2:2032:off:Eid al-Adha",
            "12:3:2032:off:Muharram (Muslim New Year)",
            "31:4:2032:off:Royal Brunei Armed Forces Day",
            "21:5:2032:off:Milad un Nabi (Mawlid)",
            "15:6:2032:off:Sultan's Birthday",
            "1:10:2032:off:Isra and Mi'raj",
            "4:11:2032:off:Ramadan begins",
            "20:11:2032:off:Nuzul Al-Qur'an",
            "25:11:2032:off:Christmas Day",
            "1:0:2033:off:New Year's Day",
            "3:0:2033:off:Eid al-Fitr",
            "4:0:2033:off:Eid al-Fitr Holiday",
            "5:0:2033:off:Eid al-Fitr Holiday",
            "31:0:2033:off:Chinese New Year",
            "23:1:2033:off:National Day",
            "12:2:2033:off:Eid al-Adha",
            "1:3:2033:on:Muharram (Muslim New Year)",
            "2:3:2033:off:'Muharram (Muslim New Year)' day off",
            "31:4:2033:off:Royal Brunei Armed Forces Day",
            "10:5:2033:off:Milad un Nabi (Mawlid)",
            "11:5:2033:off:'Milad un Nabi (Mawlid)' observed",
            "15:6:2033:off:Sultan's Birthday",
            "16:6:2033:off:'Sultan's Birthday' observed",
            "21:9:2033:off:Isra and Mi'raj",
            "22:9:2033:off:'Isra and Mi'raj' observed",
            "23:10:2033:off:Ramadan begins",
            "9:11:2033:off:Nuzul Al-Qur'an",
            "10:11:2033:off:'Nuzul Al-Qur'an' observed",
            "23:11:2033:off:Eid al-Fitr",
            "24:11:2033:off:Eid al-Fitr Holiday",
            "25:11:2033:off:Eid al-Fitr Holiday",
            "25:11:2033:off:Christmas Day",
            "26:11:2033:off:'Christmas Day' observed",
            "26:11:2033:off:'Eid al-Fitr Holiday' observed",
            "1:0:2034:off:New Year's Day",
            "19:1:2034:on:Chinese New Year",
            "20:1:2034:off:'Chinese New Year' day off",
            "23:1:2034:off:National Day",
            "1:2:2034:off:Eid al-Adha",
            "21:2:2034:off:Muharram (Muslim New Year)",
            "30:4:2034:off:Milad un Nabi (Mawlid)",
            "31:4:2034:off:Royal Brunei Armed Forces Day",
            "15:6:2034:off:Sultan's Birthday",
            "10:9:2034:off:Isra and Mi'raj",
            "12:10:2034:off:Ramadan begins",
            "13:10:2034:off:'Ramadan begins' observed",
            "28:10:2034:off:Nuzul Al-Qur'an",
            "12:11:2034:off:Eid al-Fitr",
            "13:11:2034:off:Eid al-Fitr Holiday",
            "14:11:2034:off:Eid al-Fitr Holiday",
            "25:11:2034:off:Christmas Day",
            "1:0:2035:off:New Year's Day",
            "8:1:2035:off:Chinese New Year",
            "18:1:2035:off:Eid al-Adha",
            "19:1:2035:off:'Eid al-Adha' observed",
            "23:1:2035:on:National Day",
            "24:1:2035:off:'National Day' day off",
            "11:2:2035:on:Muharram (Muslim New Year)",
            "12:2:2035:off:'Muharram (Muslim New Year)' day off",
            "20:4:2035:off:Milad un Nabi (Mawlid)",
            "21:4:2035:off:'Milad un Nabi (Mawlid)' observed",
            "31:4:2035:off:Royal Brunei Armed Forces Day",
            "15:6:2035:off:Sultan's Birthday",
            "16:6:2035:off:'Sultan's Birthday' observed",
            "30:8:2035:off:Isra and Mi'raj",
            "1:9:2035:off:'Isra and Mi'raj' observed",
            "2:10:2035:off:Ramadan begins",
            "3:10:2035:off:'Ramadan begins' observed",
            "18:10:2035:off:Nuzul Al-Qur'an",
            "19:10:2035:off:'Nuzul Al-Qur'an' observed",
            "2:11:2035:off:Eid al-Fitr",
            "3:11:2035:off:Eid al-Fitr Holiday",
            "4:11:2035:off:Eid al-Fitr Holiday",
            "25:11:2035:off:Christmas Day"
        )
        val allEventAlarm: ArrayList<EventAlarm> = arrayListOf()
        // The list only covers 2023 to 2035, so any other App.year yields an empty list.
        for (i in names.indices) {
            val fields = names[i].split(":")
            // The entry is kept only when the month field equals month.toString() exactly, so the
            // month must be 0-based with no leading zero. A null month becomes the text "null" and
            // matches nothing. The year field is compared with App.year, not with any argument of
            // this method. For month 3 with App.year 2024, four entries match, from 10:3:2024 to
            // 13:3:2024.
            if (fields[1] == month.toString() &&
                fields[2] == App.year.toString()
            ) {
                val event = EventAlarm()
                event.id = -1
                // name holds the whole raw entry, including the day, month, year and on/off
                // fields, not just the holiday title.
                event.name = names[i]
                event.day = fields[0].toInt()
                event.month = fields[1].toInt()
                event.year = fields[2].toInt()
                event.minute = 0
                event.hour = 0
                allEventAlarm.add(event)
            }
        }
        return allEventAlarm
    }

    fun initData() {
        // clearCache runs whenever the stored version is anything other than 1.1.12. Writing the
        // version straight after keeps it from running again on later launches until this string
        // changes.
        if (preferenceHelper!!.getString("version") != "1.1.12") {
            clearCache()
        }
        preferenceHelper!!.putString("version", "1.1.12")
        // Keys have the form day/month/year with a 0-based month, the same fields as the
        // getCalendar entries. 25/11/2023 is 25 December 2023. A key is written only for entries
        // marked off in getCalendar's list. Entries marked on, such as 1:0:2023 New Year's Day or
        // 23:1:2024 National Day, get none. Adding a year means adding its off dates in both
        // places.
        preferenceHelper?.putBoolean("2/0/2023", true) // New Year's Day day off
        preferenceHelper?.putBoolean("23/0/2023", true) // Chinese New Year day off
        preferenceHelper?.putBoolean("18/1/2023", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("23/1/2023", true) // National Day
        preferenceHelper?.putBoolean("23/2/2023", true) // Ramadan begins
        preferenceHelper?.putBoolean("8/3/2023", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("22/3/2023", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("23/3/2023", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("24/3/2023", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("25/3/2023", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("31/4/2023", true) // Royal Brunei Armed Forces Day
        preferenceHelper?.putBoolean("29/5/2023", true) // Eid al-Adha
        preferenceHelper?.putBoolean("15/6/2023", true) // Sultan's Birthday
        preferenceHelper?.putBoolean("18/6/2023", true) // Muharram (Muslim New Year)
        preferenceHelper?.putBoolean("28/8/2023", true) // Milad un Nabi (Mawlid)
        preferenceHelper?.putBoolean("25/11/2023", true) // Christmas Day
        preferenceHelper?.putBoolean("1/0/2024", true) // New Year's Day
        preferenceHelper?.putBoolean("8/1/2024", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("10/1/2024", true) // Chinese New Year
        preferenceHelper?.putBoolean("24/1/2024", true) // National Day day off
        preferenceHelper?.putBoolean("12/2/2024", true) // Ramadan begins
        preferenceHelper?.putBoolean("28/2/2024", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("10/3/2024", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("11/3/2024", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("12/3/2024", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("13/3/2024", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("1/5/2024", true) // Royal Brunei Armed Forces Day day off
        preferenceHelper?.putBoolean("17/5/2024", true) // Eid al-Adha
        preferenceHelper?.putBoolean("8/6/2024", true) // Muharram (Muslim New Year)
        preferenceHelper?.putBoolean("15/6/2024", true) // Sultan's Birthday
        preferenceHelper?.putBoolean("16/8/2024", true) // Milad un Nabi (Mawlid)
        preferenceHelper?.putBoolean("25/11/2024", true) // Christmas Day
        preferenceHelper?.putBoolean("1/0/2025", true) // New Year's Day
        preferenceHelper?.putBoolean("27/0/2025", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("29/0/2025", true) // Chinese New Year
        preferenceHelper?.putBoolean("24/1/2025", true) // National Day day off
        preferenceHelper?.putBoolean("2/2/2025", true) // Ramadan begins
        preferenceHelper?.putBoolean("3/2/2025", true) // Ramadan begins observed
        preferenceHelper?.putBoolean("18/2/2025", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("31/2/2025", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("1/3/2025", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("2/3/2025", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("31/4/2025", true) // Royal Brunei Armed Forces Day
        preferenceHelper?.putBoolean("7/5/2025", true) // Eid al-Adha
        preferenceHelper?.putBoolean("27/5/2025", true) // Muharram (Muslim New Year)
        preferenceHelper?.putBoolean("15/6/2025", true) // Sultan's Birthday
        preferenceHelper?.putBoolean("5/8/2025", true) // Milad un Nabi (Mawlid)
        preferenceHelper?.putBoolean("6/8/2025", true) // 'Milad un Nabi (Mawlid)' observed
        preferenceHelper?.putBoolean("25/11/2025", true) // Christmas Day
        preferenceHelper?.putBoolean("1/0/2026", true) // New Year's Day
        preferenceHelper?.putBoolean("16/0/2026", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("17/0/2026", true) // 'Isra and Mi'raj' observed
        preferenceHelper?.putBoolean("17/1/2026", true) // Chinese New Year
        preferenceHelper?.putBoolean("18/1/2026", true) // Ramadan begins
        preferenceHelper?.putBoolean("23/1/2026", true) // National Day
        preferenceHelper?.putBoolean("6/2/2026", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("7/2/2026", true) // 'Nuzul Al-Qur'an' observed
        preferenceHelper?.putBoolean("20/2/2026", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("21/2/2026", true) // 'Eid al-Fitr' observed
        preferenceHelper?.putBoolean("22/2/2026", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("23/2/2026", true) // 'Eid al-Fitr Holiday' observed
        preferenceHelper?.putBoolean("27/4/2026", true) // Eid al-Adha
        preferenceHelper?.putBoolean("1/5/2026", true) // 'Royal Brunei Armed Forces Day' day off
        preferenceHelper?.putBoolean("17/5/2026", true) // Muharram (Muslim New Year)
        preferenceHelper?.putBoolean("15/6/2026", true) // Sultan's Birthday
        preferenceHelper?.putBoolean("26/7/2026", true) // Milad un Nabi (Mawlid)
        preferenceHelper?.putBoolean("25/11/2026", true) // Christmas Day
        preferenceHelper?.putBoolean("26/11/2026", true) // 'Christmas Day' observed
        preferenceHelper?.putBoolean("1/0/2027", true) // New Year's Day
        preferenceHelper?.putBoolean("6/0/2027", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("6/1/2027", true) // Chinese New Year
        preferenceHelper?.putBoolean("8/1/2027", true) // Ramadan begins
        preferenceHelper?.putBoolean("23/1/2027", true) // National Day
        preferenceHelper?.putBoolean("24/1/2027", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("10/2/2027", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("11/2/2027", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("12/2/2027", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("13/2/2027", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("17/4/2027", true) // Eid al-Adha
        preferenceHelper?.putBoolean("31/4/2027", true) // Royal Brunei Armed Forces Day
        preferenceHelper?.putBoolean("7/5/2027", true) // 'Muharram (Muslim New Year)' day off
        preferenceHelper?.putBoolean("15/6/2027", true) // Sultan's Birthday
        preferenceHelper?.putBoolean("15/7/2027", true) // Milad un Nabi (Mawlid)
        preferenceHelper?.putBoolean("16/7/2027", true) // 'Milad un Nabi (Mawlid)' observed
        preferenceHelper?.putBoolean("25/11/2027", true) // Christmas Day
        preferenceHelper?.putBoolean("26/11/2027", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("27/11/2027", true) // 'Isra and Mi'raj' observed
        preferenceHelper?.putBoolean("1/0/2028", true) // New Year's Day
        preferenceHelper?.putBoolean("26/0/2028", true) // Chinese New Year
        preferenceHelper?.putBoolean("28/0/2028", true) // Ramadan begins
        preferenceHelper?.putBoolean("29/0/2028", true) // 'Ramadan begins' observed
        preferenceHelper?.putBoolean("13/1/2028", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("14/1/2028", true) // 'Nuzul Al-Qur'an' observed
        preferenceHelper?.putBoolean("23/1/2028", true) // National Day
        preferenceHelper?.putBoolean("27/1/2028", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("28/1/2028", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("29/1/2028", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("5/4/2028", true) // Eid al-Adha
        preferenceHelper?.putBoolean("6/4/2028", true) // 'Eid al-Adha' observed
        preferenceHelper?.putBoolean("25/4/2028", true) // Muharram (Muslim New Year)
        preferenceHelper?.putBoolean("31/4/2028", true) // Royal Brunei Armed Forces Day
        preferenceHelper?.putBoolean("15/6/2028", true) // Sultan's Birthday
        preferenceHelper?.putBoolean("3/7/2028", true) // Milad un Nabi (Mawlid)
        preferenceHelper?.putBoolean("14/11/2028", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("25/11/2028", true) // Christmas Day
        preferenceHelper?.putBoolean("1/0/2029", true) // New Year's Day
        preferenceHelper?.putBoolean("16/0/2029", true) // Ramadan begins
        preferenceHelper?.putBoolean("1/1/2029", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("13/1/2029", true) // Chinese New Year
        preferenceHelper?.putBoolean("15/1/2029", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("16/1/2029", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("17/1/2029", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("24/1/2029", true) // 'National Day' day off
        preferenceHelper?.putBoolean("24/3/2029", true) // Eid al-Adha
        preferenceHelper?.putBoolean("15/4/2029", true) // Muharram (Muslim New Year)
        preferenceHelper?.putBoolean("31/4/2029", true) // Royal Brunei Armed Forces Day
        preferenceHelper?.putBoolean("15/6/2029", true) // Sultan's Birthday
        preferenceHelper?.putBoolean("16/6/2029", true) // 'Sultan's Birthday' observed
        preferenceHelper?.putBoolean("24/6/2029", true) // Milad un Nabi (Mawlid)
        preferenceHelper?.putBoolean("4/11/2029", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("25/11/2029", true) // Christmas Day
        preferenceHelper?.putBoolean("1/0/2030", true) // New Year's Day
        preferenceHelper?.putBoolean("6/0/2030", true) // Ramadan begins
        preferenceHelper?.putBoolean("7/0/2030", true) // 'Ramadan begins' observed
        preferenceHelper?.putBoolean("22/0/2030", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("4/1/2030", true) // 'Chinese New Year' day off
        preferenceHelper?.putBoolean("5/1/2030", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("6/1/2030", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("7/1/2030", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("23/1/2030", true) // National Day
        preferenceHelper?.putBoolean("14/3/2030", true) // Eid al-Adha
        preferenceHelper?.putBoolean("15/3/2030", true) // 'Eid al-Adha' observed
        preferenceHelper?.putBoolean("4/4/2030", true) // Muharram (Muslim New Year)
        preferenceHelper?.putBoolean("1/5/2030", true) // 'Royal Brunei Armed Forces Day' day off
        preferenceHelper?.putBoolean("13/6/2030", true) // Milad un Nabi (Mawlid)
        preferenceHelper?.putBoolean("15/6/2030", true) // Sultan's Birthday
        preferenceHelper?.putBoolean("23/10/2030", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("25/11/2030", true) // Christmas Day
        preferenceHelper?.putBoolean("26/11/2030", true) // Ramadan begins
        preferenceHelper?.putBoolean("1/0/2031", true) // New Year's Day
        preferenceHelper?.putBoolean("11/0/2031", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("23/0/2031", true) // Chinese New Year
        preferenceHelper?.putBoolean("25/0/2031", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("26/0/2031", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("27/0/2031", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("24/1/2031", true) // 'National Day' day off
        preferenceHelper?.putBoolean("3/3/2031", true) // Eid al-Adha
        preferenceHelper?.putBoolean("23/3/2031", true) // Muharram (Muslim New Year)
        preferenceHelper?.putBoolean("31/4/2031", true) // Royal Brunei Armed Forces Day
        preferenceHelper?.putBoolean("2/6/2031", true) // Milad un Nabi (Mawlid)
        preferenceHelper?.putBoolean("15/6/2031", true) // Sultan's Birthday
        preferenceHelper?.putBoolean("12/10/2031", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("15/11/2031", true) // Ramadan begins
        preferenceHelper?.putBoolean("25/11/2031", true) // Christmas Day
        preferenceHelper?.putBoolean("31/11/2031", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("1/0/2032", true) // New Year's Day
        preferenceHelper?.putBoolean("14/0/2032", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("15/0/2032", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("16/0/2032", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("17/0/2032", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("11/1/2032", true) // Chinese New Year
        preferenceHelper?.putBoolean("23/1/2032", true) // National Day
        preferenceHelper?.putBoolean("22/2/2032", true) // Eid al-Adha
        preferenceHelper?.putBoolean("12/3/2032", true) // Muharram (Muslim New Year)
        preferenceHelper?.putBoolean("31/4/2032", true) // Royal Brunei Armed Forces Day
        preferenceHelper?.putBoolean("21/5/2032", true) // Milad un Nabi (Mawlid)
        preferenceHelper?.putBoolean("15/6/2032", true) // Sultan's Birthday
        preferenceHelper?.putBoolean("1/10/2032", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("4/11/2032", true) // Ramadan begins
        preferenceHelper?.putBoolean("20/11/2032", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("25/11/2032", true) // Christmas Day
        preferenceHelper?.putBoolean("1/0/2033", true) // New Year's Day
        preferenceHelper?.putBoolean("3/0/2033", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("4/0/2033", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("5/0/2033", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("31/0/2033", true) // Chinese New Year
        preferenceHelper?.putBoolean("23/1/2033", true) // National Day
        preferenceHelper?.putBoolean("12/2/2033", true) // Eid al-Adha
        preferenceHelper?.putBoolean("2/3/2033", true) // 'Muharram (Muslim New Year)' day off
        preferenceHelper?.putBoolean("31/4/2033", true) // Royal Brunei Armed Forces Day
        preferenceHelper?.putBoolean("10/5/2033", true) // Milad un Nabi (Mawlid)
        preferenceHelper?.putBoolean("11/5/2033", true) // 'Milad un Nabi (Mawlid)' observed
        preferenceHelper?.putBoolean("15/6/2033", true) // Sultan's Birthday
        preferenceHelper?.putBoolean("16/6/2033", true) // 'Sultan's Birthday' observed
        preferenceHelper?.putBoolean("21/9/2033", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("22/9/2033", true) // 'Isra and Mi'raj' observed
        preferenceHelper?.putBoolean("23/10/2033", true) // Ramadan begins
        preferenceHelper?.putBoolean("9/11/2033", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("10/11/2033", true) // 'Nuzul Al-Qur'an' observed
        preferenceHelper?.putBoolean("23/11/2033", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("24/11/2033", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("25/11/2033", true) // Eid al-Fitr Holiday
        // Two entries share a date here, so one key stands for both. 25/11/2033 above covers
        // Christmas Day and an Eid al-Fitr Holiday, and 26/11/2033 covers both observed days.
        preferenceHelper?.putBoolean("26/11/2033", true) // 'Christmas Day' observed
        preferenceHelper?.putBoolean("1/0/2034", true) // New Year's Day
        preferenceHelper?.putBoolean("20/1/2034", true) // 'Chinese New Year' day off
        preferenceHelper?.putBoolean("23/1/2034", true) // National Day
        preferenceHelper?.putBoolean("1/2/2034", true) // Eid al-Adha
        preferenceHelper?.putBoolean("21/2/2034", true) // Muharram (Muslim New Year)
        preferenceHelper?.putBoolean("30/4/2034", true) // Milad un Nabi (Mawlid)
        preferenceHelper?.putBoolean("31/4/2034", true) // Royal Brunei Armed Forces Day
        preferenceHelper?.putBoolean("15/6/2034", true) // Sultan's Birthday
        preferenceHelper?.putBoolean("10/9/2034", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("12/10/2034", true) // Ramadan begins
        preferenceHelper?.putBoolean("13/10/2034", true) // 'Ramadan begins' observed
        preferenceHelper?.putBoolean("28/10/2034", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("12/11/2034", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("13/11/2034", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("14/11/2034", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("25/11/2034", true) // Christmas Day
        preferenceHelper?.putBoolean("1/0/2035", true) // New Year's Day
        preferenceHelper?.putBoolean("8/1/2035", true) // Chinese New Year
        preferenceHelper?.putBoolean("18/1/2035", true) // Eid al-Adha
        preferenceHelper?.putBoolean("19/1/2035", true) // 'Eid al-Adha' observed
        preferenceHelper?.putBoolean("24/1/2035", true) // 'National Day' day off
        preferenceHelper?.putBoolean("12/2/2035", true) // 'Muharram (Muslim New Year)' day off
        preferenceHelper?.putBoolean("20/4/2035", true) // Milad un Nabi (Mawlid)
        preferenceHelper?.putBoolean("21/4/2035", true) // 'Milad un Nabi (Mawlid)' observed
        preferenceHelper?.putBoolean("31/4/2035", true) // Royal Brunei Armed Forces Day
        preferenceHelper?.putBoolean("15/6/2035", true) // Sultan's Birthday
        preferenceHelper?.putBoolean("16/6/2035", true) // 'Sultan's Birthday' observed
        preferenceHelper?.putBoolean("30/8/2035", true) // Isra and Mi'raj
        preferenceHelper?.putBoolean("1/9/2035", true) // 'Isra and Mi'raj' observed
        preferenceHelper?.putBoolean("2/10/2035", true) // Ramadan begins
        preferenceHelper?.putBoolean("3/10/2035", true) // 'Ramadan begins' observed
        preferenceHelper?.putBoolean("18/10/2035", true) // Nuzul Al-Qur'an
        preferenceHelper?.putBoolean("19/10/2035", true) // 'Nuzul Al-Qur'an' observed
        preferenceHelper?.putBoolean("2/11/2035", true) // Eid al-Fitr
        preferenceHelper?.putBoolean("3/11/2035", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("4/11/2035", true) // Eid al-Fitr Holiday
        preferenceHelper?.putBoolean("25/11/2035", true) // Christmas Day

        // Clears slots 0 to 30, one per possible day of a month. App.eventAlarm must therefore
        // hold at least 31 entries.
        for (x in 0 until 31) {
            App.eventAlarm[x] = ""
        }
        // The view is set up only after every key above is written and all 31 slots are cleared.
        mView.initView()
        mView.initListener()
    }

    /**
     * Sets six fixed day/month/year keys to false. Each one is a day away from a key that initData
     * sets true: 7/1/2024 against 8/1/2024, 11/2/2024 against 12/2/2024, and 28/5/2025 against
     * 27/5/2025. None of these six is written by initData, so the clear and the writes never touch
     * the same key.
     */
    fun clearCache() {
        preferenceHelper?.putBoolean("7/1/2024", false)
        preferenceHelper?.putBoolean("11/2/2024", false)
        preferenceHelper?.putBoolean("27/2/2024", false)
        preferenceHelper?.putBoolean("1/2/2025", false)
        preferenceHelper?.putBoolean("17/2/2025", false)
        preferenceHelper?.putBoolean("28/5/2025", false)
    }

    /**
     * Inner, so the task can reach daoSession, preferenceHelper and mView of the presenter that
     * made it. Each instance also holds a reference to that presenter.
     */
    inner class getDataTask constructor(val month:Int?,val year:Int?) : AsyncTask<String, Void, List<EventAlarm>>() {

        /**
         * Runs on the AsyncTask background thread. It writes App.eventAlarm and preferences from
         * there, not from the main thread.
         */
        override fun doInBackground(vararg params: String?): List<EventAlarm> {
            // daoSession!! throws if onCreate has not run first.
            val eventDao = daoSession!!.eventDao
            // Loads the stored events of one month and year, in ascending day order.
            val eventList = eventDao.queryBuilder()
                .where(EventDao.Properties.month.eq(month), EventDao.Properties.year.eq(year))
                .orderAsc(EventDao.Properties.day)
                .list()

            // Clears every day slot first, so no mark of the month shown before is left.
            for (x in 0 until 31) {
                App.eventAlarm[x] = ""
            }
            // i walks list positions; each event marks the slot of its own day, day - 1, so two
            // events on one day both mark it and the events after them still mark theirs.
            for (i in eventList.indices) {
                // Inside the loop eventList has at least one element.
                if(eventList.size>0) {
                    val event = eventList[i]
                    // The key has the form color_day/month/year with a 0-based month, e.g.
                    // color_25/11/2023. If preferenceHelper is null, colorIndex is set to null
                    // rather than throwing.
                    event.colorIndex =
                        preferenceHelper?.getInt("color_" + eventList[i].day + "/" + eventList[i].month + "/" + eventList[i].year)

                    if (eventList[i].day != null) {
                        // The slot holds App.month, not this task's month argument, and
                        // App.month!! throws if it is still null.
                        App.eventAlarm[eventList[i].day!! - 1] = App.month!!.toString()
                        // The key has the form alarm_day/month/year, matching the other preference
                        // keys. An event on 25 December 2023 writes alarm_25/11/2023.
                        preferenceHelper?.putBoolean("alarm_" + eventList[i].day + "/" + eventList[i].month + "/" + eventList[i].year, true)
                    }
                }
            }
            return eventList
        }

        /**
         * Runs on the main thread with the list from doInBackground. The built-in holidays go
         * first and the stored events follow. getCalendar is keyed on App.year rather than this
         * task's year.
         */
        override fun onPostExecute(data: List<EventAlarm>) {
            val eventList: ArrayList<EventAlarm> = arrayListOf()
            eventList.addAll(getCalendar(month))
            eventList.addAll(data)
            mView.showData(eventList)
        }
    }
}
