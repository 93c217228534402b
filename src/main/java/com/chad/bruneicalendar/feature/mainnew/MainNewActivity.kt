/*
 * Shows one month's title and event list, and lets the user step months and toggle the Muslim
 * setting. The month lives in App's companion, which onCreate sets to today before initData and
 * getData run, and which moveMonth changes. MainNewPresenter receives the month and year through
 * getData and answers through showData. The view fields are lateinit and filled in initView, so
 * showData, showMonth and the listeners need initView to have run first.
 */
package com.chad.bruneicalendar.feature.mainnew

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import com.chad.bruneicalendar.App
import com.chad.bruneicalendar.R
import com.chad.bruneicalendar.models.EventAlarm
import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * The launcher activity: one month, its holidays and stored events, with previous and next month
 * buttons and the Muslim setting.
 */
class MainNewActivity : Activity(), MainNewView {

    private lateinit var presenter: MainNewPresenter
    private lateinit var tvMonth: TextView
    private lateinit var cbMuslim: CheckBox
    private lateinit var lvEvents: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_new)
        // The presenter must exist before its onCreate, since the view callbacks read it, for
        // example getIsMuslim in initView.
        presenter = MainNewPresenter(this)
        presenter.onCreate(this)
        val calendar = Calendar.getInstance()
        App.month = calendar.get(Calendar.MONTH)
        App.year = calendar.get(Calendar.YEAR)
        presenter.initData()
        presenter.getData(App.month, App.year)
    }

    override fun initView() {
        tvMonth = findViewById<TextView>(R.id.tv_month)!!
        cbMuslim = findViewById<CheckBox>(R.id.cb_muslim)!!
        lvEvents = findViewById<ListView>(R.id.lv_events)!!
        cbMuslim.isChecked = presenter.getIsMuslim()
        showMonth()
    }

    override fun initListener() {
        findViewById<View>(R.id.btn_previous)!!.setOnClickListener { moveMonth(-1) }
        findViewById<View>(R.id.btn_next)!!.setOnClickListener { moveMonth(1) }
        cbMuslim.setOnCheckedChangeListener { _, isChecked -> presenter.setIsMuslim(isChecked) }
    }

    /**
     * One row per event, its name: the built-in holidays first, then the stored events.
     */
    override fun showData(data: List<EventAlarm>) {
        // Each call sets a new adapter, so the previous month's rows are replaced rather than
        // added to.
        lvEvents.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, data.map { it.name })
    }

    /**
     * Moves App.month and App.year by step months, across year ends, and loads that month.
     */
    private fun moveMonth(step: Int) {
        // Counting months from year 0 turns the carry across a year end into plain division.
        // December 2023 is 2023*12+11 = 24287; adding 1 gives 24288, which is year 2024, month 0.
        // From there, -1 gives back 2023 and month 11.
        val months = App.year!! * 12 + App.month!! + step
        App.year = months / 12
        App.month = months % 12
        showMonth()
        presenter.getData(App.month, App.year)
    }

    private fun showMonth() {
        // DateFormatSymbols uses the default locale, and its months are indexed 0-11 like
        // Calendar.MONTH.
        tvMonth.text = DateFormatSymbols().months[App.month!!] + " " + App.year
    }
}
