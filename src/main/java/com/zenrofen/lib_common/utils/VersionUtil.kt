/*
 * Reads this app's version code and name from PackageManager on every access, without caching.
 */
package com.zenrofen.lib_common.utils

import android.content.pm.PackageManager

object VersionUtil {
    val versionCode: Int
        //获取版本号 VersionCode
        get() {
            // Stays 0 when the package lookup throws NameNotFoundException; the value is logged
            // either way.
            var versionCode = 0
            val pm: PackageManager = AppContext.get().packageManager
            try {
                // Flags 0 requests only the basic PackageInfo, which already carries the version
                // fields.
                val pi =
                    pm.getPackageInfo(AppContext.get().packageName, 0)
                versionCode = pi.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            LogUtil.i("versionCode $versionCode")
            return versionCode
        }

    //获取版本名称 VersionName
    val versionName: String
        get() {
            // Falls back to an empty string when the lookup fails.
            var versionName = ""
            val pm: PackageManager = AppContext.get().packageManager
            try {
                val pi =
                    pm.getPackageInfo(AppContext.get().packageName, 0)
                versionName = pi.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return versionName
        }
}
