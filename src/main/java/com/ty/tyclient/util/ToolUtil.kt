/*
 * Stateless helpers used by several screens: today's date and the current date-time as text in
 * fixed patterns, a date picker that opens on a yyyy-MM-dd string, copying a picked content Uri
 * into the app cache so it can be uploaded as a File, and the app's version name.
 */
package com.ty.tyclient.util

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.net.Uri
import com.zenrofen.lib_common.utils.VersionUtil
import java.io.File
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
        // SimpleDateFormat holds mutable state, so a new one per call keeps it from being shared
        // between threads.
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
            // A string that does not parse leaves the Calendar at now; the month passed on is
            // 0-based, as DatePickerDialog expects.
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
     * 把选中的图片拷贝到缓存目录的name文件，供上传；读不了时为null
     */
    fun copyToCache(context: Context, uri: Uri, name: String): File? {
        val file = File(context.cacheDir, name)
        val input = try {
            context.contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            null
        } ?: return null
        input.use { inp -> file.outputStream().use { inp.copyTo(it) } }
        return file
    }

    /**
     * 应用的版本名（VersionUtil读的是同一个应用的包信息）
     */
    fun getVersionName(context: Context): String = VersionUtil.versionName
}
