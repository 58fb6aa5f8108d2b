/*
 * Writes debug, info and error logs under one tag.
 */
package com.zenrofen.lib_common.utils

import android.util.Log

object LogUtil {
    private const val TAG = "tyclient"

    @JvmStatic
    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
