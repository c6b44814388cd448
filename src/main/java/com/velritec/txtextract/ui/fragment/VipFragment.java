/*
 * A membership purchase screen. Arguments supply an optional requestKey, which is posted when a
 * payment succeeds, and a backKey, which is posted whenever the view is destroyed. When the shared
 * login state turns true, the SKU list loads into three option cards: permanent, year and month. A
 * screen-scoped ViewModel holds the coupon flag, the selected plan and the pay method, and its
 * observers redraw prices, card highlights and the pay buttons. Claiming the coupon stores a
 * timestamp that a one-second timer counts down. pay() sends the chosen SKU and its price through
 * PayMgr. On success it navigates up, both at once and again in onResume, through needBack.
 */
package com.velritec.txtextract.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.velritec.txtextract.Constants;
import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.FragmentVipBinding;
import com.velritec.txtextract.helper.State;
import com.velritec.txtextract.ui.activity.BaseMainActivity;
import com.velritec.txtextract.ui.adapter.VipBannerAdapter;
import com.velritec.txtextract.utile.TimeUtil;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseFragment;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.business.OrderMgr;
import com.priratra.globallibs.business.PayMgr;
import com.priratra.globallibs.business.PayMonitorMgr;
import com.priratra.globallibs.entity.SkuInfoEntity;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.activities.CustomerServiceActivity;
import com.priratra.globallibs.ui.dialog.Tips;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class VipFragment extends BaseFragment {

    private String requestKey;
    private String backKey;
    private FragmentVipBinding binding;
    private VipFragmentStates mStates;
    private BaseMainActivity.MainState mainState;
    /**
     * The discount taken off the permanent plan's price while the coupon is active.
     */
    public final static int OFFER = 30;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, so a claimed coupon lasts 30 minutes.
     */
    public final static int COUPON_TIME = 30 * 60 * 1000;
    /**
     * Null until the SKUs load after login, and reset to null on logout. Indices 0, 1 and 2 map to
     * the permanent, year and month cards.
     */
    private List<SkuInfoEntity> skuList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty key means no caller asked for that result, so the later isEmpty checks skip
        // posting.
        requestKey = "";
        backKey = "";
        if (getArguments() != null) {
            requestKey = getArguments().getString("requestKey", "");
            backKey = getArguments().getString("backKey", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentVipBinding.inflate(inflater, container, false);
        mStates = new ViewModelProvider(this).get(VipFragmentStates.class);
        // Scoped to the activity, so the login state is shared with other screens. mStates is
        // scoped to this fragment only.
        mainState = new ViewModelProvider(requireActivity()).get(BaseMainActivity.MainState.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initBanner();
        setClick();
        setListener();
    }

    private void initView() {
        UIUtil.setCustomServiceLabel(requireActivity(), binding.customServiceLabel, "#9199A6", "#000000");
        UIUtil.setCustomServiceLabel(requireActivity(), binding.customServiceLabelBottom, "#9199A6", "#EEF1F5");
        binding.permanentVip.setGreatText("限时特惠");
        binding.yearVip.setGreatText("人气首选");
    }

    // 初始化banner
    private void initBanner() {
        List<Integer> images = new ArrayList<Integer>() {{
            add(R.mipmap.banner1);
            add(R.mipmap.banner2);
            add(R.mipmap.banner3);
        }};

        binding.banner.addBannerLifecycleObserver(this);
        VipBannerAdapter adapter = new VipBannerAdapter(images);
        binding.banner.setAdapter(adapter);
        binding.banner.setIndicator(new CircleIndicator(requireContext()));
        binding.banner.setBannerGalleryEffect(10, 10);
    }

    private void setClick() {
        binding.back.setOnClickListener(v -> {
            NavHostFragment.findNavController(this).navigateUp();
        });
        // 领取优惠券
        binding.couponGet.setOnClickListener(v -> {
            // Stores the claim time that getLeftTime counts from, then starts the ticking timer
            // that flips hasCoupon.
            AppStorage.putLong("leftTime", System.currentTimeMillis());
            mStates.timerStart();
        });
        binding.permanentVip.setOnClickListener(v -> {
            // The values 0 to 2 index skuList directly, in the observer and in pay().
            mStates.vipType.setValue(0);
        });
        binding.yearVip.setOnClickListener(v -> {
            mStates.vipType.setValue(1);
        });
        binding.monthVip.setOnClickListener(v -> {
            mStates.vipType.setValue(2);
        });
        binding.zfbPay.setOnClickListener(v -> {
            mStates.payMethod.setValue(0);
        });
        binding.wxPay.setOnClickListener(v -> {
            mStates.payMethod.setValue(1);
        });
        binding.btnPay.setOnClickListener(v -> {
            pay();
        });
        binding.bottomBtnPay.setOnClickListener(v -> {
            pay();
        });
        binding.feedback.setOnClickListener(v -> {
            CustomerServiceActivity.open(requireActivity());
        });
    }

    private void setListener() {
        mainState.isLogin.observe(getViewLifecycleOwner(), isLogin -> {
            if (isLogin) {
                // A long-term VIP hides the coupon and zeroes the stored claim time. getLeftTime
                // then goes far below zero, so the timer turns the coupon off on its next tick.
                if (MainMgr.getInstance().getUserinfo().isLongVip()) {
                    binding.coupon.setVisibility(View.GONE);
                    AppStorage.putLong("leftTime", 0);
                }
                OrderMgr.getInstance().initSku(Constants.SKU_ID, new IGetDataListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        // The callback is asynchronous and may arrive after detach, when
                        // requireActivity would throw.
                        if (!isAdded()) return;
                        // Needs at least three entries, because indices 0, 1 and 2 are read below.
                        skuList = OrderMgr.getInstance().getSkuList(0);
                        AppUtil.run(requireActivity(), () -> {
                            binding.permanentVip.setSku(skuList.get(0), 0);
                            binding.yearVip.setSku(skuList.get(1), 0);
                            binding.monthVip.setSku(skuList.get(2), 0);
                            // Resets the choice to the permanent plan and re-fires the vipType
                            // observer. That observer returned early while skuList was null, so
                            // now it renders the prices.
                            mStates.vipType.postValue(0);
                        });
                    }

                    @Override
                    public void onFailure(Object error) {
                        if (!isAdded()) return;
                        Tips.tipSysErr(requireActivity(), error);
                    }
                });
            } else {
                // Clearing the list makes pay() ask the user to log in first.
                skuList = null;
            }
        });
        mStates.hasCoupon.observe(getViewLifecycleOwner(), hasCoupon -> {
            if (hasCoupon) {
                binding.couponGet.setVisibility(View.GONE);
                binding.couponGot.setVisibility(View.VISIBLE);
                // Rewritten on every timer tick, because each tick sets hasCoupon, which turns the
                // countdown into a live clock.
                binding.couponDesc.setText(TimeUtil.timeToStringHms(getLeftTime()));
            } else {
                binding.couponGet.setVisibility(View.VISIBLE);
                binding.couponGot.setVisibility(View.GONE);
                binding.couponDesc.setText("满100立减30元");
            }
        });
        // 选择会员
        mStates.vipType.observe(getViewLifecycleOwner(), vipType -> {
            // Selections made before the SKUs load are ignored here. The load later posts 0 and
            // causes a redraw.
            if (skuList == null) return;
            int off = 0;
            if (mStates.hasCoupon.getValue()) {
                off = OFFER;
            }
            // The permanent card always shows its discounted price, whichever plan is selected.
            // Example: a realprice of 99 with the coupon gives setPrice(69), shown as "¥69".
            binding.permanentVip.setPrice(skuList.get(0).realprice - off);
            int price = (int) skuList.get(vipType).realprice;
            int originalPrice = (int) skuList.get(vipType).price;
            String vipName = skuList.get(vipType).title;
            // Only the permanent plan gets the discount in the button and the bottom bar. Each
            // branch also highlights the selected card and resets the other two.
            if (vipType == 0) {
                binding.btnPay.setText("立即购买 ¥" + (price - off));
                binding.bottomPrice.setText(String.valueOf(price - off));
                binding.bottomOriginalPrice.setText("已选" + vipName + " \n原价" + originalPrice + "元");
                binding.permanentVip.setBackgroundResource(R.drawable.vip_option_select_bg);
                binding.yearVip.setBackgroundResource(R.drawable.vip_option_bg);
                binding.monthVip.setBackgroundResource(R.drawable.vip_option_bg);
            } else if (vipType == 1) {
                binding.btnPay.setText("立即购买 ¥" + price);
                binding.bottomPrice.setText(String.valueOf(price));
                binding.bottomOriginalPrice.setText("已选" + vipName + " \n原价" + originalPrice + "元");
                binding.permanentVip.setBackgroundResource(R.drawable.vip_option_bg);
                binding.yearVip.setBackgroundResource(R.drawable.vip_option_select_bg);
                binding.monthVip.setBackgroundResource(R.drawable.vip_option_bg);
            } else if (vipType == 2) {
                binding.btnPay.setText("立即购买 ¥" + price);
                binding.bottomPrice.setText(String.valueOf(price));
                binding.bottomOriginalPrice.setText("已选" + vipName + " \n原价" + originalPrice + "元");
                binding.permanentVip.setBackgroundResource(R.drawable.vip_option_bg);
                binding.yearVip.setBackgroundResource(R.drawable.vip_option_bg);
                binding.monthVip.setBackgroundResource(R.drawable.vip_option_select_bg);
            }
        });
        mStates.payMethod.observe(getViewLifecycleOwner(), payMethod -> {
            if (payMethod == 0) {
                binding.zfbPay.selected();
                binding.wxPay.unSelected();
            } else {
                binding.zfbPay.unSelected();
                binding.wxPay.selected();
            }
        });
        binding.scroll.setOnMyScrollListener((scrollY, oldScrollX, oldScrollY) -> {
            // The bottom pay bar appears once scrolling passes the banner height plus the pay
            // button's bottom edge. Example: a banner of 400, a button top of 300 and a height of
            // 100 give 800, so scrollY 801 shows the bar and 800 hides it.
            int h = binding.banner.getHeight() + binding.btnPay.getTop() + binding.btnPay.getHeight();
            if (h < scrollY) {
                binding.bottomPay.setVisibility(View.VISIBLE);
            } else {
                binding.bottomPay.setVisibility(View.GONE);
            }
        });
    }

    private void pay() {
        if (skuList == null) {
            Tips.tip(requireActivity(), com.priratra.langlibs.R.string.lb_login_first);
            return;
        }

        // Registers this view's lifecycle with PayMonitorMgr before the payment begins.
        PayMonitorMgr.getInstance().monitor(getViewLifecycleOwner().getLifecycle());

        SkuInfoEntity sku = skuList.get(mStates.vipType.getValue());
        float price = sku.realprice;
        // Uses the same rule as the displayed price: the discount applies only to plan 0 with an
        // active coupon. Example: 99 becomes 69, sent as "69".
        if (mStates.vipType.getValue() == 0) {
            if (mStates.hasCoupon.getValue()) {
                price -= OFFER;
            }
        }

        IGetDataListener listener = new IGetDataListener<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (!isAdded()) return;
                // Lets onResume navigate up as well, when the fragment returns to the foreground
                // after the payment.
                needBack = true;
                if (!requestKey.isEmpty()) {
                    Bundle bundle = new Bundle();
                    getParentFragmentManager().setFragmentResult(requestKey, bundle);
                }
                AppUtil.run(requireActivity(), () -> {
                    NavHostFragment.findNavController(VipFragment.this).navigateUp();
                });
            }

            @Override
            public void onFailure(Object error) {
                if (!isAdded()) return;
                Tips.tipErr(requireActivity(), error, com.priratra.langlibs.R.string.lb_buy_failed);
            }
        };

        // Pay method 0 maps to channel 1 and anything else to channel 2. The price goes as a
        // truncated integer string, along with the SKU id.
        if (mStates.payMethod.getValue() == 0) {
            PayMgr.getInstance().pay(bActivity(), 1, String.valueOf((int) price), String.valueOf(sku.id), 2, listener);
        } else {
            PayMgr.getInstance().pay(bActivity(), 2, String.valueOf((int) price), String.valueOf(sku.id), 2, listener);
        }
    }

    /**
     * Remaining coupon time in ms. Example: 10 minutes after a claim at T, the result is T +
     * 1,800,000 − (T + 600,000) = 1,200,000. A value of zero or less means no coupon.
     */
    public static long getLeftTime() {
        return AppStorage.getLong("leftTime") + COUPON_TIME - System.currentTimeMillis();
    }

    public static class VipFragmentStates extends ViewModel {
        public final State<Boolean> hasCoupon = new State<>(false);
        public final State<Integer> vipType = new State<>(0);
        public final State<Integer> payMethod = new State<>(0); // 支付方式 0支付宝，1微信

        /**
         * The no-argument Handler binds to the creating thread's Looper. ViewModelProvider creates
         * this object in onCreateView, which runs on the main thread.
         */
        private Handler timer = new Handler();
        private Runnable timerTask = () -> {
            boolean coupon = getLeftTime() > 0;
            // Both branches set hasCoupon on every tick. When the flag changes, vipType is also
            // set to its own value so the price observer re-applies or drops the discount.
            if (coupon == hasCoupon.getValue()) {
                hasCoupon.setValue(coupon);
            } else {
                hasCoupon.setValue(coupon);
                vipType.setValue(vipType.getValue());
            }
            if (coupon) {
                // Rescheduling stops after the first tick that finds the coupon expired, and that
                // tick sets hasCoupon to false.
                timer.postDelayed(this.timerTask, 1000);
            }
        };

        public VipFragmentStates() {
            // Restores an unexpired coupon and its countdown when the screen is created again.
            if (getLeftTime() > 0) {
                hasCoupon.setValue(getLeftTime() > 0);
                timerStart();
            }
            UserInfoEntity userinfo = MainMgr.getInstance().getUserinfo();
            // Defaults to pay method 1 when a user is present and has bound WeChat, otherwise to
            // 0.
            payMethod.setValue(userinfo != null && userinfo.hasBindWx() ? 1 : 0);
        }

        public void timerStart() {
            timer.post(timerTask);
        }

        @Override
        protected void onCleared() {
            super.onCleared();
            if (timer != null) {
                timer.removeCallbacks(timerTask);
                // Nulling the handler makes the guard stop a second cleanup from running.
                timer = null;
            }
        }
    }

    private boolean needBack = false;

    @Override
    public void onResume() {
        super.onResume();
        // Set by a successful payment. Navigating up here covers the case where the fragment
        // resumes after the success callback.
        if (needBack) {
            NavHostFragment.findNavController(this).navigateUp();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted however the user leaves, whether by back, by navigating up or after a payment, so
        // the caller is always notified.
        if (backKey != null && !backKey.isEmpty()) {
            Bundle bundle = new Bundle();
            getParentFragmentManager().setFragmentResult(backKey, bundle);
        }
        // Dropped so the destroyed view tree is not held while the fragment instance lives on.
        binding = null;
    }
}
