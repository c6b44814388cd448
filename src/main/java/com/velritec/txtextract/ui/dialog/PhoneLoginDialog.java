/*
 * Bottom sheet for signing in with a phone number and a texted code. Two text watchers enable the
 * get-code button only for an 11-character number, and the login button only when a 4-character
 * code is also entered. A 180-second CountDownTimer locks the get-code button after each code is
 * sent. Login first requires the privacy flag held in a view model owned by this dialog; if it is
 * off, PrivacyConfirmDialog opens in the child fragment manager, and its CONFIRM result turns the
 * flag on and logs in. Success posts LOGIN_SUCCESS to the parent fragment manager and dismisses.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DialogPhoneLoginBinding;
import com.velritec.txtextract.ui.fragment.LoginFragment;
import com.priratra.globallibs.business.AccountMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.dialog.Loading;
import com.priratra.globallibs.ui.dialog.Tips;

public class PhoneLoginDialog extends DialogFragment {
    private DialogPhoneLoginBinding binding;
    private LoginFragment.PrivacyConfirmViewModel privacyConfirmViewModel;
    /**
     * Created in onViewCreated and started only after the server confirms a code was sent;
     * cancelled and cleared in onDestroyView.
     */
    private CountDownTimer count;
    /**
     * Written by the two text watchers and read by both, so each field's check combines with the
     * other field's last result.
     */
    private boolean isPhone, isVCode;
    public static final String LOGIN_SUCCESS = "PhoneLoginDialogSuccess";

    public static PhoneLoginDialog newInstance() {
        Bundle args = new Bundle();
        PhoneLoginDialog fragment = new PhoneLoginDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogPhoneLoginBinding.inflate(inflater, container, false);
        // Scoped to this dialog, so the privacy flag belongs to this dialog instance rather than
        // to an instance owned elsewhere.
        privacyConfirmViewModel = new ViewModelProvider(this).get(LoginFragment.PrivacyConfirmViewModel.class);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initTimer();
        setClick();
        setListener();
    }

    private void initView() {
        // Tapping the policy text toggles the flag, the same toggle the agreement bar performs.
        UIUtil.initPolicyText(requireActivity(), binding.policyText, v -> privacyConfirmViewModel.privacyConfirm.setValue(!privacyConfirmViewModel.privacyConfirm.getValue()));
    }

    private void initTimer() {
        // Ticks once a second for three minutes; second is the label's own counter, separate from
        // millisUntilFinished.
        count = new CountDownTimer(180 * 1000, 1000) {
            int second = 180;

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isAdded()) {
                    return;
                }
                binding.btnGetvcode.setBackground(ContextCompat.getDrawable(requireContext(), com.priratra.globallibs.R.drawable.btn_shape_gray));
                binding.btnGetvcode.setEnabled(false);
                // Decrements before display, so the first tick after start shows 179s and later
                // ticks count down from there.
                second -= 1;
                binding.btnGetvcode.setText(second + "s");
            }

            @Override
            public void onFinish() {
                // Reset before the isAdded check, so the next start again counts from 180 even if
                // this finish came while detached.
                second = 180;
                if (!isAdded()) {
                    return;
                }
                binding.btnGetvcode.setBackground(ContextCompat.getDrawable(requireContext(), com.priratra.globallibs.R.drawable.btn_shape_orange));
                binding.btnGetvcode.setEnabled(true);
                binding.btnGetvcode.setText(getString(com.priratra.langlibs.R.string.btn_get_vcode));
            }
        };
    }

    private void setClick() {
        binding.back.setOnClickListener(v -> dismiss());

        binding.btnGetvcode.setOnClickListener(v -> {
            // The watcher only enables this button for an 11-character number, and the text is
            // sent untrimmed.
            Loading.show((AppCompatActivity) requireActivity());
            MainMgr.getInstance().getSmsCode(binding.editPhone.getText().toString(), new IGetDataListener<String>() {
                @Override
                public void onSuccess(String s) {
                    Loading.hide();
                    if (isAdded()) {
                        Tips.tip(com.priratra.langlibs.R.string.msg_code_sent);
                    }
                    // count is nulled in onDestroyView, so a reply that arrives after the view is
                    // gone does not start the timer.
                    if (count != null) {
                        count.start();
                    }
                }

                @Override
                public void onFailure(Object o) {
                    Loading.hide();
                    if (isAdded()) {
                        Tips.tipSysErr(o);
                    }
                }
            });
        });

        binding.btnLogin.setOnClickListener(v -> {
            // Without consent, login waits for the confirmation dialog, and its result listener in
            // setListener completes the login.
            if (privacyConfirmViewModel.privacyConfirm.getValue()) {
                phoneLogin();
            } else {
                PrivacyConfirmDialog.newInstance().show(getChildFragmentManager(), "PrivacyConfirmDialog");
            }
        });

        binding.agreementBar.setOnClickListener(v -> privacyConfirmViewModel.privacyConfirm.setValue(!privacyConfirmViewModel.privacyConfirm.getValue()));

    }

    private void setListener() {
        // Bound to the view lifecycle, so the observer stops with the view and re-attaches on
        // recreation, redrawing the checkbox from the current flag.
        privacyConfirmViewModel.privacyConfirm.observe(getViewLifecycleOwner(), isCheck -> {
            if (isCheck) {
                binding.checkbox.setBackgroundResource(R.drawable.checkbox_true);
            } else {
                binding.checkbox.setBackgroundResource(R.drawable.checkbox_false);
            }
        });

        TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is taken untrimmed, while the code check trims; each edit
                // re-evaluates both buttons.
                isPhone = s.toString().length() == 11;
                binding.btnGetvcode.setEnabled(isPhone);
                binding.btnLogin.setEnabled(isPhone && isVCode);
                binding.btnLogin.setClickable(isPhone && isVCode);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        binding.editPhone.addTextChangedListener(phoneWatcher);

        TextWatcher vcodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A code counts only if it has exactly four characters after trimming, and login
                // still needs a valid phone length too.
                isVCode = s.toString().trim().length() == 4;
                binding.btnLogin.setEnabled(isPhone && isVCode);
                binding.btnLogin.setClickable(isPhone && isVCode);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        binding.editVcode.addTextChangedListener(vcodeWatcher);

        // Listens on the child manager because PrivacyConfirmDialog is shown there and posts to
        // its own parent manager.
        getChildFragmentManager().setFragmentResultListener(PrivacyConfirmDialog.CONFIRM, getViewLifecycleOwner(), (requestKey, result) -> {
            privacyConfirmViewModel.privacyConfirm.setValue(true);
            phoneLogin();
        });
    }

    private void phoneLogin() {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        Loading.show(activity);
        // Both fields are sent as they stand, so the code goes untrimmed even though the watcher
        // trimmed it when checking.
        AccountMgr.getInstance().PhoneLoginV2(activity, binding.editPhone.getText().toString(), binding.editVcode.getText().toString(), new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Loading is hidden before the isAdded check, so the overlay goes away even if the
                // dialog was closed in the meantime.
                Loading.hide();
                if (!isAdded()) {
                    return;
                }
                getParentFragmentManager().setFragmentResult(LOGIN_SUCCESS, new Bundle());
                dismiss();
            }

            @Override
            public void onFailure(Object o) {
                Loading.hide();
                if (isAdded()) {
                    Tips.tipSysErr(o);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (count != null) {
            count.cancel();
            count = null;
        }
        binding = null;
    }
}
