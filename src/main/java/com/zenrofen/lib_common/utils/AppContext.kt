package com.zenrofen.lib_common.utils

import android.content.Context

/**
 * The application's context for code that has none at hand; the application sets it in onCreate.
 */
object AppContext {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun get(): Context = context
}
