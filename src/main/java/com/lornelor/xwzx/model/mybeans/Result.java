package com.lornelor.xwzx.model.mybeans;

/**
 * The answer of the account endpoints: code 0 = ok, 610 = login expired.
 */
public class Result {

    private int code;

    public int getCode() {
        return code;
    }
}
