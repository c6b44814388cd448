// Stand-in for ImageSelector's picker screen (com.yuyh.library.imgsel.ui.ISListActivity): a small stand-in because
// the library is not served by any registry here. It shows nothing itself: it asks the system picker for images
// (several when the config allows), copies the picked content to cache files, and answers RESULT_OK with their
// paths under "result" (at most maxNum), or RESULT_CANCELED when nothing was picked.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Unlike the library's activity, which shows its own grid of images, this stub opens the system
 * content picker once (not again after recreation) and copies each chosen item into a cache file.
 * It keeps at most maxNum paths, or one when multiSelect is off, and the config's other options
 * have no effect here.
 */
public class ISListActivity extends Activity {
    public static final String INTENT_CONFIG = "config";
    public static final String INTENT_RESULT = "result";
    private static final int PICK = 1;
    private ISListConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ISListConfig) getIntent().getSerializableExtra(INTENT_CONFIG);
        if (config == null) config = new ISListConfig();
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.multiSelect), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        int max = config.multiSelect ? config.maxNum : 1;
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= max) break;
            String path = toCacheFile(uri, paths.size());
            if (path != null) paths.add(path);
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, paths));
        }
        finish();
    }

    private String toCacheFile(Uri uri, int index) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = new File(getCacheDir(), "isnav_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file.getPath();
        } catch (IOException | SecurityException e) {
            Log.w("ISListActivity", "cannot read " + uri, e);
            return null;
        }
    }
}
