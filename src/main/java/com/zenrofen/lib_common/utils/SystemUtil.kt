/*
 * Caches the device serial number, reading it lazily and retrying whenever the cached value is
 * missing or "unknown".
 */
package com.zenrofen.lib_common.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.ActivityCompat

object SystemUtil {
    //获取系统参数
    private var serialNum: String? = null
    fun init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(
                    AppContext.get(),
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Without READ_PHONE_STATE the cache stays unset, so the next getSerialNum call
                // tries again.
                return
            }
            // Android 10 and later refuse the serial to ordinary apps even with the permission
            serialNum = try { Build.getSerial() } catch (e: SecurityException) { null }
        } else {
            // Before API 26 the serial comes from a static field without any permission check.
            serialNum = Build.SERIAL
        }
    }

    fun getSerialNum(): String? {
        if (serialNum.isNullOrEmpty() || "unknown" == serialNum) {
            init()
        }
        return serialNum
    }
}
