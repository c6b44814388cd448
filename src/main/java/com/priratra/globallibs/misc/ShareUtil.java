/*
 * Opens the system chooser to send one content URI to another app.
 */
package com.priratra.globallibs.misc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.priratra.globallibs.file.FileUtil;

public class ShareUtil {
    /** shares a file through the system share sheet */
    public static void shareFile(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String mime = FileUtil.getMimeType(uri);
        intent.setType(StringUtil.isEmpty(mime) ? "*/*" : mime);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag, the receiving app cannot read a content URI owned by this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
