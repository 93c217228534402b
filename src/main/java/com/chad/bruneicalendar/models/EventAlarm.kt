/*
 * A plain holder with nullable fields, so a NULL column reads back as null; id stays null until an
 * insert sets it.
 */
package com.chad.bruneicalendar.models

/**
 * A stored event, one row of EventDao's table. month is 0-based.
 */
class EventAlarm {
    var id: Long? = null
    var name: String? = null
    var day: Int? = null
    var month: Int? = null
    var year: Int? = null
    var hour: Int? = null
    var minute: Int? = null
    // Not stored: MainNewPresenter fills it from the color_day/month/year setting.
    var colorIndex: Int? = null
}
