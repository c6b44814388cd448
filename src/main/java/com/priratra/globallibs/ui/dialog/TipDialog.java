/*
 * Shows confirm/cancel prompts and reports the user's choice to an IDialogListener. The static
 * show overloads first close any dialog held in the shared instance, clearing its fields before
 * dismissing it so it sends no callback. They then build and pop a BaseTipDialog whose ok and
 * cancel are passed on to the listener. The TipDialog fragment itself fills its title, tip and
 * button texts from its fields in initUI, and each close reports at most one callback because the
 * listener field is taken and nulled before dismissing. getInstance creates the shared instance
 * lazily, and hide dismisses it and forgets it.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.databinding.DialogTipBinding;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.langlibs.R;

@SuppressWarnings("unused")
public class TipDialog extends DialogFragment {
    private static final String TAG = "TipDialog";
    /**
     * Shared dialog used by the static methods: getInstance assigns it here, hide sets it back to
     * null, and being public it can also be set from outside.
     */
    public static TipDialog instance = null;
    private DialogTipBinding binding;
    private String title;
    private String tip;
    private String ok;
    private Activity currentActivity;
    /**
     * Nulled once a callback has been sent, which is how onDismiss tells a button-driven close
     * from any other close.
     */
    private IDialogListener listener;
    /**
     * Nothing here sets this to true, so onCreate makes the dialog ignore back presses and outside
     * touches.
     */
    private boolean cancelable = false;

    /**
     * Fixed-text prompt: the confirm label comes from btn_ok, the title from lb_system_prompt and
     * the tip from msg_tourist_bind_tip, all passed to the five-argument show.
     */
    public static void afterPayTip(AppCompatActivity activity, IDialogListener listener) {
        TipDialog.show(activity.getString(R.string.btn_ok),
                UIUtil.getString(R.string.lb_system_prompt),
                UIUtil.getString(R.string.msg_tourist_bind_tip), activity, listener);
    }

    /**
     * Requires instance to be non-null, or a NullPointerException is thrown; every caller checks
     * first. Nulling listener before hide keeps the replaced dialog's onDismiss from sending
     * onCancel to its old caller.
     */
    private static void clearState() {
        instance.ok = null;
        instance.title = null;
        instance.tip = null;
        instance.currentActivity = null;
        instance.listener = null;
        instance.cancelable = false;
    }

    /**
     * Full form, with title, tip and confirm text all given; the dialog built here is not assigned
     * to instance.
     */
    public static void show(String confirmText, String titleText, String tipText, AppCompatActivity activity, IDialogListener listener) {
        if (TipDialog.instance != null) {
            clearState();
            hide();
        }
        new BaseTipDialog.Builder()
                .setListener(new BaseTipDialog.IDialogListener() {
                    @Override
                    public void ok() {
                        // listener is used without a null check, so a null listener fails only
                        // when BaseTipDialog calls back, not at show time.
                        listener.onOK();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                })
                .setShowConfirmButton(true)
                .setShowCancelButton(true)
                .setShowTitle(true)
                .setShowTip(true)
                .setTitleText(titleText)
                .setTipText(tipText)
                .setConfirmText(confirmText)
                .build()
                .pop(activity);
    }


    /**
     * Same as the full form but with no confirm text, so the button label is left to
     * BaseTipDialog.
     */
    public static void show(String title, String tip, AppCompatActivity activity, IDialogListener listener) {
        if (TipDialog.instance != null) {
            clearState();
            hide();
        }
        new BaseTipDialog.Builder()
                .setListener(new BaseTipDialog.IDialogListener() {
                    @Override
                    public void ok() {
                        listener.onOK();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                })
                .setShowConfirmButton(true)
                .setShowCancelButton(true)
                .setShowTitle(true)
                .setShowTip(true)
                .setTitleText(title)
                .setTipText(tip)
                .build()
                .pop(activity);
    }

    /**
     * Tip-only form: setShowTitle(false) drops the title area.
     */
    public static void show(String tip, AppCompatActivity activity, IDialogListener listener) {
        if (TipDialog.instance != null) {
            clearState();
            hide();
        }
        new BaseTipDialog.Builder()
                .setListener(new BaseTipDialog.IDialogListener() {
                    @Override
                    public void ok() {
                        listener.onOK();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                })
                .setShowConfirmButton(true)
                .setShowCancelButton(true)
                .setShowTitle(false)
                .setShowTip(true)
                .setTipText(tip)
                .build()
                .pop(activity);
    }

    /**
     * Uses fixed texts: lb_system_prompt as the title and
     * msg_account_cancellation_request_received as the tip.
     */
    public static void show(AppCompatActivity activity, IDialogListener listener) {
        if (TipDialog.instance != null) {
            clearState();
            hide();
        }
        new BaseTipDialog.Builder()
                .setListener(new BaseTipDialog.IDialogListener() {
                    @Override
                    public void ok() {
                        listener.onOK();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                })
                .setShowConfirmButton(true)
                .setShowCancelButton(true)
                .setShowTitle(true)
                .setShowTip(true)
                .setTitleText(UIUtil.getString(R.string.lb_system_prompt))
                .setTipText(UIUtil.getString(R.string.msg_account_cancellation_request_received))
                .build()
                .pop(activity);
    }

    /**
     * The Fragment forms pop on fragment.requireActivity(), which throws IllegalStateException
     * when the fragment is not attached to an activity.
     */
    public static void show(String title, String tip, Fragment fragment, IDialogListener listener) {
        if (TipDialog.instance != null) {
            clearState();
            hide();
        }
        new BaseTipDialog.Builder()
                .setListener(new BaseTipDialog.IDialogListener() {
                    @Override
                    public void ok() {
                        listener.onOK();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                })
                .setShowConfirmButton(true)
                .setShowCancelButton(true)
                .setShowTitle(true)
                .setShowTip(true)
                .setTitleText(title)
                .setTipText(tip)
                .build()
                .pop(fragment.requireActivity());
    }

    /**
     * Fragment counterpart of the tip-only form, with the same attachment requirement.
     */
    public static void show(String tip, Fragment fragment, IDialogListener listener) {
        if (TipDialog.instance != null) {
            clearState();
            hide();
        }
        new BaseTipDialog.Builder()
                .setListener(new BaseTipDialog.IDialogListener() {
                    @Override
                    public void ok() {
                        listener.onOK();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                })
                .setShowConfirmButton(true)
                .setShowCancelButton(true)
                .setShowTitle(false)
                .setShowTip(true)
                .setTipText(tip)
                .build()
                .pop(fragment.requireActivity());
    }

    /**
     * Values are kept only in fields, so a dialog that the framework recreates comes back with
     * none of them and closes.
     */
    public TipDialog(String ok, String title, String tip, Activity currentActivity, IDialogListener listener) {
        this.ok = ok;
        this.title = title;
        this.tip = tip;
        this.currentActivity = currentActivity;
        this.listener = listener;
    }


    /**
     * Leaves ok null, so initUI labels the confirm button with btn_ok.
     */
    public TipDialog(String title, String tip, Activity currentActivity, IDialogListener listener) {
        this.title = title;
        this.tip = tip;
        this.currentActivity = currentActivity;
        this.listener = listener;
    }


    /**
     * The title is also null here, so initUI hides the title view.
     */
    public TipDialog(String tip, Activity currentActivity, IDialogListener listener) {
        this.tip = tip;
        this.currentActivity = currentActivity;
        this.listener = listener;
    }

    /**
     * Both texts are null: the tip is shown empty, the title is hidden and the button uses btn_ok.
     */
    public TipDialog(Activity currentActivity, IDialogListener listener) {
        this.currentActivity = currentActivity;
        this.listener = listener;
    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment. Such a
     * dialog has every field null and closes at once (see onCreate).
     */
    public TipDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before any dialog window exists.
        setCancelable(cancelable);
        // STYLE_NO_TITLE removes the platform title bar; the title the user sees comes from the
        // layout's own title view.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog);
        // Restored by the system (the screen turned or the process came back): what the caller set
        // lived in fields only and is gone, so the dialog closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DialogTipBinding.inflate(getLayoutInflater());
        LinearLayout root = binding.getRoot();
        // initUI must run after binding is assigned, because it writes into binding's views.
        initUI();
        return root;
    }

    private void initUI() {
        // A null title sets the view to GONE, so the tip moves up instead of leaving a blank line.
        if (title == null) {
            binding.title.setVisibility(View.GONE);
        } else {
            binding.title.setText(title);
        }
        // A null tip becomes an empty string, and a null ok falls back to the btn_ok resource.
        binding.tip.setText(tip == null ? "" : tip);
        binding.determine.setText(ok == null ? UIUtil.getString(R.string.btn_ok) : ok);
        binding.cancel.setOnClickListener(v -> {
            // Take the listener and null the field before dismissing. Otherwise the dismissal would
            // reach onDismiss and send onCancel as well, and the click must report exactly one
            // callback.
            IDialogListener l = listener;
            listener = null;
            // When this dialog is the shared instance, hide both dismisses it and clears instance;
            // otherwise it only dismisses itself and leaves instance alone.
            if (TipDialog.instance == this) {
                hide();
            } else {
                dismissAllowingStateLoss();
            }
            // The callback runs after the dismiss call, so a listener that opens another dialog
            // does so while this one is already closing.
            if (l != null) {
                l.onCancel();
            }
        });

        // Same order as the cancel button: take the listener, null it, dismiss, then call onOK.
        binding.determine.setOnClickListener(v -> {
            IDialogListener l = listener;
            listener = null;
            if (TipDialog.instance == this) {
                hide();
            } else {
                dismissAllowingStateLoss();
            }
            if (l != null) {
                l.onOK();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A live listener remains only when the close came from neither a button nor a static
        // replacement, and such a close counts as a cancel. A restored dialog has a null listener,
        // so its own dismiss in onCreate reports nothing.
        if (listener != null) {
            listener.onCancel();
        }
    }

    public static void hide() {
        if (TipDialog.instance == null) {
            return;
        }
        // Any exception from dismissing is logged, and instance is cleared anyway so that a failed
        // dismiss does not leave a stale dialog in place.
        try {
            TipDialog.instance.dismissAllowingStateLoss();
        } catch (Exception e) {
            AppUtil.e(e);
        }
        TipDialog.instance = null;
    }

    /**
     * Creates the shared dialog with the no-argument constructor, so its texts and listener start
     * null; it is not shown here.
     */
    public static TipDialog getInstance() {
        if (TipDialog.instance == null) {
            TipDialog.instance = new TipDialog();
        }
        return TipDialog.instance;
    }

    /**
     * The instance forms ignore this object's fields and forward to the static overloads; the cast
     * throws ClassCastException for an Activity that is not a BaseActivity.
     */
    public void show(String tip, Activity activity, IDialogListener listener) {
        show(tip, (BaseActivity) activity, listener);
    }

    /**
     * The argument order matches the five-argument static form: confirm text, then title, then
     * tip.
     */
    public void show(String ok, String title, String tip, Activity activity, IDialogListener listener) {
        show(ok, title, tip, (BaseActivity) activity, listener);
    }

    public void show(String title, String tip, Activity activity, IDialogListener listener) {
        show(title, tip, (BaseActivity) activity, listener);
    }

    public void show(Activity activity, IDialogListener listener) {
        show((BaseActivity) activity, listener);
    }

}
