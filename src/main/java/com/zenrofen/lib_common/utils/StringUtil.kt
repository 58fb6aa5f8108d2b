/*
 * Wraps String.format with a fixed China locale, ignoring the device locale.
 */
package com.zenrofen.lib_common.utils

import java.util.Locale

object StringUtil {
    fun format(format: String, vararg args: Any?): String {
        return java.lang.String.format(Locale.CHINA, format, *args)
    }
}
