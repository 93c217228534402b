/*
 * Lets the presenter drive the screen through three calls without depending on the Activity class.
 */
package com.chad.bruneicalendar.feature.mainnew

import com.chad.bruneicalendar.models.EventAlarm

/**
 * The screen that MainNewPresenter pushes its results to.
 */
interface MainNewView {
    fun initView()
    fun initListener()
    fun showData(data: List<EventAlarm>)
}
