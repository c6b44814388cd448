/*
 * Shows a bottom sheet that lets the user export the current item or all items as text or Word
 * through a caller-supplied ExportListener. Each show call replaces the dialog and binding, picks
 * the default scope from isBatch, and clears its references when that dialog closes. The image
 * option is hidden, and the scope choice appears only for batch use.
 */
package com.velritec.txtextract.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DialogShareBinding;

public class ShareDialog {

    private static ShareDialog instance;
    private DialogShareBinding binding;
    private Dialog dialog;
    private Activity activity;
    private ExportListener listener;
    private boolean isAll = true, isBatch = false;
    public static ShareDialog getInstance() {

        if (instance == null) {
            instance = new ShareDialog();
        }

        return instance;
    }

    public void show(Activity activity, boolean isBatch, ExportListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.isBatch = isBatch;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity, R.style.BottomDialog);
        // The identity check keeps the close of an earlier dialog from clearing the fields of the
        // one now shown.
        dialog.setOnDismissListener(d -> {
            if (dialog == d) {
                dialog = null;
                binding = null;
                this.activity = null;
                this.listener = null;
            }
        });
        binding = DialogShareBinding.inflate(LayoutInflater.from(activity));
        // Batch use defaults to all items; otherwise the scope is the current item and its
        // selector is hidden.
        isAll = isBatch;
        initView();
        initListener();
        setDialogConfig(activity);
        dialog.show();
    }

    private void setDialogConfig(Activity context) {
        LinearLayout root = binding.getRoot();
        dialog.setCancelable(false);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        root.measure(0,0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    private void initListener() {

        binding.currentSelect.setOnClickListener(v -> setIsCurrent(v, false));

        binding.allSelect.setOnClickListener(v -> setIsCurrent(v, true));

        // Each export button closes the sheet, then hands the chosen scope to the listener.
        binding.shareImg.setOnClickListener(v -> {
            dialog.dismiss();
            listener.exportImg(isAll);
        });

        binding.shareTxt.setOnClickListener(v -> {
            dialog.dismiss();
            listener.exportTxt(isAll);
        });

        binding.shareWord.setOnClickListener(v -> {
            dialog.dismiss();
            listener.exportWord(isAll);
        });

        binding.cancel.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Clears both highlights before marking the tapped option, so only one option looks selected
     * and isAll matches it.
     */
    private void setIsCurrent(View v, boolean isAll) {
        this.isAll = isAll;
        clearSelect();
        v.setBackground(activity.getResources().getDrawable(R.drawable.share_selected_back));
    }

    private void clearSelect() {
        binding.currentSelect.setBackground(null);
        binding.allSelect.setBackground(null);
    }

    private void initView() {
        // 默认选中近期全部
        binding.allSelect.setBackground(activity.getResources().getDrawable(R.drawable.share_selected_back));

        binding.shareImg.setVisibility(View.GONE);
        binding.select.setVisibility(isBatch ? View.VISIBLE : View.GONE);
    }

    /**
     * isAll is true when all items were chosen and false for the current item.
     */
    public interface ExportListener{
        void exportImg(boolean isAll);
        void exportTxt(boolean isAll);
        void exportWord(boolean isAll);
    }

}
