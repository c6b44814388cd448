package com.priratra.globallibs.doceditor.oo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.misc.HelperFunc;

/**
 * The in-app document editor: a WebView that shows the editor page of one document
 * (the URL OfficeEditorMgr.getEditorInAppUrl gives).
 */
public class DocEditorInAppView extends FrameLayout {
    private final WebView webView;

    public DocEditorInAppView(Activity activity) {
        super(activity);
        webView = new WebView(activity);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the editor page.
     *
     * @param url      editor page URL
     * @param fileName name of the document shown
     * @param listener told the page URL once the page has loaded; may be null
     * @param mode     editor mode
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init(String url, String fileName, IExecListener<String> listener, int mode) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        HelperFunc.secureWebview(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                if (listener != null) {
                    listener.onSuccess(pageUrl);
                }
            }
        });
        webView.loadUrl(url);
    }
}
