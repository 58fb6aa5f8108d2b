/*
 * Checks only that a string has length 11 and starts with 1.
 */
package com.zenrofen.lib_common.utils

import android.text.TextUtils

object VerifyUtil {
    fun isPhone(num: String): Boolean {
        return !TextUtils.isEmpty(num) && num.length == 11 && num.startsWith("1")
    }
}
