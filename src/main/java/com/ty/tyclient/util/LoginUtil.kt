/*
 * Opens LoginActivity from AppContext's context with NEW_TASK and CLEAR_TASK, so it starts a fresh
 * task in place of the existing back stack. Any exception is only printed.
 */
package com.ty.tyclient.util

import android.content.Intent

import com.ty.tyclient.ui.activity.LoginActivity
import com.zenrofen.lib_common.utils.AppContext

object LoginUtil {

    fun toLoginActivity() {
        try {
            val context = AppContext.get()
            val intent = Intent(context, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
