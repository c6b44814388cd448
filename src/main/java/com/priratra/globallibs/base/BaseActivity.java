/*
 * Base for the app's screens. attachBaseContext wraps the context through LanguageUtil, and
 * helpers set up the status bar, show loading and tips, and run UI work only while the activity
 * lives. Listeners added through addListener are recorded and removed from the shared AppEvent in
 * onDestroy, so they don't outlive the screen. openAlbum launches the system content picker and
 * hands its single result to a one-shot listener.
 */
package com.priratra.globallibs.base;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.event.AppEventCallback;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.file.FileUtil;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.misc.LanguageUtil;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.dialog.Loading;
import com.priratra.globallibs.ui.dialog.Tips;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: status bar, event listeners removed with the screen, loading, tips, album pick.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Pairs of event id and callback, so onDestroy removes exactly what addListener added.
     */
    private final List<Object[]> eventListeners = new ArrayList<>();
    /**
     * Listener of the pick in progress; cleared when the result arrives, so each launch answers
     * once.
     */
    private IExecListener<List<FileInfo>> albumListener;
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity is started.
     */
    private final ActivityResultLauncher<String> albumLauncher =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::onAlbumResult);

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context becomes this activity's base, so its resources follow what
        // LanguageUtil returns.
        super.attachBaseContext(LanguageUtil.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initStatusBar() {
        initStatusBar(true, null);
    }

    /**
     * Draws under a transparent status bar; dark = dark icons. statusBar, if given, is sized to the bar's height.
     */
    public void initStatusBar(boolean dark, View statusBar) {
        // Default color "#00000000" is fully transparent.
        initStatusBar(dark, statusBar, "#00000000");
    }

    public void initStatusBar(boolean dark, View statusBar, String colorHex) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse.
        UIUtil.initStatusBar(this, dark, statusBar, Color.parseColor(colorHex));
    }

    public void runUI(Runnable r) {
        runOnUiThread(() -> {
            // Checked when the posted runnable runs, so work arriving after finish() is dropped.
            if (!isFinishing() && !isDestroyed()) {
                r.run();
            }
        });
    }

    /** listens to an AppEvent until this screen is destroyed */
    public void addListener(int what, AppEventCallback cb) {
        eventListeners.add(new Object[]{what, cb});
        AppEvent.getInstance().addListener(what, cb);
    }

    public void showLoading() {
        Loading.show(this);
    }

    public void hideLoading() {
        Loading.hide(this);
    }

    public void tip(String msg) {
        Tips.tip(msg);
    }

    public void tipSysErr() {
        Tips.tipSysErr();
    }

    public void tipSysOK() {
        Tips.tipSysOK();
    }

    /** picks a file of the MIME type from the system picker; the listener gets null when cancelled */
    public void openAlbum(String mime, IExecListener<List<FileInfo>> listener) {
        albumListener = listener;
        // Calling again before the first result returns replaces the listener, so only the latest
        // caller is answered.
        albumLauncher.launch(mime);
    }

    private void onAlbumResult(Uri uri) {
        IExecListener<List<FileInfo>> l = albumListener;
        albumListener = null;
        if (l == null) {
            return;
        }
        // A cancelled pick gives a null Uri, passed on as null rather than as an empty list.
        if (uri == null) {
            l.onSuccess(null);
            return;
        }
        FileInfo info = FileUtil.getFileInfo(uri);
        // When FileUtil can't describe the Uri, a FileInfo holding only fileUri is returned, so
        // the caller still gets the file.
        if (info == null) {
            info = new FileInfo();
            info.fileUri = uri;
        }
        List<FileInfo> list = new ArrayList<>();
        list.add(info);
        // Always a one-element list, since GetContent returns a single item.
        l.onSuccess(list);
    }

    @Override
    protected void onDestroy() {
        for (Object[] l : eventListeners) {
            // The casts undo the Object[] packing done in addListener.
            AppEvent.getInstance().removeListener((Integer) l[0], (AppEventCallback) l[1]);
        }
        eventListeners.clear();
        super.onDestroy();
    }
}
