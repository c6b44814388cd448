package com.priratra.globallibs.ui.dialog.fulldialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.priratra.globallibs.AppInfo;

/**
 * A permission the app asks for, as the consent dialog lists it: the system's name and description of it.
 */
public class PermissionTextItem {
    public static final PermissionTextItem camera = new PermissionTextItem(Manifest.permission.CAMERA);
    public static final PermissionTextItem phone = new PermissionTextItem(Manifest.permission.READ_PHONE_STATE);
    public static final PermissionTextItem sdcard = new PermissionTextItem(Manifest.permission.READ_EXTERNAL_STORAGE);

    public final String permission;

    public PermissionTextItem(String permission) {
        this.permission = permission;
    }

    /** "label: description" from the system, or the permission's name when the system has no text */
    public String getText() {
        try {
            PackageManager pm = AppInfo.appContext.getPackageManager();
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            CharSequence label = info.loadLabel(pm);
            CharSequence desc = info.loadDescription(pm);
            return desc == null ? String.valueOf(label) : label + ": " + desc;
        } catch (PackageManager.NameNotFoundException e) {
            return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }
}
