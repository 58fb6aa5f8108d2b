package com.zenrofen.lib_common.data.network.exception

import java.io.IOException

/**
 * Thrown by an interceptor when the server says the login has expired. An IOException, so OkHttp
 * passes it on to the caller as the call's failure.
 */
class TokenException(message: String) : IOException(message)
