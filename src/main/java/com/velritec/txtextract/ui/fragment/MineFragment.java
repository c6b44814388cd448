/*
 * Runs the account screen: a login entry, VIP entry points, legal links and account actions, all
 * kept in step with the isLogin and isVip LiveData of the activity-scoped MainState. Actions that
 * need a logged-in user run at once, or first open the login screen with a request key. A fragment
 * result on the parent manager under that key then runs the matching action, either the camera or
 * VIP. Logout goes through a confirmation dialog that answers on the child manager. All observers
 * and result listeners are bound to the view lifecycle, so they end with the view.
 */
package com.velritec.txtextract.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.velritec.txtextract.LaunchActivity;
import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.FragmentMineBinding;
import com.velritec.txtextract.ui.activity.BaseMainActivity;
import com.velritec.txtextract.ui.dialog.GoogleVipDialog;
import com.velritec.txtextract.ui.dialog.TipDialog;
import com.velritec.txtextract.utile.ViewUtil;
import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.AccountMgr;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.permission.PermissionTool;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.activities.ComplaintActivity;
import com.priratra.globallibs.ui.activities.CustomerServiceActivity;
import com.priratra.globallibs.ui.activities.DeleteAccountActivity;
import com.priratra.globallibs.ui.activities.RevokePrivacyPolicyActivity;
import com.priratra.globallibs.ui.dialog.H5Dialog;
import com.priratra.globallibs.ui.dialog.Tips;

public class MineFragment extends Fragment {

    private FragmentMineBinding binding;
    private NavController navController;
    private BaseMainActivity.MainState mainState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentMineBinding.inflate(inflater, container, false);
        // MainState comes from the activity's ViewModelStore, so this screen shares the same
        // isLogin and isVip values with the activity's other fragments instead of getting its own
        // copy.
        mainState = new ViewModelProvider(requireActivity()).get(BaseMainActivity.MainState.class);
        navController = NavHostFragment.findNavController(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setClick();
        setListener();
    }

    private void initView() {
        // On the Google build the beian, complaint and revoke rows are hidden; on other builds
        // only the beian row is filled in and the other two stay as laid out.
        if (AppUtil.isGoogle()) {
            binding.beian.setVisibility(View.GONE);
            binding.complaint.setVisibility(View.GONE);
            binding.revoke.setVisibility(View.GONE);
        } else {
            UIUtil.initBeian(requireActivity(), binding.beian);
        }
        binding.mine.setSelected(true);
    }

    private void setClick() {
        // navigateUp pops back to the previous destination instead of pushing a new one.
        binding.main.setOnClickListener(v -> NavHostFragment.findNavController(MineFragment.this).navigateUp());

        binding.btnCamera.setOnClickListener(v -> {
            // A click goes on only when isFastClick returns true; every other return value drops
            // it.
            if (!ViewUtil.isFastClick()) {
                return;
            }

            // isLogin is unboxed here, so it must already hold a non-null value before any click
            // arrives.
            if (mainState.isLogin.getValue()) {
                toCamera();
            } else {
                Bundle bundle = new Bundle();
                // The listener registered under this same key in setListener calls toCamera when a
                // result with this key reaches the parent fragment manager.
                bundle.putString("requestKey", "MineFragmentToCamera");
                navController.navigate(R.id.to_loginFragment, bundle);
            }

        });


        /**
         * 登录
         */
        binding.userInfo.setOnClickListener(v -> {
            if (!ViewUtil.isFastClick()) {
                return;
            }
            // No request key is passed, so no follow-up action runs after this login. Once the
            // user is registered, setListener makes this view non-clickable.
            navController.navigate(R.id.to_loginFragment);
        });

        binding.vipCneter.setOnClickListener(v -> {
            if (!ViewUtil.isFastClick()) {
                return;
            }
            // The VIP center and the banner below follow the same login-or-VIP path and send the
            // same request key; only the recorded event label differs.
            AppEventRecorder.uiEvent("会员中心");
            if (mainState.isLogin.getValue()) {
                toVip();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("requestKey", "MineFragmentToVip");
                navController.navigate(R.id.to_loginFragment, bundle);
            }
        });

        //开通会员
        binding.toUp.setOnClickListener(v -> {
            if (!ViewUtil.isFastClick()) {
                return;
            }
            AppEventRecorder.uiEvent("VipBanner");
            if (mainState.isLogin.getValue()) {
                toVip();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("requestKey", "MineFragmentToVip");
                navController.navigate(R.id.to_loginFragment, bundle);
            }

        });

        binding.userAgreement.setOnClickListener(v -> H5Dialog.getInstance().showAgreement(requireActivity()));
        binding.privacyPolicy.setOnClickListener(v -> H5Dialog.getInstance().showPrivacy(requireActivity()));
        binding.feedback.setOnClickListener(v -> CustomerServiceActivity.open(requireContext()));
        // When the account-deletion screen reports back, the local session is logged out through
        // MainMgr.
        binding.cancelAccount.setOnClickListener(v -> DeleteAccountActivity.open(requireActivity(), userinfo -> MainMgr.getInstance().logout()));

        binding.logout.setOnClickListener(v -> {
            // The dialog is shown on the child manager, and its result key is also listened for on
            // the child manager in setListener, so both must stay on the same manager for logout
            // to fire.
            TipDialog.newInstance(getString(com.priratra.langlibs.R.string.btn_confirm_logo), "TipDialogLogoutOK")
                    .show(getChildFragmentManager(), "TipDialog");
        });

        binding.complaint.setOnClickListener(v -> ComplaintActivity.open(requireContext()));
        binding.revoke.setOnClickListener(v -> RevokePrivacyPolicyActivity.open(requireContext(), LaunchActivity.class));
    }

    private void setListener() {
        // Registration is read from AccountMgr and not from the emitted value, so a change in
        // isLogin only triggers the refresh. Example: a registered long-term VIP hides the toUp
        // banner; a visitor or a short-term VIP sees it.
        mainState.isLogin.observe(getViewLifecycleOwner(), isLogin -> {
            boolean isReg = AccountMgr.getInstance().isRegistered();
            binding.userInfo.setClickable(!isReg);
            binding.logout.setVisibility(ViewUtil.boolToVisibility(isReg));
            binding.cancelAccount.setVisibility(ViewUtil.boolToVisibility(isReg));

            ViewUtil.setUserInfo(binding.visitorHead, binding.username);

            if (isReg && MainMgr.getInstance().getUserinfo().isLongVip()) {
                binding.toUp.setVisibility(View.GONE);
            } else {
                binding.toUp.setVisibility(View.VISIBLE);
            }
        });

        mainState.isVip.observe(getViewLifecycleOwner(), isVip -> {
            // vipInfo appears only for a VIP outside the Google build, while vipTag appears for
            // any VIP.
            binding.vipInfo.setVisibility(ViewUtil.boolToVisibility(isVip && !AppUtil.isGoogle()));
            binding.vipTag.setVisibility(ViewUtil.boolToVisibility(isVip));

            if (isVip) {
                ViewUtil.setVipInfo(binding.vipInfo);
            }
        });

        getChildFragmentManager().setFragmentResultListener("TipDialogLogoutOK", getViewLifecycleOwner(), (requestKey, bundle) -> {
            MainMgr.getInstance().logout();
        });

        getParentFragmentManager().setFragmentResultListener("LoginFragmentSuccess", getViewLifecycleOwner(), (requestKey, bundle) -> {

        });

        // The bundle is ignored; the key alone selects the action, and the same holds for the VIP
        // listener below.
        getParentFragmentManager().setFragmentResultListener("MineFragmentToCamera", getViewLifecycleOwner(), (requestKey, bundle) -> {
            toCamera();
        });

        getParentFragmentManager().setFragmentResultListener("MineFragmentToVip", getViewLifecycleOwner(), (requestKey, bundle) -> {
            toVip();
        });
    }

    /**
     * On the Google build a purchase dialog opens on the parent manager; elsewhere the app
     * navigates to the VIP screen.
     */
    private void toVip() {
        if (AppUtil.isGoogle()) {
            GoogleVipDialog.newInstance(null, null, false).show(getParentFragmentManager(), "GoogleVipDialog");
        } else {
            navController.navigate(R.id.to_vipFragment);
        }
    }

    private void toCamera() {

        // The cast needs the hosting activity to be an AppCompatActivity.
        PermissionTool.requestCamera((AppCompatActivity) requireActivity(), (ok) -> {
            // The permission answer can arrive after the fragment was removed. Returning here
            // skips both the navigation and the tip in that case.
            if (!isAdded()) return;

            if (ok) {
                navController.navigate(R.id.to_cameraFragment);
            } else {
                Tips.tip(com.priratra.langlibs.R.string.lb_no_permission);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Observers bound to getViewLifecycleOwner have stopped by now, so no callback reaches the
        // cleared binding.
        binding = null;
    }


}
