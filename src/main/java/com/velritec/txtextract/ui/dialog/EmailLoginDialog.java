/*
 * Bottom-anchored dialog for signing in with an email address and an emailed verification code.
 * Text watchers recompute whether the email matches the pattern and whether the code has four
 * characters, and those flags drive the get-code and login buttons. Requesting a code starts a
 * 180-second countdown that keeps the get-code button disabled. Login needs the privacy consent
 * held in a view model; otherwise a PrivacyConfirmDialog asks for it, and its result triggers the
 * login.
 */
package com.velritec.txtextract.ui.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DialogEmailLoginBinding;
import com.velritec.txtextract.ui.fragment.LoginFragment;
import com.priratra.globallibs.business.AccountMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.dialog.Loading;
import com.priratra.globallibs.ui.dialog.Tips;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class EmailLoginDialog extends DialogFragment {
    private DialogEmailLoginBinding binding;
    private LoginFragment.PrivacyConfirmViewModel privacyConfirmViewModel;
    /**
     * Current validity of the email field, set by its text watcher and also read when the
     * countdown ends.
     */
    private boolean isEmail;
    private boolean isVCode;
    private CountDownTimer count;
    /**
     * True while the resend countdown runs; the email watcher reads it so that a valid email
     * cannot re-enable the get-code button early.
     */
    private boolean isCounting;
    /**
     * Request key of the fragment result sent to the parent fragment manager after a successful
     * login.
     */
    public static final String LOGIN_SUCCESS = "EmailLoginDialogSuccess";

    public static EmailLoginDialog newInstance() {
        Bundle args = new Bundle();
        EmailLoginDialog fragment = new EmailLoginDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, when the dialog window exists, to pin the dialog to the bottom at
        // full width and content height.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogEmailLoginBinding.inflate(inflater, container, false);
        privacyConfirmViewModel = new ViewModelProvider(this).get(LoginFragment.PrivacyConfirmViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        initTimer();
        setClick();
        setListener();
    }

    //初始化View
    private void initView() {
        UIUtil.initPolicyText(requireActivity(), binding.policyText,
                v -> {
                    privacyConfirmViewModel.privacyConfirm.setValue(!privacyConfirmViewModel.privacyConfirm.getValue());
                });
    }

    //注册计时器
    private void initTimer() {
        // Runs 180000 ms with a tick every 1000 ms; this one timer object is restarted for each
        // code request.
        count = new CountDownTimer(180000, 1000) {
            // Each tick decrements before displaying, so the first tick, which CountDownTimer
            // delivers on start, shows 179s.
            int second = 180;

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can arrive after the dialog is detached, when requireContext would throw,
                // so the update is skipped.
                if (!isAdded()) {
                    return;
                }
                binding.btnGetvcode.setBackground(ContextCompat.getDrawable(requireContext(), com.priratra.globallibs.R.drawable.btn_shape_gray));
                binding.btnGetvcode.setEnabled(false);
                second--;
                binding.btnGetvcode.setText(second + "s");
            }

            @Override
            public void onFinish() {
                // Resetting the counter and the flag lets the same timer start again from 180; the
                // flag is cleared before the isAdded check so it resets even when detached.
                second = 180;
                isCounting = false;
                if (!isAdded()) {
                    return;
                }
                binding.btnGetvcode.setBackground(ContextCompat.getDrawable(requireContext(), com.priratra.globallibs.R.drawable.btn_shape_orange));
                // The button is re-enabled only if the email still matches, since it may have been
                // edited during the countdown.
                binding.btnGetvcode.setEnabled(isEmail);
                binding.btnGetvcode.setText(getString(com.priratra.langlibs.R.string.btn_get_vcode));
            }
        };
    }

    //点击事件
    private void setClick() {
        //返回
        binding.back.setOnClickListener(v -> {
            dismiss();
        });
        //获取验证码按钮
        binding.btnGetvcode.setOnClickListener(v -> {
            Loading.show((AppCompatActivity) requireActivity());
            // The countdown starts only after the server reports success; a failure leaves the
            // button usable.
            MainMgr.getInstance().emailCode(binding.editEmail.getText().toString(), new IGetDataListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    Loading.hide();
                    if (isAdded()) {
                        Tips.tip(com.priratra.langlibs.R.string.msg_code_sent);
                    }
                    // count is null once the view is destroyed, so a reply that arrives later does
                    // not start a countdown.
                    if (count != null) {
                        isCounting = true;
                        count.start();
                    }
                }

                @Override
                public void onFailure(Object data) {
                    Loading.hide();
                    if (isAdded()) {
                        Tips.tipSysErr(data);
                    }
                }
            });

        });
        //邮箱登录（登录按钮）
        binding.btnLogin.setOnClickListener(v -> {
            // Without consent, PrivacyConfirmDialog is shown as a child, and the PrivacyConfirm
            // result listener in setListener finishes the login.
            if (privacyConfirmViewModel.privacyConfirm.getValue()) {
                emailLogin();
            } else {
                PrivacyConfirmDialog
                        .newInstance()
                        .show(getChildFragmentManager(), "PrivacyConfirmDialog");
            }
        });
        //协议同意框
        binding.agreementBar.setOnClickListener(v -> {
            privacyConfirmViewModel.privacyConfirm.setValue(!privacyConfirmViewModel.privacyConfirm.getValue());
        });
    }

    //各种监听
    private void setListener() {
        // Tied to the view lifecycle; redraws the checkbox whenever consent changes, whether from
        // a tap or from the confirm dialog.
        privacyConfirmViewModel.privacyConfirm.observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) {
                binding.checkbox.setBackgroundResource(R.drawable.checkbox_true);
            } else {
                binding.checkbox.setBackgroundResource(R.drawable.checkbox_false);
            }
        });
        binding.editEmail.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Validity is recomputed on every edit, and both buttons follow it immediately; the
                // get-code button stays disabled while the resend countdown runs.
                isEmail = isEmail(charSequence.toString());
                binding.btnGetvcode.setEnabled(isEmail && !isCounting);
                binding.btnLogin.setClickable(isEmail && isVCode);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        binding.editVcode.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A code is complete at exactly four characters after trimming, so " 1234 "
                // passes.
                isVCode = charSequence.toString().trim().length() == 4;
                binding.btnLogin.setEnabled(isEmail && isVCode);
                binding.btnLogin.setClickable(isEmail && isVCode);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Registered on the child manager, where PrivacyConfirmDialog is shown; the result records
        // consent before logging in.
        getChildFragmentManager().setFragmentResultListener("PrivacyConfirm", getViewLifecycleOwner(), (requestKey, result) -> {
            privacyConfirmViewModel.privacyConfirm.setValue(true);
            emailLogin();
        });
    }

    //判断邮箱格式是否正确
    private boolean isEmail(String email) {
        Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        return pattern.matcher(email).matches();
    }

    // 邮箱登录
    public void emailLogin() {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        Loading.show(activity);
        // Sends the raw email and code text; any failure shows the code-error tip whatever the
        // cause.
        AccountMgr.getInstance().emailLoginV2(activity, binding.editEmail.getText().toString(), binding.editVcode.getText().toString(), new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                Loading.hide();
                // The result is posted before dismissing so the parent can react to the successful
                // login.
                getParentFragmentManager().setFragmentResult(LOGIN_SUCCESS, new Bundle());
                dismiss();
            }

            @Override
            public void onFailure(Object data) {
                Loading.hide();
                Tips.tip(com.priratra.langlibs.R.string.lb_code_error);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks that would touch the released binding, and clearing isCounting
        // lets a recreated view enable the get-code button.
        if (count != null) {
            count.cancel();
            count = null;
            isCounting = false;
        }
        binding = null;
    }
}
