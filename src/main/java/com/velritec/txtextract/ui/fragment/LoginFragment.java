/*
 * Login screen that needs a privacy-policy tick before the main login runs. On Google builds the
 * main login is Google sign-in and the secondary one is an email dialog. On other builds they are
 * WXLoginV2 and a phone dialog. Every successful path posts an empty fragment result to the parent
 * under requestKey, then navigates up. The tick state lives in a fragment-scoped ViewModel whose
 * observer redraws the checkbox.
 */
package com.velritec.txtextract.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.FragmentLoginBinding;
import com.velritec.txtextract.helper.State;
import com.velritec.txtextract.ui.dialog.EmailLoginDialog;
import com.velritec.txtextract.ui.dialog.PhoneLoginDialog;
import com.velritec.txtextract.ui.dialog.PrivacyConfirmDialog;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseFragment;
import com.priratra.globallibs.business.AccountMgr;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.dialog.Loading;
import com.priratra.globallibs.ui.dialog.Tips;

public class LoginFragment extends BaseFragment {
    public static final String LOGIN_SUCCESS = "LoginFragmentSuccess";
    /**
     * Key the success result is posted under, so the screen that opened login can tell which of
     * its flows finished.
     */
    private String requestKey = LOGIN_SUCCESS;
    private FragmentLoginBinding binding;
    /**
     * Scoped to this fragment, so the tick survives configuration changes but not leaving the
     * screen.
     */
    private PrivacyConfirmViewModel privacyConfirmViewModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The caller may pass "requestKey"; without it LOGIN_SUCCESS is used.
            requestKey = getArguments().getString("requestKey", requestKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLoginBinding.inflate(inflater, container, false);
        privacyConfirmViewModel = new ViewModelProvider(this).get(PrivacyConfirmViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setClick();
        setListener();
    }

    private void initView() {
        binding.appName.setText(AppUtil.getAppName());
        if (AppUtil.isGoogle()) {
            binding.mainLogin.setText("Google Login");
            binding.otherLogin.setImageResource(R.drawable.email);
        }
        // Tapping the policy text toggles the tick, the same as tapping the agreement bar.
        UIUtil.initPolicyText(requireActivity(), binding.policyText, unused -> {
            //点击用户隐私政策文字，切换选框状态
            privacyConfirmViewModel.privacyConfirm.setValue(!privacyConfirmViewModel.privacyConfirm.getValue());
        });
    }

    private void setClick() {
        binding.back.setOnClickListener((view) ->
                NavHostFragment.findNavController(this).navigateUp());
        binding.mainLogin.setOnClickListener((view) ->
        {
            // Without the tick, the confirmation dialog opens; its "PrivacyConfirm" result is
            // handled in setListener.
            if (privacyConfirmViewModel.privacyConfirm.getValue()) {
                if (AppUtil.isGoogle()) {
                    googleLogin();
                } else {
                    wxLogin();
                }
            } else {
                //弹出框
                PrivacyConfirmDialog.newInstance().show(getChildFragmentManager(), "PrivacyConfirmDialog");
            }
        });

        binding.otherLogin.setOnClickListener((view) ->
        {
            if (AppUtil.isGoogle()) {
                // Each dialog reports success under its own key, which setListener picks with the
                // same isGoogle test.
                EmailLoginDialog.newInstance().show(getChildFragmentManager(), "EmailLoginDialog");
            } else {
                PhoneLoginDialog.newInstance().show(getChildFragmentManager(), "PhoneLoginDialog");
            }
        });
        binding.agreementBar.setOnClickListener((view) ->
        {
            privacyConfirmViewModel.privacyConfirm.setValue(!privacyConfirmViewModel.privacyConfirm.getValue());
        });
    }

    private void setListener() {
        privacyConfirmViewModel.privacyConfirm.observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) {
                binding.checkbox.setBackgroundResource(R.drawable.checkbox_true);
            } else {
                binding.checkbox.setBackgroundResource(R.drawable.checkbox_false);
            }
        });

        //登录政策确认回调
        getChildFragmentManager().setFragmentResultListener("PrivacyConfirm",
                getViewLifecycleOwner(), (requestKey, result) -> {
                    privacyConfirmViewModel.privacyConfirm.setValue(true);
                    if (AppUtil.isGoogle()) {
                        googleLogin();
                    } else {
                        wxLogin();
                    }
                });

        // Must match the dialog opened by otherLogin; a listener on the other key would never
        // fire.
        String successKey = AppUtil.isGoogle() ? "EmailLoginDialogSuccess" : "PhoneLoginDialogSuccess";

        //登录对话框成功回调
        getChildFragmentManager().setFragmentResultListener(successKey,
                getViewLifecycleOwner(), (requestKey, result) -> {
                    // The result is posted before navigating up, so the caller's listener receives
                    // it when it becomes active again.
                    getParentFragmentManager().setFragmentResult(this.requestKey, new Bundle());
                    runUI(() -> NavHostFragment.findNavController(LoginFragment.this).navigateUp());

                });

    }

    //微信(服务号)登录
    private void wxLogin() {
        final AppCompatActivity activity = (AppCompatActivity) requireActivity();

        // Loading is shown before the async call and hidden in both callbacks.
        Loading.show(activity);
        AccountMgr.getInstance().WXLoginV2(activity, new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                Loading.hide();
                getParentFragmentManager().setFragmentResult(requestKey, new Bundle());
                runUI(() -> NavHostFragment.findNavController(LoginFragment.this).navigateUp());
            }

            @Override
            public void onFailure(Object msg) {
                Loading.hide();
                // The error tip is shown only while the fragment is still attached.
                if (isAdded()) {
                    Tips.tipSysErr(msg);
                }
            }
        });
    }

    /**
     * Follows the same flow as wxLogin, but calls googleLoginV2.
     */
    public void googleLogin() {
        final AppCompatActivity activity = (AppCompatActivity) requireActivity();
        Loading.show(activity);
        AccountMgr.getInstance().googleLoginV2(activity, new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                Loading.hide();
                getParentFragmentManager().setFragmentResult(requestKey, new Bundle());
                runUI(() -> NavHostFragment.findNavController(LoginFragment.this).navigateUp());
            }

            @Override
            public void onFailure(Object msg) {
                Loading.hide();
                if (isAdded()) {
                    Tips.tipSysErr(msg);
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    public static class PrivacyConfirmViewModel extends ViewModel {
        /**
         * Starts unticked; the constructor ticks it on Google builds.
         */
        public State<Boolean> privacyConfirm = new State<>(false);

        public PrivacyConfirmViewModel() {
            if (AppUtil.isGoogle()) {
                //Google版本默认已经勾选
                this.privacyConfirm.setValue(true);
            }

        }
    }
}
