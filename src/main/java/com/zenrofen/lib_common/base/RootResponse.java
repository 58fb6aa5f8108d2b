package com.zenrofen.lib_common.base;

/**
 * The envelope every server reply shares: a status code ("1000" for success) and its message.
 */
public class RootResponse {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return "1000".equals(code);
    }
}
