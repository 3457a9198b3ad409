package com.lornelor.xwzx.model.mybeans;

/**
 * The answer of the profile update: code 0 = ok, 610 = login expired.
 */
public class UpdateUserInfo {

    private int code;

    public int getCode() {
        return code;
    }
}
