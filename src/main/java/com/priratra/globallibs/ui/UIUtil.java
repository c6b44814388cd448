/*
 * Static UI helpers built on the application context from AppInfo: resource lookups, lifecycle
 * checks, a click throttle, dialog and keyboard helpers, and clickable policy and customer-service
 * text. Status-bar handling works in two steps. initStatusBar lets the content draw under the bar,
 * then setStatusBarView sizes a placeholder view to the bar height so the layout does not slide
 * beneath it. appendLink is the shared way the text helpers add coloured, un-underlined clickable
 * spans.
 */
package com.priratra.globallibs.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.misc.StringUtil;
import com.priratra.globallibs.ui.dialog.H5Dialog;
import com.priratra.langlibs.R;

public class UIUtil {
    /**
     * Shared by every caller of isFastClick_3, so a tap on one button throttles taps on all
     * others.
     */
    private static long lastClickTime;

    public static String getString(int resId) {
        // Uses the application context, so it works without an activity.
        return AppInfo.appContext.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppInfo.appContext, resId);
    }

    public static boolean isDestoryed(Activity activity) {
        // null counts as destroyed, so callers can skip UI work with a single check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isDestoryed(Fragment fragment) {
        // Not added, or a host activity that is finishing or gone, both count as destroyed.
        return fragment == null || !fragment.isAdded() || isDestoryed(fragment.getActivity());
    }

    /** true for a second tap within 3 s of the last accepted one */
    public static synchronized boolean isFastClick_3() {
        // A rejected tap does not move the window. Taps at 0, 2000 and 3500 ms give false, true,
        // false, since 3500 is 3 s past the last accepted tap.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 3000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void closeDialog(Dialog dialog) {
        // Accepts null and dismisses only a dialog that is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void focusEditText(EditText editText) {
        editText.requestFocus();
        // Focus must be requested first, or the keyboard has no field to attach to.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static String getHelpLink(String appDesc, int appType) {
        // appDesc becomes the page name and appType the type query parameter.
        return "http://www.appvendor.example/help/" + appDesc + ".html?type=" + appType;
    }

    /**
     * "I have read and agree to ... [agreement] and [privacy]": the two names open their pages, the rest calls onClick.
     */
    public static void initPolicyText(Activity activity, TextView tv, View.OnClickListener onClick) {
        // The trailing space separates the lead text from the first link.
        SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.lb_agree_to_user_agreement_and_privacy) + " ");
        appendLink(sb, getString(R.string.btn_user_greement), Color.parseColor("#3786F6"), () -> H5Dialog.getInstance().showAgreement(activity));
        // This plain text is appended between the two links, so it takes no link, because the
        // spans are exclusive at both ends.
        sb.append(" ").append(getString(R.string.lb_and)).append(" ");
        appendLink(sb, getString(R.string.btn_privacy_policy), Color.parseColor("#3786F6"), () -> H5Dialog.getInstance().showPrivacy(activity));
        tv.setText(sb);
        // Without LinkMovementMethod, the ClickableSpans receive no taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the press background on a tapped link.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setOnClickListener(onClick);
    }

    public static void initBeian(Activity activity, TextView tv) {
        tv.setOnClickListener(v -> H5Dialog.openBeian(activity));
    }

    /** "questions? contact customer service": color1 for the label, color2 for the link that opens customer service */
    public static void setCustomServiceLabel(Activity activity, TextView tv, String color1, String color2) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        tv.setTextColor(Color.parseColor(color1));
        appendLink(sb, getString(R.string.btn_contact_us), Color.parseColor(color2), () ->
                activity.startActivity(new Intent().setClassName(activity, "com.priratra.globallibs.ui.activities.CustomerServiceActivity")));
        tv.setText(sb);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The span covers exactly the text appended here, from the old length to the new length.
     * EXCLUSIVE_EXCLUSIVE keeps later appended text outside the link.
     */
    private static void appendLink(SpannableStringBuilder sb, String text, int color, Runnable onClick) {
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link colour replaces the view's text colour, and the underline is removed.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** thumbnail of an OSS picture URL (the image-process parameter of OSS) */
    public static String makeThumb2(String url) {
        // null, empty or non-http(s) strings come back unchanged.
        if (!StringUtil.isURL(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_lfit,w_300";
    }

    /** draws the activity under a transparent (or the given colour) status bar */
    public static void initStatusBar(Activity activity, boolean dark, View statusBar, int color) {
        Window window = activity.getWindow();
        // With decor fitting off, content runs under the status bar, which is why a placeholder
        // view is sized next.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(color);
        // dark true asks for a light bar appearance, which gives dark icons on a light background.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(dark);
        setStatusBarView(statusBar);
    }

    /** sizes a placeholder view to the status bar's height */
    public static void setStatusBarView(View statusBar) {
        if (statusBar == null) {
            return;
        }
        ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        // A view without layout params, not yet in a parent, is left unchanged.
        if (lp != null) {
            lp.height = getStatusBarHeight();
            statusBar.setLayoutParams(lp);
        }
    }

    public static int getStatusBarHeight() {
        int id = AppInfo.appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension. It returns 0 when the resource does
        // not exist.
        return id > 0 ? AppInfo.appContext.getResources().getDimensionPixelSize(id) : 0;
    }
}
