package com.ty.tyclient.common;

import android.os.Environment;

/**
 * 视频路径初始化
 */
public class FileURI {
    /**
     *存储视频路径
     */
    public static final String VIDEO_URI = Environment.getExternalStorageDirectory().getPath() + "/"+"TY"+"/video";
    /**
     * 存储文件夹名称
     *
     */
    public static final String IMAGE_FOLDER = "TY";
}
