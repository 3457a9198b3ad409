package com.lornelor.xwzx.bean;

/**
 * An uploaded file: its path on the file server.
 */
public class FileBean {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
