/*
 * Shows a bottom-sheet login dialog that reuses one layout for four pages, switching between them
 * through show, which records the current page and sets which views are visible, their titles,
 * button labels and input type. Each click handler reads the page field when it is clicked, so the
 * same button calls a different adapter method on each page. The public navigate2* methods switch
 * pages, and the adapter gets this dialog from the constructor. However the dialog closes,
 * onDismiss tells the close listener.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseBottomDialog;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.listener.ILoginBusinessAdapter;
import com.priratra.globallibs.ui.controller.LoginBusinessAdapter;

/**
 * Login dialog with four pages: China (WeChat, then phone), global (Google, then e-mail), phone code and e-mail code.
 * Its buttons go to an ILoginBusinessAdapter. Login type 2 opens on the phone page and 4 on the e-mail page: the
 * back button of that page then closes the dialog.
 */
public class LoginDialog extends BaseBottomDialog {
    /**
     * The codes 1 to 4 also index the titles array in show, so they must stay in step with it:
     * PAGE_EMAIL = 4 picks titles[4], the e-mail login title.
     */
    private static final int PAGE_CHINA = 1, PAGE_PHONE = 2, PAGE_GLOBAL = 3, PAGE_EMAIL = 4;
    /**
     * Each dialog gets its own adapter, which the constructor links back to this dialog.
     */
    private final ILoginBusinessAdapter adapter = new LoginBusinessAdapter();
    private int logintype;
    /**
     * Only show writes this, and every button handler reads it at click time. It can be set before
     * the view exists, and onCreateView then applies it.
     */
    private int page;
    private IExecListener<?> closeListener;
    private View root;

    public LoginDialog() {
        adapter.setDialog(this);
    }

    /**
     * Both fields are set before pop, so the first show(page) in onCreateView already opens the
     * e-mail page.
     */
    public static LoginDialog popEmail(Activity activity) {
        LoginDialog dialog = new LoginDialog();
        dialog.logintype = PAGE_EMAIL;
        dialog.page = PAGE_EMAIL;
        dialog.pop(activity);
        return dialog;
    }

    /** called when the dialog closes, after a login or not */
    public LoginDialog setCloseListener(IExecListener<?> listener) {
        // Replaces any earlier listener and returns this so calls can be chained.
        closeListener = listener;
        return this;
    }

    public int getLogintype() {
        return logintype;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog's window is built.
        setStyle(STYLE_NO_TITLE, R.style.PhoneLoginDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because text and show look views up through it, and show skips all view
        // work while it is still null.
        root = inflater.inflate(R.layout.login_dialog, container, false);
        // On the phone page back goes to chinaBack and on the e-mail page to globalBack. On the
        // China and global pages it closes the dialog.
        root.findViewById(R.id.back).setOnClickListener(v -> {
            if (page == PAGE_PHONE) adapter.chinaBack();
            else if (page == PAGE_EMAIL) adapter.globalBack();
            else adapter.close();
        });
        // The main button logs in with Google on the global page and with WeChat on every other
        // page.
        root.findViewById(R.id.main_login).setOnClickListener(v -> {
            if (page == PAGE_GLOBAL) adapter.googleLogin();
            else adapter.wxLogin();
        });
        root.findViewById(R.id.other_login).setOnClickListener(v -> {
            if (page == PAGE_GLOBAL) adapter.toEmailLogin();
            else adapter.toPhoneLogin();
        });
        // Both code pages share one account field. show sets its input type and hint, so the same
        // view holds an e-mail address or a phone number.
        root.findViewById(R.id.btn_getvcode).setOnClickListener(v -> {
            if (page == PAGE_EMAIL) adapter.getEmailVCode(text(R.id.edit_account));
            else adapter.getPhoneVCode(text(R.id.edit_account));
        });
        root.findViewById(R.id.btn_login).setOnClickListener(v -> {
            if (page == PAGE_EMAIL) adapter.emailLogin(text(R.id.edit_account), text(R.id.edit_vcode));
            else adapter.phoneLogin(text(R.id.edit_account), text(R.id.edit_vcode));
        });
        // Applies a page chosen before the view existed, for example by popEmail or by an earlier
        // navigate2* call.
        show(page);
        return root;
    }

    private String text(int id) {
        return ((EditText) root.findViewById(id)).getText().toString().trim();
    }

    private void show(int p) {
        page = p;
        // Without a view only the page is stored, and onCreateView shows it later.
        if (root == null) {
            return;
        }
        // The phone and e-mail pages hide both login buttons and show the code form. The China and
        // global pages do the reverse.
        boolean code = p == PAGE_PHONE || p == PAGE_EMAIL;
        root.findViewById(R.id.main_login).setVisibility(code ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.other_login).setVisibility(code ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.code_page).setVisibility(code ? View.VISIBLE : View.GONE);
        // Indexed directly by the page code. Slot 0 only pads the array so that codes 1 to 4 line
        // up with their titles.
        int[] titles = {0, R.string.btn_login, R.string.btn_phone_login, R.string.btn_login, R.string.btn_email_login};
        ((TextView) root.findViewById(R.id.title)).setText(titles[p]);
        ((TextView) root.findViewById(R.id.main_login)).setText(p == PAGE_GLOBAL ? R.string.lb_sign_in_with_google : R.string.btn_wechat);
        ((TextView) root.findViewById(R.id.other_login)).setText(p == PAGE_GLOBAL ? R.string.btn_email_login : R.string.btn_phone_login);
        EditText account = root.findViewById(R.id.edit_account);
        // The e-mail page gets an e-mail keyboard and hint. Every other page gets a phone keyboard
        // and the phone-number hint.
        account.setInputType(p == PAGE_EMAIL ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS : InputType.TYPE_CLASS_PHONE);
        account.setHint(p == PAGE_EMAIL ? R.string.btn_email_login : R.string.lb_enter_phone_number);
    }

    public void navigate2Global() {
        show(PAGE_GLOBAL);
    }

    public void navigate2China() {
        show(PAGE_CHINA);
    }

    public void navigate2Email() {
        show(PAGE_EMAIL);
    }

    public void navigate2Phone() {
        show(PAGE_PHONE);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs whether the dialog closed after a login or not. The listener receives null.
        super.onDismiss(dialog);
        if (closeListener != null) {
            closeListener.onSuccess(null);
        }
    }
}
