/*
 * Derives file names, extensions, sizes and MIME types from paths, URLs and uris, and copies,
 * renames and caches files in the app cache directory. Both getFileInfo overloads end in
 * splitName, and the uri overload hands file: and scheme-less uris to the string one. Sharing uris
 * come from FileProvider with the app's authority. Downloads reuse a cache file named by the URL's
 * MD5 hash.
 */
package com.priratra.globallibs.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.misc.HelperFunc;
import com.priratra.globallibs.misc.HttpUtil;
import com.priratra.globallibs.misc.MD5Util;
import com.priratra.globallibs.misc.StringUtil;
import com.priratra.globallibs.service.AppClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /** name, extension and size of a path, file name or URL; null when it has no name */
    public static FileInfo getFileInfo(String pathOrName) {
        if (StringUtil.isEmpty(pathOrName)) {
            return null;
        }
        String path = pathOrName;
        if (StringUtil.isURL(path)) {
            path = AppClient.decodeURIComponent(Uri.parse(path).getPath());
        }
        if (path == null) {
            return null;
        }
        // A path ending in a slash gives an empty name, and so returns null.
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            return null;
        }
        FileInfo info = new FileInfo();
        splitName(info, name);
        File f = new File(path);
        // Size and uri are set only when the path names an existing local file. Otherwise size
        // stays 0 and uri stays null.
        if (f.isFile()) {
            info.fileSize = f.length();
            info.fileUri = Uri.fromFile(f);
        }
        return info;
    }

    /** name, extension and size of a content: or file: uri; null when it cannot be read */
    public static FileInfo getFileInfo(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            FileInfo info = getFileInfo(uri.getPath());
            if (info != null) {
                info.fileUri = uri;
            }
            return info;
        }
        FileInfo info = new FileInfo();
        info.fileUri = uri;
        String name = null;
        // A failed or empty query is logged and leaves size at 0. The name then falls back to the
        // uri's last path segment.
        try (Cursor c = AppInfo.appContext.getContentResolver().query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int n = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int s = c.getColumnIndex(OpenableColumns.SIZE);
                if (n >= 0) name = c.getString(n);
                if (s >= 0 && !c.isNull(s)) info.fileSize = c.getLong(s);
            }
        } catch (Exception e) {
            AppUtil.e(e);
        }
        if (StringUtil.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (StringUtil.isEmpty(name)) {
            return null;
        }
        splitName(info, name);
        // When the name has no extension, one is taken from the MIME type; an unknown type leaves
        // it empty.
        if (info.fileExt.isEmpty()) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getMimeType(uri));
            info.fileExt = ext == null ? "" : ext;
        }
        return info;
    }

    private static void splitName(FileInfo info, String name) {
        // Splits at the last dot, but only after the first character. So a.tar.gz gives a.tar and
        // gz, .nomedia keeps its whole name with no extension, and a. gives a with an empty
        // extension.
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            info.fileName = name.substring(0, dot);
            info.fileExt = name.substring(dot + 1);
        } else {
            info.fileName = name;
            info.fileExt = "";
        }
    }

    /**
     * FileProvider throws IllegalArgumentException for a file outside its configured paths.
     * path2Uri catches that and returns a file: uri instead.
     */
    public static Uri file2uri(File file) {
        return FileProvider.getUriForFile(AppInfo.appContext, AppUtil.getFileProviderAuthority(), file);
    }

    public static Uri path2Uri(Context context, String path) {
        try {
            return FileProvider.getUriForFile(context, AppUtil.getFileProviderAuthority(), new File(path));
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(new File(path));
        }
    }

    /** renames to newName, keeping the extension; the old file when renaming fails */
    public static File rename(File file, String newName) {
        // The extension comes from the old name, and the new name passes through
        // StringUtil.filterFileName. For example, scan.pdf renamed to report becomes report.pdf in
        // the same folder.
        FileInfo info = getFileInfo(file.getName());
        String ext = info == null || info.fileExt.isEmpty() ? "" : "." + info.fileExt;
        File to = new File(file.getParentFile(), StringUtil.filterFileName(newName) + ext);
        // A rename to the current name returns the file untouched, before the delete below could
        // remove it.
        if (to.getAbsolutePath().equals(file.getAbsolutePath())) {
            return file;
        }
        to.delete();
        return file.renameTo(to) ? to : file;
    }

    public static String getMimeType(Uri uri) {
        String mime = null;
        // Only content: uris are asked of the resolver. Other uris, or a resolver with no answer,
        // fall back to the extension in the uri string; the result is null when that is unknown
        // too.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            mime = AppInfo.appContext.getContentResolver().getType(uri);
        }
        if (mime == null) {
            String ext = HelperFunc.getExtFromURL(uri.toString());
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return mime;
    }

    public static String getCachePath() {
        return AppInfo.appContext.getCacheDir().getAbsolutePath();
    }

    public static File createTmpFile(String ext) {
        return new File(getCachePath(), "tmp_" + HelperFunc.getRandName(0) + "." + ext);
    }

    public static boolean copyFile(File src, String destPath) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            AppUtil.e(e);
            return false;
        }
    }

    /**
     * Copies until read returns -1 and leaves both streams open for the caller to close.
     */
    static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    /** downloads a URL once into the cache (named by the URL) and gives its path */
    public static void downloadUniqueFile(String url, IExecListener<String> onPath) {
        String ext = HelperFunc.getExtFromURL(url);
        File f = new File(getCachePath(), MD5Util.md5(url) + (ext.isEmpty() ? "" : "." + ext));
        // A non-empty cached file is reused, and onPath is called synchronously. An empty file is
        // downloaded again.
        if (f.isFile() && f.length() > 0) {
            onPath.onSuccess(f.getAbsolutePath());
            return;
        }
        HttpUtil.safedownload(url, f.getAbsolutePath(), new IGetDataListener<String>() {
            @Override
            public void onSuccess(String path) {
                onPath.onSuccess(f.getAbsolutePath());
            }

            @Override
            public void onFailure(Object err) {
                onPath.onFailure(err);
            }
        });
    }

    /** object name of a temp upload: name-size.ext, the same for the same file */
    public static String getOssTmpFileName(FileInfo fileInfo) {
        // fileName doc, size 1234 and extension pdf give doc-1234.pdf.
        return fileInfo.getFullName("-" + fileInfo.fileSize);
    }
}
