/*
 * Shared values: server status codes held as strings, a key-value storage name, and activity
 * request and result codes.
 */
package com.ty.tyclient.common;

public class Constants {

    /**
     * These are strings, so compare them with equals.
     */
    public static final String SUCCESS = "1000";
    public static final String RELOGIN = "1003";

    public static final String SPNAME = "key_value_storage_suman";

    //activityResult result标志codee
    public static final int REQUEST_CODE = 1001;
    public static final int RESULT_CODE = 1002;
    public static final int REQUEST_CODE_HOME = 1003;
    public static final int RESULT_CODE_HOME = 1004;
    public static final int REQUEST_CODE_PER = 2001;

}
