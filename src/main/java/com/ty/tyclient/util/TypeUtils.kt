/*
 * Turns integer codes for signing, payment and room types into display labels. Each mapping covers
 * fixed codes from 0, up to 7 for rooms, and returns an empty string for any other value.
 */
package com.ty.tyclient.util

object TypeUtils {

    fun SignedTypeToString(type: Int): String {
        return when (type) {
            0 -> "新签"
            1 -> "续签"
            else -> ""
        }
    }

    fun paymentTypeToString(type: Int): String {
        return when (type) {
            0 -> "未付"
            1 -> "已付"
            else -> ""
        }
    }

    fun roomTypeToString(type: Int): String {
        return when (type) {
            0 -> "整租"
            1 -> "主卧"
            2 -> "次卧"
            3 -> "优化间"
            4 -> "阳台间"
            5 -> "独卫"
            6 -> "独卫阳台"
            7 -> "主卧阳台"
            else -> ""
        }
    }
}
