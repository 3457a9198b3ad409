package com.lornelor.xwzx.bean;

/**
 * A gateway answer: code (0 = ok, 610 = login expired) and its result.
 */
public class BaseEntity<T> {

    private int code;
    private T result;

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }
}
