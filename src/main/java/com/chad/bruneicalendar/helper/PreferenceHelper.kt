/*
 * Wraps one private SharedPreferences file, bruneicalendar, with typed getters and setters. The
 * tests open the same file by name, so renaming it would separate the app's settings from what the
 * tests check.
 */
package com.chad.bruneicalendar.helper

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, kept in SharedPreferences. A null context throws at context!!.
 */
class PreferenceHelper constructor(context: Context?) {

    private val preferences: SharedPreferences =
        context!!.getSharedPreferences("bruneicalendar", Context.MODE_PRIVATE)

    fun getInt(key: String, defValue: Int): Int {
        return preferences.getInt(key, defValue)
    }

    /**
     * Returns 0 when the key has never been stored.
     */
    fun getInt(key: String): Int {
        return getInt(key, 0)
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return preferences.getBoolean(key, defValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        // apply updates the in-memory values at once and writes to disk in the background. A later
        // read through the same preferences already sees the new value.
        preferences.edit().putBoolean(key, value).apply()
    }

    /**
     * Returns null when the key has never been stored.
     */
    fun getString(key: String): String? {
        // Defaults to null, unlike getInt's 0.
        return preferences.getString(key, null)
    }

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
