package com.ty.tyclient.base

import android.content.Context
import android.content.SharedPreferences

/**
 * Values kept in one SharedPreferences file, stored and read by the type of the value or default.
 */
class SharedPreferencesHelper(context: Context, name: String) {
    private val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * A String, Int, Long, Float or Boolean keeps its type; anything else is stored as its text,
     * and null removes the key.
     */
    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * Reads the key as the type of defaultValue; defaultValue when the key is absent.
     */
    fun getSharedPreference(key: String, defaultValue: Any): Any? = when (defaultValue) {
        is String -> sp.getString(key, defaultValue)
        is Int -> sp.getInt(key, defaultValue)
        is Long -> sp.getLong(key, defaultValue)
        is Float -> sp.getFloat(key, defaultValue)
        is Boolean -> sp.getBoolean(key, defaultValue)
        else -> sp.getString(key, defaultValue.toString())
    }
}
