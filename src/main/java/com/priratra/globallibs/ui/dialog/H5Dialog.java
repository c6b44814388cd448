/*
 * Loads web pages into one full-screen Dialog, which the shared instance reuses while the same
 * activity asks. showDialog either destroys the previous WebView of the current Dialog or builds a
 * new Dialog for a new activity. It then inflates a fresh layout sized to the display, shows it
 * and loads the URL with JavaScript and DOM storage enabled. The helpers pick a configured link
 * and a header string and return early when no link is set; openBroswer hands a URL to an external
 * app instead.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.misc.HelperFunc;
import com.priratra.globallibs.ui.UIUtil;

/**
 * Singleton that shows a web page in a full-screen dialog. It keeps the activity and its Dialog
 * until the Dialog is dismissed.
 */
public class H5Dialog {
    /**
     * Created on the first getInstance call and never replaced.
     */
    private static H5Dialog instance;
    /**
     * The activity and h5Dialog are set together in showDialog and cleared together by the dismiss
     * listener.
     */
    private Activity activity;
    private Dialog h5Dialog;

    public static H5Dialog getInstance() {
        if (instance == null) {
            instance = new H5Dialog();
        }
        return instance;
    }


    public void showDialog(Activity ctx, String url, int descRid) {
        // A new Dialog is built when the activity changes or the last Dialog was dismissed. The
        // layout is inflated again on every call, so each call loads the page into a fresh WebView.
        if (activity != null && activity == ctx) {
            // The old WebView is removed from its parent before destroy, so it leaves the
            // hierarchy before it is torn down; setContentView below then replaces the old layout.
            WebView oldWebView = h5Dialog.findViewById(R.id.webView);
            if (oldWebView != null) {
                if (oldWebView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) oldWebView.getParent()).removeView(oldWebView);
                }
                oldWebView.destroy();
            }
        } else {
            activity = ctx;
            Dialog dialog = new Dialog(ctx, R.style.full_screen_dialog);
            // The listener captures its own Dialog, not the field, so a dismiss that arrives after
            // a newer Dialog took over destroys only its own WebView and leaves the shared fields
            // alone.
            dialog.setOnDismissListener(d -> {
                WebView shown = dialog.findViewById(R.id.webView);
                if (shown != null) {
                    shown.destroy();
                }
                if (h5Dialog == dialog) {
                    activity = null;
                    h5Dialog = null;
                }
            });
            h5Dialog = dialog;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.h5_dialog, null, false);

        h5Dialog.setContentView(rootView);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Sized to the full display in pixels, e.g. 1080 by 2340 on such a screen, and pinned to
        // the window bottom.
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        rootView.setLayoutParams(params);
        h5Dialog.getWindow().setGravity(Gravity.BOTTOM);
        //点击外部弹窗不消失
        h5Dialog.setCanceledOnTouchOutside(false);

        ImageView img_logo = rootView.findViewById(R.id.img_log_dialog);
        TextView head = rootView.findViewById(R.id.tv_head);
        // A resource id of 0 or less gives an empty header.
        if (descRid > 0) {
            head.setText(descRid);
        } else {
            head.setText("");
        }

        h5Dialog.show();
        img_logo.setOnClickListener(v -> {
            // The logo image is the close control, since touches outside the dialog do not dismiss
            // it.
            UIUtil.closeDialog(h5Dialog);
        });

        WebView webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setCacheMode(
                WebSettings.LOAD_DEFAULT); // 默认缓存模式
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);

        if (AppUtil.isDebug()) {
            // Turned on only when AppUtil.isDebug() is true; the setting is static and applies to
            // every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        HelperFunc.secureWebview(webView);
    }

    public void showAgreement(Activity ctx) {
        String url = AppInfo.getAgreementLink();
        // A null link means the page is not configured, so nothing is shown.
        if (url == null) {
            return;
        }
        showDialog(ctx, url, com.priratra.langlibs.R.string.btn_user_greement);
    }

    public void showPrivacy(Activity ctx) {
        String url = AppInfo.getPrivacyLink();
        if (url == null) {
            return;
        }
        showDialog(ctx, url, com.priratra.langlibs.R.string.btn_privacy_policy);
    }

    public void showService(Activity ctx) {
        String url = AppInfo.getServiceLink();
        if (url == null) {
            return;
        }
        showDialog(ctx, url, com.priratra.langlibs.R.string.btn_member_agreement);
    }

    public void showProductManual(Activity ctx) {
        // appType 0 is passed on to UIUtil.getHelpLink as the default.
        showProductManual(ctx, 0);
    }

    public void showProductManual(Activity ctx, int appType) {
        AppEventRecorder.uiEvent("点击使用说明");
        // The event is recorded on the calling thread, and the dialog work is posted to the UI
        // thread, so this overload can be called from any thread.
        ctx.runOnUiThread(() -> {
            String url = UIUtil.getHelpLink(AppInfo.APP_DESC, appType);
            AppUtil.d(url);
            H5Dialog.getInstance().showDialog(ctx, url, com.priratra.langlibs.R.string.btn_help_document);
        });
    }

    public static void openBroswer(String url, Activity ctx) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starts whatever app handles ACTION_VIEW for the URI; startActivity throws
        // ActivityNotFoundException when none does.
        ctx.startActivity(intent);
    }

    public static void openBeian(Activity ctx) {
        openBroswer("https://beian.miit.gov.cn", ctx);
    }
}
