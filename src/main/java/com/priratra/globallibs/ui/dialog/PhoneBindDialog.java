/*
 * Shows a bottom dialog that binds a phone number to the current account with an SMS code, reusing
 * the phone-login layout with a new title and button text. showDialog builds a fresh view binding
 * and wires every control. Text watchers copy input into phone and vCode and call checkLogin,
 * which switches the code and bind buttons on or off. A code request goes through MainMgr and, on
 * success, starts a 60-second countdown; binding calls MainMgr.bindPhone and reports to the
 * IDialogListener passed to showDialog. One shared instance is kept, so each showDialog call
 * replaces the activity, listener and binding that later callbacks use.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.priratra.globallibs.R;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.databinding.PhoneLoginDialogBinding;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IPrivacyDialogListener;
import com.priratra.globallibs.ui.UIUtil;

public class PhoneBindDialog {
    /**
     * Shared instance, built by the first getInstance call and held in a static field from then
     * on.
     */
    private static PhoneBindDialog instance;

    public static PhoneBindDialog getInstance() {
        if (instance == null) {
            instance = new PhoneBindDialog();
        }
        return instance;
    }


    private PhoneLoginDialogBinding binding;
    private Activity context;
    private IDialogListener loginListener;
    private Boolean isPhone;
    /**
     * Countdown length in seconds, read by waitTime when its thread starts; waitTime puts it back
     * to 60 when the countdown ends.
     */
    private int index = 60;
    /**
     * Mirrors the agreement checkbox; initRadioButton changes it together with the check state.
     */
    private Boolean rb_agrment = false;
    /**
     * Latest text of the phone and code fields, copied by the text watchers; both start empty, so
     * the length checks never see null.
     */
    private String phone = "";
    private String vCode = "";

    private Dialog phoneLoginDialog;

    public void showDialog(final Activity activity, IDialogListener listener) {
        this.context = activity;
        this.loginListener = listener;
        // A new Dialog and binding are made on every call, so no view from an earlier showing is
        // reused.
        phoneLoginDialog = new Dialog(activity, R.style.PhoneLoginDialog);
        binding = PhoneLoginDialogBinding.inflate(activity.getLayoutInflater());
        binding.textView3.setText("绑定手机");
        binding.btnLogin.setText("绑定");
        ViewGroup rootView = binding.getRoot();
        // setContentView must run before getLayoutParams, because it gives the root MATCH_PARENT
        // layout params that inflating without a parent leaves null.
        phoneLoginDialog.setContentView(binding.getRoot());
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Sets the content to the full screen width in pixels, so with bottom gravity the dialog
        // sits as a full-width sheet at the bottom.
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(layoutParams);
        Window window = phoneLoginDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Outside touches do not dismiss the dialog; closebtn is the way out, and it also calls
        // onCancel.
        phoneLoginDialog.setCanceledOnTouchOutside(false);

        initView(activity);//初始化界面
        exitPhoneLogin();
        clickGetCode(activity);//验证码
        clickLogin();
        clickPrivacyPolicy();//隐私政策

        initRadioButton();

        phoneLoginDialog.show();

    }

    private void initRadioButton() {
        // The handler sets the check state from rb_agrment, so each tap alternates between checked
        // and unchecked and the flag always matches what is shown.
        binding.rbLoginPage.setOnClickListener(v -> {
            if (rb_agrment) {
                binding.rbLoginPage.setChecked(false);
                rb_agrment = false;
            } else {
                binding.rbLoginPage.setChecked(true);
                rb_agrment = true;
            }

        });

        // Every showing starts with the agreement unticked.
        binding.rbLoginPage.setChecked(false);
        rb_agrment = false;
    }

    //点击登录
    private void clickLogin() {
        // A ticked box binds at once. Otherwise the small privacy dialog opens, and its agree
        // button runs login without ticking the box, so the next tap asks again.
        binding.btnLogin.setOnClickListener(v -> {
            if (binding.rbLoginPage.isChecked()) {
                login();
            } else {
                confirmPrivacy();
            }
        });
        // setOnClickListener makes a view clickable, so clickability is switched off afterwards;
        // checkLogin turns it back on once the phone and code lengths fit.
        binding.btnLogin.setClickable(false);
    }

    //绑定手机号
    private void login() {
        // The cast requires the activity given to showDialog to be an AppCompatActivity; any other
        // activity throws ClassCastException.
        Loading.show((AppCompatActivity) context);
        MainMgr.getInstance().bindPhone(phone, vCode, new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                Loading.hide();

                // The spinner is hidden and the dialog closed before onOK, so the listener runs
                // with the dialog already gone.
                UIUtil.closeDialog(phoneLoginDialog);

                loginListener.onOK();
            }

            @Override
            public void onFailure(Object obj) {
                Loading.hide();
                // Every failure is reported with an empty payload and the same fixed tip, whatever
                // obj holds.
                loginListener.onFailed("");
                Tips.tip("绑定失败，该手机号码已注册过，请更换其他号码");
            }
        });
    }

    private void clickPrivacyPolicy() {
        binding.tvPrivacyPolicy.setOnClickListener(v -> H5Dialog.getInstance().showPrivacy(context));
        binding.tvUserAgreement.setOnClickListener(v -> H5Dialog.getInstance().showAgreement(context));
    }

    //退出手机号登录
    private void exitPhoneLogin() {
        binding.closebtn.setOnClickListener(v -> {
            UIUtil.closeDialog(phoneLoginDialog);
            loginListener.onCancel();
        });
    }

    private void initView(Activity activity) {
        // Each watcher copies the whole current text on every change and rechecks the buttons; the
        // before and after hooks play no part.
        binding.editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = s.toString();
                checkLogin();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.editVcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                vCode = s.toString();
                checkLogin();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void checkLogin() {
        // Example: with 11 phone characters and code "123", the code button lights but bind stays
        // grey. A fourth digit enables bind, and a fifth disables it again, because the code
        // length must be exactly 4.
        if (isPhoneNumber(phone)) {
            binding.btnGetvcode.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_bg_bule));
            binding.btnGetvcode.setClickable(true);

            if (vCode.length() == 4) {
                binding.btnLogin.setClickable(true);
                binding.btnLogin.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_login));
            } else {
                binding.btnLogin.setClickable(false);
                binding.btnLogin.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_login_grey));
            }

        } else {
            // Any phone length other than 11 greys out both buttons, whatever the code field
            // holds.
            binding.btnGetvcode.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_shape_gray));
            binding.btnGetvcode.setClickable(false);
            binding.btnLogin.setClickable(false);
            binding.btnLogin.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_login_grey));
        }
    }

    //获取验证码
    private void clickGetCode(Activity activity) {
        binding.btnGetvcode.setOnClickListener(v -> {
            // Reads the field directly, shadowing the phone field, so the request uses exactly the
            // text shown when the button is tapped.
            String phone = binding.editPhone.getText().toString();
            isPhone = isPhoneNumber(phone);
            if (isPhone == true) {
                getCode(phone, activity);
            } else {
                Tips.tip("您输入的手机号不正确");
            }
        });
    }

    private void getCode(String phone, Activity activity) {
        // Only a successful request starts the countdown. On failure the button stays usable, and
        // the failure object's text leads the error tip.
        MainMgr.getInstance().requestSMSCode(phone, new IGetDataListener<String>() {
            @Override
            public void onSuccess(String data) {
                waitTime(activity);
            }

            @Override
            public void onFailure(Object obj) {
                Tips.tip(obj.toString() + "手机号不合法");
            }
        });
    }

    public void waitTime(Activity activity) {
        // The binding is captured so that a later showDialog, which swaps in a new binding, cannot
        // move this countdown onto the new views.
        final PhoneLoginDialogBinding b = binding;
        activity.runOnUiThread(() -> {
            // Disabling is separate from the clickable flag that checkLogin sets, so typing during
            // the countdown does not let the button be tapped again.
            b.btnGetvcode.setEnabled(false);
            b.btnGetvcode.setText(60 + "s");
        });
        // The wait runs on a plain thread and posts each label change to the UI thread. With index
        // at 60 the label reads 59s, 58s … 0s, one second apart, and then the default text
        // returns.
        new Thread(() -> {
            int count = index;
            while (count > 0) {
                try {
                    Thread.sleep(1000);
                    count--;
                    final int left = count;
                    activity.runOnUiThread(() -> {
                        b.btnGetvcode.setText(left + "s");
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            activity.runOnUiThread(() -> {
                b.btnGetvcode.setEnabled(true);
                b.btnGetvcode.setText("获取验证码");
                index = 60;
            });
        }).start();
    }

    private void confirmPrivacy() {
        PrivacyConfirm.getInstance().showSmallDialog(context, new IPrivacyDialogListener() {
            @Override
            public void onOK() {
                login();
            }

            @Override
            public boolean onAgreement() {
                H5Dialog.getInstance().showAgreement(context);
                return false;
            }

            @Override
            public boolean onPrivacy() {
                H5Dialog.getInstance().showPrivacy(context);
                return false;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(Object obj) {
            }
        });
    }

    /**
     * Only the length is tested: any 11-character text passes, while 10 or 12 characters fail. A
     * null argument would throw.
     */
    public Boolean isPhoneNumber(String phone) {
        return phone.length() == 11;
    }
}
