package com.zenrofen.lib_common.data.network.exception

/**
 * A failed request as the views see it: a code (the HTTP status, 1003 for an expired login, or
 * one of the codes below) and a message fit to show the user.
 */
class ApiException(val code: Int, message: String, cause: Throwable? = null) : Exception(message, cause) {

    companion object {
        const val NETWORK_ERROR = -1
        const val PARSE_ERROR = -2
        const val UNKNOWN = -3
    }
}
