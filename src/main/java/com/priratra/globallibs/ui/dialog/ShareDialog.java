/*
 * Shares a single file URI. On the path where AppUtil.isGoogle() is true, share skips the dialog
 * and calls ShareUtil.shareFile directly. Otherwise it builds a bottom sheet and passes the URI
 * and MIME type as fragment arguments, which onCreate reads back. Each row in the sheet sends an
 * ACTION_SEND intent: aimed at one app package, through an email chooser, or through ShareUtil for
 * the system sheet. Each row's click also records a UI event.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseBottomSheetDialog;
import com.priratra.globallibs.file.FileUtil;
import com.priratra.globallibs.misc.ShareUtil;

import java.io.File;
import java.util.List;

/**
 * 文件分享对话框（底部弹出）
 * 支持分享到微信、QQ、钉钉、邮箱，以及调用系统分享
 * 支持动态传入文件URI和MIME类型
 */
public class ShareDialog extends BaseBottomSheetDialog {

    private Uri fileUri;
    /**
     * Used when there are no arguments, or when mime_type is missing or null.
     */
    private String mimeType = "application/octet-stream";
    private View view;

    public static void share(Activity activity, Uri uri) {
        if (AppUtil.isGoogle()) {
            AppEventRecorder.uiEvent("调用系统分享");
            ShareUtil.shareFile(activity, uri);
        } else {
            ShareDialog dlg = new ShareDialog();
            // Storing the URI and type as arguments rather than fields lets them come back when
            // the fragment is recreated.
            String mineType = FileUtil.getMimeType(uri);
            Bundle args = new Bundle();
            args.putParcelable("file_uri", uri);
            args.putString("mime_type", mineType);
            dlg.setArguments(args);
            dlg.pop(activity);
        }
    }

    public static void share(Activity activity, String path) {
        // Converts the path through FileUtil.file2uri and then follows the same branch as the URI
        // overload.
        Uri uri = FileUtil.file2uri(new File(path));
        share(activity, uri);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fileUri = getArguments().getParcelable("file_uri");
            // Bundle.getString with a default also returns the default when the stored value is
            // null, so a null from getMimeType falls back to application/octet-stream.
            mimeType = getArguments().getString("mime_type", "application/octet-stream");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the inflated view in a field because initUI looks up the rows from it.
        view = inflater.inflate(R.layout.lib_sharedialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    void initUI() {
        view.findViewById(R.id.img_close).setOnClickListener(v -> close());

        view.findViewById(R.id.ll_weixin).setOnClickListener(v -> {
            shareToApp("com.tencent.mm", "微信");
            AppEventRecorder.uiEvent("分享到微信");
        });

        view.findViewById(R.id.ll_qq).setOnClickListener(v -> {
            shareToApp("com.tencent.mobileqq", "QQ");
            AppEventRecorder.uiEvent("分享到QQ");
        });

        view.findViewById(R.id.ll_dingding).setOnClickListener(v -> {
            shareToApp("com.alibaba.android.rimet", "钉钉");
            AppEventRecorder.uiEvent("分享到钉钉");
        });

        view.findViewById(R.id.ll_email).setOnClickListener(v -> {
            shareToEmail();
            AppEventRecorder.uiEvent("分享到邮箱");
        });

        view.findViewById(R.id.ll_more).setOnClickListener(v -> {
            openSystemShare();
            AppEventRecorder.uiEvent("调用系统分享");
        });
    }

    /**
     * 分享到指定应用
     */
    private void shareToApp(String packageName, String appName) {
        // A missing URI means the dialog was created without arguments, so the share is refused
        // before any package lookup.
        if (fileUri == null) {
            showToast("没有可分享的文件");
            return;
        }
        try {
            PackageManager pm = requireActivity().getPackageManager();
            try {
                // Only checks whether the package is installed; NameNotFoundException becomes a
                // not-installed message.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                showToast("未安装" + appName);
                return;
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // Restricting to the package means the query below finds only that app's activities
            // for this MIME type.
            shareIntent.setPackage(packageName);
            // Without this flag the receiving app may be unable to read a content URI owned by
            // this app.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // An empty result means the app is installed but declares no handler for this type, so
            // the intent is not started.
            List<ResolveInfo> list = pm.queryIntentActivities(shareIntent, 0);
            if (!list.isEmpty()) {
                startActivity(shareIntent);
                close();
            } else {
                showToast(appName + "无法处理此文件类型");
            }
        } catch (Exception e) {
            AppUtil.e(e);
            showToast("分享到" + appName + "失败");
        }
    }

    /**
     * 分享到邮箱
     */
    private void shareToEmail() {
        if (fileUri == null) {
            showToast("没有可分享的文件");
            return;
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type is the usual way to limit the chooser to email-capable apps.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "分享文件");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "请查看附件中的文件");
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The dialog closes only after the chooser starts; on an exception it stays open so that
        // system share can be tried.
        try {
            startActivity(Intent.createChooser(emailIntent, "选择邮件应用"));
            close();
        } catch (Exception e) {
            showToast("未找到邮件应用，请安装邮件应用或使用系统分享");
            AppUtil.e("邮件应用检测失败: " + e.getMessage());
        }
    }

    /**
     * 调用系统分享弹窗
     */
    private void openSystemShare() {
        if (fileUri == null) {
            showToast("没有可分享的文件");
            return;
        }
        // Closes the sheet first so that only the system share sheet remains visible.
        close();
        ShareUtil.shareFile(requireActivity(), fileUri);
    }

    private void showToast(String message) {
        Tips.tip(message);
    }
}
