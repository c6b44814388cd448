/*
 * Checks and requests runtime permissions against the application context and reports one Boolean
 * to the caller. request answers at once when everything is already granted. Otherwise it stores
 * the listener and starts the system dialog. The activity must forward its result to
 * onRequestPermissionsResult, which hands the stored listener the outcome.
 */
package com.priratra.globallibs.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.listener.IExecListener;

/**
 * Runtime permissions. The activity passes its onRequestPermissionsResult on to this class; the listener
 * gets true when every permission asked is granted.
 */
public class PermissionTool {
    /**
     * Marks results that belong to this class, so other requests forwarded by the activity are
     * ignored.
     */
    static final int REQUEST_CODE = 7301;
    /**
     * Only one request can be outstanding. A second request before the answer replaces this
     * listener, and the first one is not called.
     */
    private static IExecListener<Boolean> pending;

    public static boolean check(String[] perms) {
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(AppInfo.appContext, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request(Activity activity, String[] perms, IExecListener<Boolean> listener) {
        // Already granted means no dialog, and the listener is called synchronously with true.
        if (check(perms)) {
            listener.onSuccess(true);
            return;
        }
        pending = listener;
        ActivityCompat.requestPermissions(activity, perms, REQUEST_CODE);
    }

    public static void requestAlbum(AppCompatActivity activity, IExecListener<Boolean> listener) {
        // From API 33, image access uses READ_MEDIA_IMAGES instead of the storage permission.
        String perm = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        request(activity, new String[]{perm}, listener);
    }

    public static void requestCamera(AppCompatActivity activity, IExecListener<Boolean> listener) {
        request(activity, new String[]{Manifest.permission.CAMERA}, listener);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An unrelated code, or a result with no pending request, is dropped, so the activity can
        // forward every result.
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        IExecListener<Boolean> l = pending;
        // Cleared before the callback, so the listener may start a new request itself.
        pending = null;
        // An empty grantResults, as after an interrupted request, counts as denied. For example,
        // [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        l.onSuccess(granted);
    }
}
