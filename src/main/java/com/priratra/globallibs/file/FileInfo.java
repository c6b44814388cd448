package com.priratra.globallibs.file;

import android.net.Uri;

/**
 * A file's name (without extension), extension (without dot), size and uri.
 */
public class FileInfo {
    public Uri fileUri;
    public String fileName = "";
    public String fileExt = "";
    public long fileSize;

    public String getFullName() {
        return getFullName("");
    }

    /** name + suffix + "." + ext */
    public String getFullName(String suffix) {
        return fileName + suffix + (fileExt == null || fileExt.isEmpty() ? "" : "." + fileExt);
    }

    @Override
    public String toString() {
        return "FileInfo{" + fileUri + ", " + getFullName() + ", " + fileSize + "}";
    }
}
