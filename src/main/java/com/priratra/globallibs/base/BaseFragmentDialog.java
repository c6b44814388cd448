package com.priratra.globallibs.base;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.event.AppEventCallback;
import com.priratra.globallibs.listener.IDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the library's dialogs: pop on an activity under getFragmentTag(), close allowing state loss.
 */
public abstract class BaseFragmentDialog extends DialogFragment {
    protected IDialogListener listener;
    private final List<Object[]> eventListeners = new ArrayList<>();

    public void pop(Activity activity) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        if (isAdded() || fm.isDestroyed()) {
            return;
        }
        fm.beginTransaction().add(this, getFragmentTag()).commitAllowingStateLoss();
    }

    public void pop(Activity activity, IDialogListener listener) {
        this.listener = listener;
        pop(activity);
    }

    /** may be called from any thread (request callbacks): dismissed on the main thread, so onDismiss always runs */
    public void close() {
        runUI(this::dismissAllowingStateLoss);
    }

    public boolean inShowing() {
        return isAdded() && getDialog() != null && getDialog().isShowing();
    }

    public FragmentActivity aActivity() {
        return getActivity();
    }

    /** runs on the main thread while the dialog is added */
    public void runUI(Runnable r) {
        AppUtil.run(this, r);
    }

    protected String getFragmentTag() {
        return getClass().getSimpleName();
    }

    /** closes a dialog at once, so the same instance can be popped again */
    protected static void safeHide(BaseFragmentDialog dialog) {
        if (dialog == null || !dialog.isAdded()) {
            return;
        }
        FragmentManager fm = dialog.getParentFragmentManager();
        dialog.dismissAllowingStateLoss();
        if (!fm.isStateSaved()) {
            fm.executePendingTransactions();
        }
    }

    /** listens to an AppEvent until this dialog is destroyed */
    public void addListener(int what, AppEventCallback cb) {
        eventListeners.add(new Object[]{what, cb});
        AppEvent.getInstance().addListener(what, cb);
    }

    public void removeListener(int what, AppEventCallback cb) {
        AppEvent.getInstance().removeListener(what, cb);
    }

    @Override
    public void onDestroy() {
        for (Object[] l : eventListeners) {
            AppEvent.getInstance().removeListener((Integer) l[0], (AppEventCallback) l[1]);
        }
        eventListeners.clear();
        super.onDestroy();
    }
}
