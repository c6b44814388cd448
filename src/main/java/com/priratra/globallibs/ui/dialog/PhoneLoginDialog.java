/*
 * Phone-number and SMS-code login, shown as a bottom dialog built on BaseBottomDialog.
 * onCreateView inflates the layout and wires its controls, and text watchers keep phone and vCode
 * current and call checkLogin to switch the code and login buttons. Both a code request and a
 * login go through confirmPrivacy first unless the agreement is already ticked. A code request
 * starts a 60-second countdown. Login goes through AccountMgr.PhoneLoginV2 and reports through the
 * listener and close() of the base dialog. getInstance returns one shared instance, while the
 * binding and activity are replaced each time the view is created.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseBottomDialog;
import com.priratra.globallibs.business.AccountMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.databinding.PhoneLoginDialogBinding;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IPrivacyDialogListener;
import com.priratra.globallibs.ui.UIUtil;

/**
 * 手机验证码登录
 */
public class PhoneLoginDialog extends BaseBottomDialog {
    private static PhoneLoginDialog instance;

    public static PhoneLoginDialog getInstance() {
        if (instance == null) {
            instance = new PhoneLoginDialog();
        }
        return instance;
    }


    private PhoneLoginDialogBinding binding;
    private Activity context;
    private Boolean isPhone;
    /**
     * Countdown length in seconds, read when waitTime's thread starts and set back to 60 when it
     * finishes.
     */
    private int index = 60;
    /**
     * Tracks the agreement checkbox; initRadioButton and confirmPrivacy keep it in step with the
     * check state.
     */
    private Boolean rb_agrment = false;

    public static boolean PrivacyAgreed;

    // 当前输入的手机号码
    private String phone = "";
    // 当前输入的验证码
    private String vCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated with attachToRoot false and returned, so the dialog framework
        // attaches it; the activity is stored here for every handler wired below.
        this.binding = PhoneLoginDialogBinding.inflate(inflater, container, false);
        this.context = (Activity) getActivity();
        initView(context);//初始化界面
        exitPhoneLogin();
        clickGetCode(context);//验证码
        clickLogin();
        clickPrivacyPolicy();//隐私政策

        initRadioButton();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus is also requested once the view exists, alongside the delayed request in initView.
        UIUtil.focusEditText(binding.editPhone);
    }

    private void initRadioButton() {
        binding.rbLoginPage.setOnClickListener(v -> {
            if (rb_agrment) {
                binding.rbLoginPage.setChecked(false);
                rb_agrment = false;
            } else {
                binding.rbLoginPage.setChecked(true);
                rb_agrment = true;
            }
        });

        // Each new view starts unticked, so confirmPrivacy asks again unless the box is ticked or
        // the small dialog is agreed to.
        binding.rbLoginPage.setChecked(false);
        rb_agrment = false;
    }

    //点击登录
    private void clickLogin() {
        // A ticked box logs in directly. Otherwise confirmPrivacy runs login once the user agrees,
        // or at once if rb_agrment is already true.
        binding.btnLogin.setOnClickListener(v -> {
            if (binding.rbLoginPage.isChecked()) {
                login();
            } else {
                confirmPrivacy(o -> {
                    login();
                });
            }
        });
        // setOnClickListener leaves the button clickable, so it is switched off here until
        // checkLogin sees an 11-character phone and a 4-character code.
        binding.btnLogin.setClickable(false);
    }

    //登录
    private void login() {
        // The cast requires the hosting activity to be an AppCompatActivity.
        AccountMgr.getInstance().PhoneLoginV2((AppCompatActivity) context, phone, vCode, new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // On success the dialog closes before onOK. On failure the failure object is
                // passed on and a fixed tip is shown.
                close();
                listener.onOK();
            }

            @Override
            public void onFailure(Object obj) {
                listener.onFailed(obj);
                Tips.tip("验证码或手机号错误");
            }
        });
    }

    private void clickPrivacyPolicy() {
        binding.tvPrivacyPolicy.setOnClickListener(v -> {
            H5Dialog.getInstance().showPrivacy(context);
        });

        binding.tvUserAgreement.setOnClickListener(v -> {
            H5Dialog.getInstance().showAgreement(context);
        });
    }

    //退出手机号登录
    private void exitPhoneLogin() {
        binding.closebtn.setOnClickListener(v -> {
            close();
        });
    }

    private void initView(Activity activity) {
        // Each watcher copies the full current text on every change and rechecks the buttons.
        binding.editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
                phone = s.toString();
                checkLogin();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.editVcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
                vCode = s.toString();
                checkLogin();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Focus is requested 200 ms later, after this method has returned.
        binding.editPhone.postDelayed(() -> {
            //获取焦点
            binding.editPhone.requestFocus();
        }, 200);
        // The fields are cleared after the watchers are attached, so the empty text passes through
        // them. That resets phone and vCode left from an earlier showing of this shared instance,
        // and checkLogin greys out both buttons.
        binding.editPhone.setText("");
        binding.editVcode.setText("");

    }

    private void checkLogin() {
        // Example: an 11-character phone with code "12" enables only the code button, and "1234"
        // also enables login. A 10-character phone disables both.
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
            binding.btnGetvcode.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_shape_gray));
            binding.btnGetvcode.setClickable(false);
            binding.btnLogin.setClickable(false);
            binding.btnLogin.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_login_grey));
        }
    }

    //获取验证码
    private void clickGetCode(Activity activity) {
        binding.btnGetvcode.setOnClickListener(v -> {
            // Reads the field directly at tap time, shadowing the phone field.
            String phone = binding.editPhone.getText().toString();
            //判断手机号码格式是否正确
            isPhone = isPhoneNumber(phone);
            if (isPhone == true) {
                //如果需要隐私政策确认，则弹出对话框
                confirmPrivacy(o -> getCode(phone, activity));
            } else {
                Tips.tip("您输入的手机号不正确");
            }
        });
    }

    private void getCode(String phone, Activity activity) {
        // Only success starts the countdown; on failure the failure object's text leads the error
        // tip.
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
        // The binding is captured so the countdown keeps updating the views it started on, even if
        // onCreateView later replaces the binding.
        final PhoneLoginDialogBinding b = binding;
        activity.runOnUiThread(() -> {
            // Disabled is separate from the clickable flag that checkLogin sets, so typing during
            // the countdown cannot re-arm the button.
            b.btnGetvcode.setEnabled(false);
            b.btnGetvcode.setText(60 + "s");
        });
        // Counts down from index on a plain thread, posting each label to the UI thread: 59s, 58s
        // … 0s, then the default text.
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
                    // The interrupt is logged through AppUtil, and because count was not
                    // decremented, that second is slept again.
                    AppUtil.e(e);
                }
            }
            activity.runOnUiThread(() -> {
                b.btnGetvcode.setEnabled(true);
                b.btnGetvcode.setText("获取验证码");
                index = 60;
            });
        }).start();
    }

    private void confirmPrivacy(IExecListener<?> listener) {
        // When the box is already ticked the action runs without a dialog; onOK below ticks it, so
        // later actions skip the dialog too.
        if (rb_agrment) {
            listener.onSuccess(null);
        } else {
            PrivacyConfirm.getInstance().showSmallDialog(context, new IPrivacyDialogListener() {
                @Override
                public void onOK() {
                    // The checkbox and flag are updated together before the action, keeping
                    // clickLogin's isChecked test and this rb_agrment test in agreement.
                    binding.rbLoginPage.setChecked(true);
                    rb_agrment = true;
                    listener.onSuccess(null);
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

                // Cancel and failure do nothing, so the pending action is dropped.
                @Override
                public void onCancel() {
                }

                @Override
                public void onFailed(Object obj) {
                }
            });
        }
    }

    public Boolean isPhoneNumber(String phone) {
        // Only the length is checked: any 11-character text passes and other lengths fail.
        return phone.length() == 11;
    }
}
