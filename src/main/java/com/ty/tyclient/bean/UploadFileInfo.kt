package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse

/**
 * 文件上传的返回: body is the URL the uploaded file is served at.
 */
data class UploadFileInfo(
    var body: String = ""
) : RootResponse()
