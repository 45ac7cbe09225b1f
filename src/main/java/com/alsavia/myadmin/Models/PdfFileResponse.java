/*
 * Holds a file reply's status, name and path, each a raw value that Gson fills; nothing in this
 * class joins them.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The file's URL is path followed by file_name.
 */
public class PdfFileResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("path")
    private String path;

    public boolean isStatus() {
        return status;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }
}
