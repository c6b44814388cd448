/*
 * Shows a bottom-anchored dialog with three mutually exclusive options and a cancel button,
 * through one lazily created shared instance. show dismisses any dialog still on screen, inflates
 * a fresh binding, wires the clicks and sizes the window. It marks the option stored under "Id
 * Select" in AppStorage, or option 1 when nothing is stored. Choosing an option stores 1, 2 or 3,
 * dismisses the dialog and calls the matching SelectListener method.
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
import com.velritec.txtextract.databinding.DialogIdSelectBinding;
import com.priratra.globallibs.AppStorage;

public class IdCardSelectDialog {

    /**
     * Every caller shares this one instance, so a second show replaces the listener, binding and
     * dialog set by the first.
     */
    public static IdCardSelectDialog getInstance() {
        if (instance == null) {
            instance = new IdCardSelectDialog();
        }
        return instance;
    }

    private static IdCardSelectDialog instance = null;
    private DialogIdSelectBinding binding;
    private SelectListener listener;
    private Dialog dialog;

    /**
     * 菜单弹窗
     */
    public void show(Activity context, SelectListener selectListener) {
        this.listener = selectListener;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.BottomDialog);
        binding = DialogIdSelectBinding.inflate(LayoutInflater.from(context));
        initListener();
        setDialogConfig(context);
        Dialog shown = dialog;
        // The dismiss callback of a dialog replaced by a newer show arrives after dialog has been
        // reassigned. The identity check keeps it from clearing the newer dialog's binding and
        // listener.
        dialog.setOnDismissListener(d -> {
            if (dialog == shown) {
                dialog = null;
                binding = null;
                listener = null;
            }
        });
        dialog.show();
    }

    private void setDialogConfig(Activity context) {
        LinearLayout layout = binding.getRoot();
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.x = 0;
        lp.y = 0;
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        //窗口高度自适应
        layout.measure(0, 0);
        lp.height = layout.getMeasuredHeight();
        lp.alpha = 9f;

        // 初始选中状态
        if (AppStorage.contains("Id Select")) {
            int select = AppStorage.getInt("Id Select");
            // A stored value outside 1 to 3 leaves the options as the layout inflated them.
            if (select == 1) {
                clearSelect();
                binding.select1.setActivated(true);
                binding.select1True.setVisibility(View.VISIBLE);
            } else if (select == 2) {
                clearSelect();
                binding.select2.setActivated(true);
                binding.select2True.setVisibility(View.VISIBLE);
            } else if (select == 3) {
                clearSelect();
                binding.select3.setActivated(true);
                binding.select3True.setVisibility(View.VISIBLE);
            }
        } else {
            clearSelect();
            binding.select1.setActivated(true);
            binding.select1True.setVisibility(View.VISIBLE);
        }
        window.setAttributes(lp);
    }

    private void initListener() {
        binding.select1.setOnClickListener(v -> {
            // The next show reads the stored number, not these view states, because each show
            // inflates a new binding.
            AppStorage.putInt("Id Select", 1);
            clearSelect();
            binding.select1.setActivated(true);
            binding.select1True.setVisibility(View.VISIBLE);
            // listener is read after dismiss; the dismiss callback that clears it is delivered
            // through the dialog's handler after this click handler returns.
            dialog.dismiss();
            listener.select1();
        });

        binding.select2.setOnClickListener(v -> {
            AppStorage.putInt("Id Select", 2);
            clearSelect();
            binding.select2.setActivated(true);
            binding.select2True.setVisibility(View.VISIBLE);
            dialog.dismiss();
            listener.select2();
        });

        binding.select3.setOnClickListener(v -> {
            AppStorage.putInt("Id Select", 3);
            dialog.dismiss();
            binding.select3.setActivated(true);
            binding.select3True.setVisibility(View.VISIBLE);
            clearSelect();
            listener.select3();
        });

        // Cancel only dismisses: no SelectListener method is called and the stored choice is
        // unchanged.
        binding.cancel.setOnClickListener(v -> dialog.dismiss());
    }

    private void clearSelect() {
        binding.select1.setActivated(false);
        binding.select2.setActivated(false);
        binding.select3.setActivated(false);
        binding.select1True.setVisibility(View.GONE);
        binding.select2True.setVisibility(View.GONE);
        binding.select3True.setVisibility(View.GONE);
    }

    public interface SelectListener {
        void select1();

        void select2();

        void select3();
    }
}
