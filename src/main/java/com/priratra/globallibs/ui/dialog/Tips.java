/*
 * Shows short messages as toasts and turns error objects into text for the user. Every message
 * shown goes through showToast, except the one launchPlayStore makes with its own toast. tipErr
 * chooses the message from the error's type: a resource id, a plain string, a server message, a
 * service code or the caller's fallback resource. The many tipXxx helpers only feed it or tip a
 * fixed string resource.
 */
package com.priratra.globallibs.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.entity.ServiceErr;
import com.priratra.globallibs.misc.StringUtil;
import com.priratra.globallibs.service.ServiceCode;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.langlibs.R;

@SuppressWarnings("unused")
public class Tips {

    /**
     * Holds the last toast created on the main thread; it is read from the caller's thread so that
     * the previous message is cancelled before a new one is queued.
     */
    private static Toast mToast;

    public static void tip(String msg) {
        showToast(msg);
    }

    public static void tip(String msg, int duration) {
        showToast(msg, duration);
    }

    public static void tip(int id) {
        showToast(UIUtil.getString(id));
    }

    public static void tip(int id, int duration) {
        showToast(UIUtil.getString(id), duration);
    }

    // The Context forms of the older screens; the context is not needed.
    public static void tip(Context ctx, String msg) {
        tip(msg);
    }

    public static void tip(Context ctx, int id) {
        tip(id);
    }

    public static void tipErr(Context ctx, Object err, int resId) {
        tipErr(err, resId);
    }

    public static void tipSysErr(Context ctx, Object errorObject) {
        tipSysErr(errorObject);
    }

    /**
     * Uses the long duration, unlike err(int), which goes through tip and shows for the short
     * duration.
     */
    public static void err(String _errStr) {
        showToast(_errStr, Toast.LENGTH_LONG);
    }

    public static void err(int id) {
        tip(UIUtil.getString(id));
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * The cancel happens at once on the calling thread, while creating and showing the toast is
     * posted to the main looper. This lets any thread call it, and the toast always uses the
     * application context.
     */
    public static void showToast(String msg, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            mToast = Toast.makeText(AppInfo.appContext, msg, duration);
            mToast.show();
        });
    }

    /**
     * Shows a long toast without storing it in mToast, so a later showToast does not cancel it.
     */
    public static void launchPlayStore() {
        String msg = AppInfo.appContext.getString(R.string.msg_googleplay_keep_active);
        Toast.makeText(AppInfo.appContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * A String is returned unchanged, for example getErrStr("timeout") gives "timeout". Anything
     * else is mapped by getErrCode to a code whose message resource is loaded, and ServiceCode.ERR
     * is used when no code is found.
     */
    public static String getErrStr(Object err) {
        if (err instanceof String) {
            return (String) err;
        }
        var code = ServiceErr.getErrCode(err);
        if (code == null) {
            code = ServiceCode.ERR;
        }
        var msgId = code.getMsg();
        var msg = AppInfo.appContext.getString(msgId);
        return msg;
    }

    /**
     * The checks run in order and the first match wins: an Integer is a string resource id, a
     * String is shown as it is, and a ServiceErr with a non-empty msg shows that msg. Otherwise
     * the error code decides: no code shows resId, AUTH_ERR shows nothing, and any other code
     * shows its message for the long duration.
     */
    public static void tipErr(Object err, int resId) {
        if (err instanceof Integer) {
            String msg;
            var id = (Integer) err;
            try {
                msg = UIUtil.getString(id);
            } catch (Resources.NotFoundException e) {
                msg = null;
                AppUtil.d("找不到资源id:" + err);
            }
            // A resource lookup that throws leaves msg null, so a missing id 42 is shown as
            // "error: 42".
            tip(msg == null ? "error: " + err : msg);
            return;
        }
        if (err instanceof String) {
            tip((String) err);
            return;
        }

        if (err instanceof ServiceErr) {
            var serviceErr = (ServiceErr) err;
            if (!StringUtil.isEmpty(serviceErr.msg)) {
                tip(serviceErr.msg);
                return;
            }
        }

        var code = ServiceErr.getErrCode(err);
        if (code == null) {
            tip(resId);
            return;
        }

        if (code == ServiceCode.AUTH_ERR) {
            // no toast for auth errors
            return;
        }
        tip(code.getMsg(), Toast.LENGTH_LONG);
    }

    public static void tipSysErr() {
        tipErr(R.string.lb_operation_failed);
    }

    public static void tipSysOK() {
        // A success message goes through the same tipErr(int) path as the failure messages.
        tipErr(R.string.lb_operation_successful);
    }

    public static void tipSysErr(Object errorObject) {
        tipErr(errorObject, R.string.lb_operation_failed);
    }

    /**
     * Passes null as the error, so it matches none of the type checks and the outcome depends on
     * what getErrCode returns for null; when that is no code, resId is shown.
     */
    public static void tipErr(int resId) {
        tipErr(null, resId);
    }

    public static void tipBuyErr(Object errorObject) {
        tipErr(errorObject, R.string.lb_buy_failed);
    }

    public static void tipBuyOK() {
        tip(R.string.lb_buy_sucess);
    }

    public static void tipFiledsEmpty() {
        tip(R.string.msg_field_empty);
    }

    public static void tipAuthErr() {
        tipErr(R.string.lb_auth_failed);
    }

    public static void tipTrialEnded() {
        tipErr(R.string.msg_free_exhausted_tip);
    }

    public static void tipMemberLimit() {
        tipErr(R.string.msg_member_limit_tip);
    }

    public static void tipNoneVipOnlyExperience() {
        tipErr(R.string.lb_non_members_can_only_experience);
    }

    public static void tipFilenameValid() {
        tipErr(R.string.lb_filename_valid);
    }

    public static void tipUploadFailed() {
        tipErr(R.string.lb_upload_failed);
    }

    public static void tipConvertFailed() {
        tipErr(R.string.lb_convert_failed);
    }

    public static void tipFileSizeLimit() {
        tipErr(R.string.msg_filesize_limit);
    }

    public static void tipFileIsEncrypted() {
        tipErr(R.string.lb_file_is_encrypted);
    }

    public static void tipNetworkErr() {
        tipErr(R.string.lb_no_network);
    }


}
