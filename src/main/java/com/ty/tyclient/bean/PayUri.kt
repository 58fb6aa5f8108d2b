/*
 * Mutable holder for the parts of a URI: the decoded pieces (path, query, fragment, authority,
 * user info) beside their raw counterparts, plus the absolute and opaque flags.
 */
package com.ty.tyclient.bean

/**
 * Every property has a default (false, 0 or empty), so an instance can be built with no arguments
 * and filled in later.
 */
data class PayUri (
        var absolute: Boolean=false,
        var authority: String="",
        var fragment: String="",
        var host: String="",
        var opaque: Boolean=false,
        var path: String="",
        var port: Int=0,
        var query: String="",
        var rawAuthority: String="",
        var rawFragment: String="",
        var rawPath: String="",
        var rawQuery: String="",
        var rawSchemeSpecificPart: String="",
        var rawUserInfo: String="",
        var scheme: String="",
        var schemeSpecificPart: String="",
        var userInfo: String=""
)
