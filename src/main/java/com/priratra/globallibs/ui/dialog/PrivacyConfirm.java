/*
 * Groups the privacy-consent prompts: static show methods gate app start on consent, and instance
 * methods show small and large confirmation dialogs. The show overloads call the callback at once
 * when MainMgr reports consent already given. Otherwise they hand the permission list and logo to
 * PrivacyDialog through its static fields, pop it, and record consent with MainMgr before calling
 * back. The dialogs report agree, disagree and link taps through IPrivacyDialogListener, where
 * onPrivacy and onAgreement return true to handle a link themselves or false to let the built-in
 * H5Dialog page open. Of the instance dialogs, only showBigDialog records consent itself.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.priratra.globallibs.R;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.listener.IPrivacyDialogListener;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.dialog.fulldialog.PermissionTextItem;

/**
 * 隐私政策确认对话框
 */
public class PrivacyConfirm {
    private static PrivacyConfirm instance;

    public static PrivacyConfirm getInstance() {
        if (instance == null) {
            instance = new PrivacyConfirm();
        }
        return instance;
    }

    /**
     * 显示隐私政策确认对话框
     *
     * @param context           AppCompatActivity 一般可以直接用 MainActivity.this  (不能是Activity)
     * @param permissionTextArr 申请的权限列表
     * @param logoResId         app的logo资源id
     * @param screen            activity的启动画面
     * @param listener          同意隐私政策之后要执行的回调（回调完成之后对话框就消失了）
     */
    public static void show(AppCompatActivity context, PermissionTextItem[] permissionTextArr, int logoResId, SplashScreen screen, IExecListener listener) {
        //如果用户同意过，那么就不需要显示隐私页面
        if (MainMgr.getInstance().hasAgreePrivacy()) {
            // A condition that always returns true keeps the splash screen showing, and the
            // callback then runs with no consent dialog.
            screen.setKeepOnScreenCondition(() -> true);
            listener.onSuccess(null);
        } else {
            // 隐私政策文本
            PrivacyDialog.permissionTextItems = permissionTextArr;
            PrivacyDialog.logoRes = logoResId;

            PrivacyDialog dialog = new PrivacyDialog();
            dialog.pop(context, () -> {
                // Consent is stored with MainMgr before the caller's callback runs.
                MainMgr.getInstance().privacyAgreed();
                listener.onSuccess(null);
            });
        }
    }

    /**
     * 显示隐私政策确认对话框
     *
     * @param context           AppCompatActivity 一般可以直接用 MainActivity.this  (不能是Activity)
     * @param permissionTextArr 申请的权限列表
     * @param logoResId         app的logo资源id
     * @param listener          同意隐私政策之后要执行的回调（回调完成之后对话框就消失了）
     */
    public static void show(AppCompatActivity context, PermissionTextItem[] permissionTextArr, int logoResId, IExecListener listener) {
        //如果用户同意过，那么就不需要显示隐私页面
        if (MainMgr.getInstance().hasAgreePrivacy()) {
            listener.onSuccess(null);
        } else {
            // 隐私政策文本
            PrivacyDialog.permissionTextItems = permissionTextArr;
            PrivacyDialog.logoRes = logoResId;

            PrivacyDialog dialog = new PrivacyDialog();
            dialog.pop(context, () -> {
                MainMgr.getInstance().privacyAgreed();
                listener.onSuccess(null);
            });
        }
    }

    @Deprecated
    public static void showActivity(AppCompatActivity context, PermissionTextItem[] permissionTextArr, int logoResId, IExecListener listener) {
        // Forwards to the four-argument show, which takes no splash screen.
        show(context, permissionTextArr, logoResId, listener);
    }

    public void showSmallDialog(Activity context, IPrivacyDialogListener listener) {
        // A tip resource of 0 keeps the text the layout already has.
        showSmallDialog(context, 0, listener);
    }


    public void showSmallDialog(Activity context, int tipResId, IPrivacyDialogListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.privacy_confirm_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Only a positive id replaces the text of the policy_privacy view.
        if (tipResId > 0) {
            TextView tv = view.findViewById(R.id.policy_privacy);
            tv.setText(tipResId);
        }
        view.findViewById(R.id.disagree).setOnClickListener((v) -> {
            // Both buttons close the dialog before calling the listener, so the dialog is already
            // gone when onCancel or onOK runs; neither button records consent.
            UIUtil.closeDialog(dialog);
            listener.onCancel();
        });

        view.findViewById(R.id.agree).setOnClickListener((v) -> {
            UIUtil.closeDialog(dialog);
            listener.onOK();
        });

        view.findViewById(R.id.policy_privacy_link).setOnClickListener((v) -> {
            // A true return means the listener handled the tap itself; false opens the built-in
            // privacy page.
            if (listener.onPrivacy()) {
            } else {
                H5Dialog.getInstance().showPrivacy(context);
            }
        });
        view.findViewById(R.id.user_agreement_link).setOnClickListener((v) -> {
            if (listener.onAgreement()) {
            } else {
                H5Dialog.getInstance().showAgreement(context);
            }
        });
        dialog.show();
    }

    /**
     * Both link callbacks return false, so the built-in pages open. Only agreement reaches the
     * listener, with a null argument; disagree does nothing, and consent is not recorded.
     */
    public void confirmPrivacy(Activity context, IExecListener<Object> listener) {
        PrivacyConfirm.getInstance().showSmallDialog(context, new IPrivacyDialogListener() {
            @Override
            public void onOK() {
                listener.onSuccess(null);
            }

            @Override
            public boolean onAgreement() {
                return false;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(Object obj) {
            }

            @Override
            public boolean onPrivacy() {
                return false;
            }
        });
    }

    /**
     * 显示大对话框
     *
     * @param activity 主页面
     * @param listener 对话框控制器（确定|取消）
     */
    public void showBigDialog(Activity activity, IPrivacyDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialog);
        builder.setView(R.layout.privacy_firstin_dialog);
        AlertDialog privacyDialog = builder.create();
        // The dialog is shown before the lookups so that the layout set by resource id is inflated
        // and findViewById can reach yonghu and the buttons.
        privacyDialog.show();
        // Outside touches do not dismiss the dialog, so one of the two buttons has to be pressed.
        privacyDialog.setCanceledOnTouchOutside(false);

        SpannableStringBuilder style = createSpan(activity, listener);
        TextView yonghu = (TextView) privacyDialog.findViewById(R.id.yonghu);
        yonghu.setText(style, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod lets the ClickableSpans in this text receive taps.
        yonghu.setMovementMethod(LinkMovementMethod.getInstance());

        privacyDialog.findViewById(R.id.disagree).setOnClickListener((v) -> {
            UIUtil.closeDialog(privacyDialog);
            listener.onCancel();
        });

        privacyDialog.findViewById(R.id.agree).setOnClickListener((v) -> {
            UIUtil.closeDialog(privacyDialog);
            // Consent is recorded through onAgree before the listener's onOK runs.
            onAgree(activity);
            listener.onOK();
        });

        privacyDialog.show();
    }

    void onAgree(Activity activity) {
        MainMgr.getInstance().privacyAgreed();
    }

    private SpannableStringBuilder createSpan(Activity context, IPrivacyDialogListener listener) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        String content = "我们将继续按照工信部要求保护您的隐私和个人信息安全，您可以通过阅读[用户协议]和[隐私政策]了解详情。";
        style.append(content);

        String userAgreeHint = "[用户协议]";
        // The offsets index this exact string, where 33 is the first '['. indexOf searches from 38
        // and finds the ']' at index 38. Because the span end is exclusive, the span covers 33 to
        // 37 and leaves out the closing bracket. Changing the text means these numbers must change
        // too.
        int start = 33;
        int endHint = content.indexOf("]", start + userAgreeHint.length() - 1);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener.onAgreement()) {
                } else {
                    H5Dialog.getInstance().showAgreement(context);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(UIUtil.getColor(R.color.policy));
                // Links are drawn in the policy color without an underline.
                ds.setUnderlineText(false);
            }
        }, start, endHint, 0);


        String policyHint = "[隐私政策]";
        // Index 40 is the second '['. The end is 40 + 6 - 1 = 45, the index of its ']', so this
        // span also stops just before the closing bracket.
        start = 40;
        endHint = start + policyHint.length() - 1;
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A true return leaves the tap to the listener; false opens the built-in privacy
                // page.
                if (listener.onPrivacy()) {
                } else {
                    H5Dialog.getInstance().showPrivacy(context);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(UIUtil.getColor(R.color.policy));
                ds.setUnderlineText(false);
            }
        }, start, endHint, 0);

        return style;
    }
}
