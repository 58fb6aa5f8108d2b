package com.zenrofen.lib_common.base;

public class Constants {

    /**
     * The server's address, ending with "/". A setting, not a constant: runs and tests point it at
     * their server (system property tyclient.baseUrl, or by assignment) before the first model is
     * built.
     */
    public static String BASE_URL = System.getProperty("tyclient.baseUrl", "http://localhost:8080/");
}
