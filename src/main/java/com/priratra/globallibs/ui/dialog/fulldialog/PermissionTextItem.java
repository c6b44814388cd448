package com.priratra.globallibs.ui.dialog.fulldialog;

import com.priratra.langlibs.R;

/**
 * A permission the app asks for, as the consent dialog lists it: name and why it is needed.
 */
public class PermissionTextItem {
    public static final PermissionTextItem camera = new PermissionTextItem(R.string.btn_camera, R.string.msg_allow_camera_access);
    public static final PermissionTextItem phone = new PermissionTextItem(R.string.lb_phone, R.string.lb_permission_needed_for_account_security);
    public static final PermissionTextItem sdcard = new PermissionTextItem(R.string.scopestorage_request, R.string.scopestorage_desc);

    public final int titleRes;
    public final int descRes;

    public PermissionTextItem(int titleRes, int descRes) {
        this.titleRes = titleRes;
        this.descRes = descRes;
    }
}
