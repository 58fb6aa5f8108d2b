package com.ty.tyclient.util

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object ToolUtil {

    /**
     * 当天日期，如 2021-03-08
     */
    fun getDate(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
    }

    /**
     * 当前日期时间，如 2021-03-08 14:05:09
     */
    fun getDateTime(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
    }

    /**
     * 日期选择框，打开时停在current（yyyy-MM-dd），解析不了时停在今天
     */
    fun showDatePickDialog(activity: Activity, listener: DatePickerDialog.OnDateSetListener, current: String) {
        val calendar = Calendar.getInstance()
        try {
            calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(current)!!
        } catch (e: ParseException) {
        }
        DatePickerDialog(
            activity, listener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * 应用的版本名
     */
    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
