package com.lornelor.xwzx.model.mybeans;

/**
 * Answer of the OAuth token endpoint (login and refresh): the tokens, or code/msg and
 * error/error_description when it fails; loginTime is stamped locally when the login is stored.
 */
public class Login {

    private String access_token;
    private String refresh_token;
    private int code;
    private String msg;
    private String error;
    private String error_description;
    private long loginTime;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
