/*
 * Bottom sheet that offers a yearly or monthly subscription and, when showAd is set, a rewarded ad
 * as another way to unlock. Prices arrive as LiveData from the GoogleMgr singleton and are written
 * into the plan buttons as they come in. Tapping a plan registers successlistener and starts the
 * purchase. The purchase event and a finished ad both end in onSuccess, which posts an empty
 * result under requestKey and dismisses. Separately, every teardown of the view posts an empty
 * result under backKey, so callers hear about closing as well as success.
 */
package com.velritec.txtextract.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DialogGoogleVipBinding;
import com.priratra.enlibs.AdMob;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.business.GoogleMgr;
import com.priratra.globallibs.event.AppEventCallback;
import com.priratra.globallibs.event.EventMessage;
import com.priratra.globallibs.listener.IADListener;
import com.priratra.globallibs.ui.dialog.Loading;
import com.priratra.globallibs.ui.dialog.Tips;

public class GoogleVipDialog extends BaseFragmentDialog {
    private DialogGoogleVipBinding binding;
    /**
     * Both keys default to empty, and an empty key means that result is never posted.
     */
    private String requestKey = "", backKey = "";
    private GoogleMgr googleMgr;
    private boolean showAd = false;

    // 20001: purchase-success event id
    final AppEventCallback successlistener = new AppEventCallback() {
        @Override
        public void handleMessage(EventMessage message) {
            removeListener(20001, successlistener);
            onSuccess();
        }
    };

    /**
     * Null keys are left out of the arguments, and onCreate then reads them back as empty strings
     * through the getString default.
     */
    public static GoogleVipDialog newInstance(String requestKey, String backKey, boolean showAd) {
        Bundle args = new Bundle();
        if (requestKey != null)
            args.putString("requestKey", requestKey);
        if (backKey != null)
            args.putString("backKey", backKey);
        args.putBoolean("showAd", showAd);
        GoogleVipDialog fragment = new GoogleVipDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        if (getArguments() != null) {
            requestKey = getArguments().getString("requestKey", "");
            backKey = getArguments().getString("backKey", "");
            showAd = getArguments().getBoolean("showAd", false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is only adjusted once it exists; it is pinned to the bottom and stretched to
        // fill the whole screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogGoogleVipBinding.inflate(inflater, container, false);
        googleMgr = GoogleMgr.getInstance();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        setClick();
    }

    private void initView() {
        if (showAd) {
            binding.watchAD.setVisibility(View.VISIBLE);
        } else {
            binding.watchAD.setVisibility(View.GONE);
        }


    }

    private void initData() {

        LiveData<String> yearly = googleMgr.getSkuPrice("yearly_vip_no_trial");
        LiveData<String> monthly = googleMgr.getSkuPrice("monthly_vip_3");

        // getSkuPrice may return null; in that case no observer is attached and the button keeps
        // its layout text.
        if (yearly != null) {
            yearly.observe(this, price -> {
                // Each price update rewrites the label as the localized plan name, a line break,
                // then the price.
                String str = String.format(getString(com.priratra.langlibs.R.string.store_yearlyPlan) + "\n" + price);
                binding.yearPayText.setText(str);
            });
        }


        if (monthly != null) {
            monthly.observe(this, price -> {
                String str = getString(com.priratra.langlibs.R.string.store_monthlyPlan) + "\n" + price;
                binding.monthPay.setText(str);
            });
        }

    }

    private void setClick() {
        binding.close.setOnClickListener(v -> dismiss());

        binding.yearPay.setOnClickListener(v -> {
            // Registering ahead of buySku means the listener is already waiting when the purchase
            // flow begins.
            initBuyListener();
            googleMgr.buySku(requireActivity(), "yearly_vip_no_trial");
        });

        binding.monthPay.setOnClickListener(v -> {
            initBuyListener();
            googleMgr.buySku(requireActivity(), "monthly_vip_3");
        });
        binding.watchAD.setOnClickListener(v -> {
            String id = "ca-app-pub-0000000000000000/0000000000";
            // The loading overlay stays up until the ad either shows or reports an error.
            Loading.show(aActivity());
            AdMob.showReward(requireActivity(), id, new IADListener() {
                @Override
                public void onErr(int code, String msg) {
                    Loading.hide();
                    // Loading is hidden even when the dialog has gone, but the error tip only
                    // appears while it is still attached.
                    if (isAdded()) {
                        Tips.tipSysErr(msg);
                    }
                }

                @Override
                public void onShow() {
                    Loading.hide();
                }

                @Override
                public void onFinish(int code, String msg) {
                    // Any completion callback counts as success here; the code and msg it receives
                    // are not checked.
                    GoogleVipDialog.this.onSuccess();
                }
            });
        });
    }

    private void initBuyListener() {
        removeListener(20001, successlistener);
        addListener(20001, successlistener);
    }

    private void onSuccess() {
        // Billing or ad callbacks can arrive after the dialog is detached, when
        // getParentFragmentManager would throw, so such late calls do nothing.
        if (!isAdded())
            return;
        if (!requestKey.isEmpty())
            getParentFragmentManager().setFragmentResult(requestKey, new Bundle());
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every teardown, including the one after onSuccess dismisses, so a caller
        // listening on both keys gets a backKey result after each requestKey result.
        if (!backKey.isEmpty())
            getParentFragmentManager().setFragmentResult(backKey, new Bundle());
        binding = null;
    }

}
