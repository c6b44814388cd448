/*
 * Shows the membership purchase screen, with a banner carousel, three plan options, a coupon that
 * runs on a 30-minute countdown, and an Alipay or WeChat checkout. After the views and listeners
 * are set up, initData loads SKU prices through PayMgr, and initSkuList builds a VipCenterEntity
 * from them. That entity lives in the VipCenterViewModel LiveData, and the data binding renders
 * it. Click handlers, the coupon countdown and the expiry handler all change the shared vipCenter
 * field and then publish it back to the LiveData. A plan must be picked from the loaded SKU list
 * before pay() sends that price and SKU id to the chosen payment SDK.
 */
package com.velritec.txtextract.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velritec.txtextract.AppNavigator;
import com.velritec.txtextract.Constants;
import com.velritec.txtextract.R;
import com.velritec.txtextract.adapter.BannerAdapter;
import com.velritec.txtextract.databinding.ActivityVipCenterBinding;
import com.velritec.txtextract.entity.VipCenterEntity;
import com.velritec.txtextract.utils.ScaleTransformer;
import com.velritec.txtextract.view.MyScrollView;
import com.velritec.txtextract.view.ScrollViewListener;
import com.velritec.txtextract.viewmodel.UserInfoViewModel;
import com.velritec.txtextract.viewmodel.VipCenterViewModel;
import com.priratra.cnlibs.AliSDK;
import com.priratra.cnlibs.ILoginListener;
import com.priratra.cnlibs.IPayListener;
import com.priratra.cnlibs.WxSDK;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.business.PayMgr;
import com.priratra.globallibs.entity.ServiceErr;
import com.priratra.globallibs.entity.SkuInfoEntity;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.Tips;
import com.priratra.langlibs.StringFunc;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 会员界面
 */
public class VipCenterActivity extends BaseActivity implements ScrollViewListener {
    private ActivityVipCenterBinding binding;
    /**
     * Three banner images, matching the three indicator dots built in initBanner.
     */
    private final int[] mDrawables = new int[]{R.mipmap.banner1, R.mipmap.banner2,
            R.mipmap.banner3};

    /**
     * True while the ViewPager reports a page scroll, so the banner timer skips its automatic
     * advance.
     */
    private boolean Down;
    private VipCenterViewModel vipCenterViewModel;
    //用户信息
    private UserInfoViewModel userInfoViewModel;
    //领取优惠券的时间（秒）
    private long leftTime;
    private ViewPager viewPager;
    /**
     * The working copy of the screen state. Every handler changes this object and then republishes
     * it to the ViewModel LiveData.
     */
    private VipCenterEntity vipCenter;
    /**
     * Drives the banner auto-advance on a background thread. It is cancelled in onDestroy.
     */
    private final Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVipCenterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Makes the window fill the screen in both directions.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        initStatusBar(false, binding.statusBar);

        vipCenterViewModel = new ViewModelProvider(this).get(VipCenterViewModel.class);
        vipCenter = vipCenterViewModel.getVipCenterEntity().getValue();
        userInfoViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        // When the user has no WeChat binding, this switches the default payment method to Alipay.
        userInfoViewModel.getUserInfo().observe(this, userInfoEntity ->
                selectPayMethod(!userInfoEntity.hasBindWx()));
        // Keeps the field in step with every published entity and copies the WeChat union id from
        // user info. requireNonNull throws if user info has no value yet.
        vipCenterViewModel.getVipCenterEntity().observe(this, vipCenter -> {
            this.vipCenter = vipCenter;
            vipCenter.setWxunionid(Objects.requireNonNull(userInfoViewModel.getUserInfo().getValue()).wxunionid);
            binding.setVipCenterEntity(vipCenter);
        });

        // initView must run before initBanner, because initBanner uses the viewPager field that
        // initView assigns.
        initView();
        initBanner();
        initListener();
        initData();
    }

    private void initData() {
        // These extras only set static flags on CameraActivity, which it can read when the user
        // returns there.
        if (getIntent().hasExtra("selectSimplePicture")) {
            CameraActivity.isSelectSimplePicture = true;
        }

        if (getIntent().hasExtra("isTakeFilePhoto")) {
            CameraActivity.isTakeFilePhoto = true;
        }

        // leftTime is the coupon claim time in epoch seconds, read back from storage.
        // initCouponTime uses it to decide whether a claimed coupon is still running.
        leftTime = AppStorage.getLong("leftTime");
        // The plan list is built only after the SKU fetch reports success.
        PayMgr.getInstance().initSku(Constants.SKU_ID, new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                initSkuList();
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }


    /**
     * Index 0 of the SKU list is the monthly plan, 1 the yearly plan and 2 the lifetime plan.
     * The list needs at least three entries or get() throws.
     */
    private void initSkuList() {
        list = PayMgr.getInstance().getSkuList(0);
        // Logs the whole fetched SKU list as JSON.
        Log.d("TAG", "initSkuList: " + new Gson().toJson(list, new TypeToken<ArrayList<SkuInfoEntity>>() {
        }.getType()));
        // HALF_UP with two decimals. Per-day prices divide the real price by the term, e.g. 18 /
        // 30 = 0.60 for the monthly plan.
        final DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);

        // The entity is rebuilt from the list. The lifetime real and list prices are passed first,
        // then month, year and lifetime again, and the lifetime SKU id comes last, so lifetime is
        // the plan initially selected. For example, a yearly real price of 68 gives 68 / 365 =
        // 0.1863, which formats as 0.19 per day.
        AppUtil.run(() -> {
            vipCenterViewModel.getVipCenterEntity().setValue(new VipCenterEntity(vipCenter.isGetCoupon(),
                    df.format(list.get(2).realprice),
                    df.format(list.get(2).price),
                    df.format(list.get(0).price),
                    df.format(list.get(0).realprice),
                    df.format(list.get(0).realprice / 30f),
                    df.format(list.get(1).price),
                    df.format(list.get(1).realprice),
                    df.format(list.get(1).realprice / 365f),
                    df.format(list.get(2).price),
                    df.format(list.get(2).realprice),
                    vipCenter.getWxunionid(),
                    vipCenter.isIsalipay(),
                    vipCenter.getLeftTime(),
                    String.valueOf(list.get(2).id)));

            // This runs after the fresh prices are set, so the coupon discount is taken from the
            // loaded lifetime price.
            initCouponTime();
        });

    }


    private void initView() {
        // Shows the default coupon message until a coupon is claimed.
        binding.coupon.downTimeText.setText(StringFunc.getCouponDiscountMsg("100", "30"));
        viewPager = binding.viewPager;
        // The lifetime plan and WeChat Pay start out selected, which matches the lifetime SKU id
        // set in initSkuList.
        binding.foreverVip.radioButtonForeverVip.setSelected(true);
        binding.wechatSelect.setSelected(true);
        binding.scrollView.setScrollViewListener(this);
        binding.back.setOnClickListener(v -> finish());
        // The coupon block is hidden when Constants.isLongVIP returns true for this context.
        if (Constants.isLongVIP(this)) {
            findViewById(R.id.coupon).setVisibility(View.GONE);
        } else {
            findViewById(R.id.coupon).setVisibility(View.VISIBLE);
        }

    }

    private void initCouponTime() {
        // A stored value of exactly 1 clears the coupon flag. Any other value counts as a claim
        // time in seconds. If fewer than 1800 seconds (30 minutes) have passed since then, the
        // discount is applied again and the countdown restarts.
        if (leftTime == 1) {
            vipCenter.setGetCoupon(false);
        } else {
            if (System.currentTimeMillis() / 1000 - leftTime < 1800) {
                setHasCouponView();
            }
        }
        vipCenterViewModel.getVipCenterEntity().postValue(vipCenter);
    }

    /**
     * Turns a count of seconds into a zero-padded time label. For example, 800 gives minute 13 and
     * second 20, so the label ends in "00:13:20". The hour part is always 0.
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute > 60) {
            minute = minute % 60;
        }
        String strtime = "" + minute;
        String strsecond = "" + second;
        if (minute < 10) {
            strtime = "0" + strtime;
        }
        if (second < 10) {
            strsecond = "0" + strsecond;
        }
        return getString(R.string.lb_valid_until) + "：" + "0" + hour + ":" + strtime + ":" + strsecond;
    }


    /**
     * This Handler is built during activity construction, so it posts to the main thread and the
     * countdown can touch views directly.
     */
    Handler handler = new Handler();
    /**
     * A countdown tick. It recomputes the time left from the wall clock and the claim time instead
     * of counting down, so it stays correct across restarts. For example, a claim 1000 seconds ago
     * shows 800 seconds left. The tick reposts itself every second until 1800 seconds have passed,
     * then sends message 1 to handlerStop.
     */
    Runnable update_thread = new Runnable() {
        public void run() {
            long newTime = System.currentTimeMillis() / 1000;
            long theBiggerTime = newTime - leftTime;
            Log.d("TAG", "run: " + leftTime);
            if (theBiggerTime < 1800) {
                String serverTime = formatLongToTimeStr((1800 - theBiggerTime));
                binding.coupon.downTimeText.setText(serverTime);
                handler.postDelayed(this, 1000);
            } else {
                Message message = new Message();
                message.what = 1;
                handlerStop.sendMessage(message);
            }
        }
    };

    /**
     * Coupon expiry. Clears the stored claim time and adds the 30 deducted in setHasCouponView
     * back onto the lifetime price.
     */
    final Handler handlerStop = new Handler(msg -> {
        if (msg.what == 1) {
            // Removing the stored claim time keeps initCouponTime from applying the discount again
            // on the next visit.
            AppStorage.remove("leftTime");
            vipCenter.setGetCoupon(false);
            final DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            // For example, a discounted 68.00 is restored to 98.00. Both the payable price and the
            // lifetime real price are reset.
            final double longPrealPrice = Double.parseDouble(vipCenter.getLongPrealPrice()) + 30;
            vipCenter.setPrice(df.format(longPrealPrice));
            vipCenter.setLongPrealPrice(df.format(longPrealPrice));
            binding.coupon.downTimeText.setText(StringFunc.getCouponDiscountMsg("100", "30"));
            vipCenterViewModel.getVipCenterEntity().postValue(vipCenter);

        }
        // Returning false lets the Handler's own handleMessage see the message as well.
        return false;
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and the banner timer so they do not keep updating views after the
        // activity is gone.
        handler.removeCallbacks(update_thread);
        timer.cancel();
    }


    //商品列表
    private List<SkuInfoEntity> list;

    /**
     * The last argument is the SKU list index (2 lifetime, 0 monthly, 1 yearly). The real price
     * is passed first and the list price second.
     */
    private void initListener() {
        binding.foreverVip.radioButtonForeverVip.setOnClickListener(view ->
                //终身会员折扣
                refreshPrice(view, vipCenter.getLongPrealPrice(), vipCenter.getLongPrice(), 2));
        binding.monthVip.radioButtonMonthVip.setOnClickListener(view ->
                //月会员折扣
                refreshPrice(view, vipCenter.getMouthPrealPrice(), vipCenter.getMouthPrice(), 0));
        binding.yearVip.radioButtonYearVip.setOnClickListener(view ->
                //年会员折扣
                refreshPrice(view, vipCenter.getYearPrealPrice(), vipCenter.getYearVipPrice(), 1));
        // Claiming stores the current time and starts the discount and the countdown.
        binding.coupon.include.buttonGetUnpressed.setOnClickListener(v -> {
            getCoupon();
        });
        binding.alipay.setOnClickListener(view -> selectPayMethod(true));
        binding.wechat.setOnClickListener(view -> selectPayMethod(false));
        binding.pay.setOnClickListener(view -> pay());
        binding.buyBottom.setOnClickListener(view -> pay());
        // Makes part of the purchase instructions text open the customer center.
        initToCustomerCenter();
    }


    /**
     * The claim time is stored in seconds, the same unit the countdown and initCouponTime use.
     */
    private void getCoupon() {
        leftTime = System.currentTimeMillis() / 1000;
        AppStorage.putLong("leftTime", leftTime);
        setHasCouponView();
    }

    /**
     * Takes 30 off the lifetime real price and makes the result the payable price. For example,
     * 98.00 becomes 68.00. The countdown then starts right away with a 0 ms delay.
     */
    private void setHasCouponView() {
        vipCenter.setGetCoupon(true);
        final DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        final double longPrealPrice = Double.parseDouble(vipCenter.getLongPrealPrice()) - 30;
        vipCenter.setPrice(df.format(longPrealPrice));
        vipCenter.setLongPrealPrice(df.format(longPrealPrice));
        vipCenterViewModel.getVipCenterEntity().postValue(vipCenter);
        handler.postDelayed(update_thread, 0);
    }

    private void initToCustomerCenter() {
        SpannableString spannableString = new SpannableString(getString(R.string.msg_purchase_instructions_2));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppNavigator.getInstance().goCustomerCenter(VipCenterActivity.this);
            }
        };
        // The span covers characters 15 to 18 of the instructions string. setSpan treats the end
        // index as exclusive.
        spannableString.setSpan(clickableSpan, 15, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.text_color));
            }
        };
        spannableString.setSpan(underlineSpan, 15, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        binding.toCustomerCenter.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        binding.toCustomerCenter.setMovementMethod(LinkMovementMethod.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A transparent highlight hides the tap flash. getColor(int) on the Context needs API
            // 23, hence the version check.
            binding.toCustomerCenter.setHighlightColor(getColor(R.color.Alpha_0));
        }
    }

    private void pay() {
        // The isalipay flag set by selectPayMethod picks the flow. Both flows charge vipCenter's
        // current price and SKU id, which the plan buttons and the coupon set.
        if (vipCenter.isIsalipay()) {
            //调用阿里支付
            PayMgr.getInstance().aliPay(vipCenter.getPrice(),
                    vipCenter.getSkuId(), new IGetDataListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject o) {
                            // The server response carries the Alipay order string in its data
                            // field, and this is handed to the Alipay SDK.
                            String res = o.optString("data");
                            AppUtil.run(() -> AliSDK.pay(VipCenterActivity.this, res,
                                        new IPayListener() {
                                            @Override
                                            public void success(String out_trade_no) {
                                                // 刷新会员状态
                                                MainMgr.getInstance().requestUserInfo(null);

                                                VipCenterActivity.this.finish();
                                            }

                                            @Override
                                            public void failed(int errCode) {

                                            }
                                        }));
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            tip("失败了");

                        }
                    });
        } else {
            //强制绑定微信完成再微信支付
            //调用微信支付
            if (!WxSDK.isWXInstalled()) {
                Tips.tip(VipCenterActivity.this, getString(R.string.msg_un_install_wx));
                return;
            }
            // An account without a WeChat binding first logs in to WeChat and binds the returned
            // code. Payment starts only after the bind succeeds.
            if (!MainMgr.getInstance().getUserinfo().hasBindWx()) {
                //绑定微信后重新纯种申请
                WxSDK.login(new ILoginListener() {
                    @Override
                    public void loginSuccess(String code) {
                        MainMgr.getInstance().bindWeixin(code, new IGetDataListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                wxPay();
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                Tips.tip(VipCenterActivity.this,
                                        getString(R.string.msg_wx_binded_other_account));
                            }
                        });
                    }

                    @Override
                    public void loginFailed(int errCode) {

                    }
                });
            } else {
                wxPay();
            }
        }
    }

    /**
     * Creates a WeChat order on the server and passes the returned parameters to the WeChat SDK.
     * After a successful payment it waits until user info has been refreshed before it closes the
     * screen.
     */
    private void wxPay() {
        PayMgr.getInstance().wxPay(vipCenter.getPrice(), vipCenter.getSkuId(),
                new IGetDataListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject param) {
                        WxSDK.pay(param, new IPayListener() {
                            @Override
                            public void success(String out_trade_no) {
                                // 刷新会员状态
                                MainMgr.getInstance().requestUserInfo(new IGetDataListener<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        VipCenterActivity.this.finish();
                                        AppUtil.e(out_trade_no);
                                    }

                                    @Override
                                    public void onFailure(Object reasonObj) {

                                    }
                                });
                            }

                            @Override
                            public void failed(int errCode) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // reasonObj is cast to ServiceErr. Code 602 shows the message that this
                        // WeChat account is bound to another account.
                        if (((ServiceErr) reasonObj).code == 602) {
                            Tips.tip(VipCenterActivity.this,
                                    getString(R.string.msg_wx_binded_other_account));
                        }
                    }
                });
    }

    /**
     * true selects Alipay and false selects WeChat Pay. The method publishes with setValue, so it
     * must run on the main thread.
     */
    private void selectPayMethod(boolean isalipay) {
        vipCenter.setIsalipay(isalipay);
        vipCenterViewModel.getVipCenterEntity().setValue(vipCenter);
        binding.wechatSelect.setSelected(!isalipay);
        binding.alipaySelect.setSelected(isalipay);
    }

    /**
     * Selects one plan button and stores its price, list price and SKU id from list index i. It
     * relies on list already being filled by initSkuList.
     */
    private void refreshPrice(View v, String price, String prealPrice, int i) {
        clearSelected();
        v.setSelected(true);
        vipCenter.setPrice(price);
        vipCenter.setSkuId("" + list.get(i).id);
        vipCenter.setPrealPrice(prealPrice);
        vipCenterViewModel.getVipCenterEntity().setValue(vipCenter);
    }

    /**
     * The three plan buttons act as one radio group through their selected state.
     */
    private void clearSelected() {
        binding.foreverVip.radioButtonForeverVip.setSelected(false);
        binding.monthVip.radioButtonMonthVip.setSelected(false);
        binding.yearVip.radioButtonYearVip.setSelected(false);
    }


    public void setDown(boolean down) {
        Down = down;
    }

    private void initBanner() {
        BannerAdapter viewPagerAdapter = new BannerAdapter(mDrawables);
        viewPager.setAdapter(viewPagerAdapter);
        View[] dot = {findViewById(R.id.dot1), findViewById(R.id.dot2), findViewById(R.id.dot3)};
        viewPager.setPageMargin(20);
        viewPager.setOffscreenPageLimit(5);
        // Starts at a high page index so the carousel can scroll in both directions. Dots follow
        // position % 3, and 9999 % 3 = 0, so the first dot is highlighted.
        viewPager.setCurrentItem(9999);
        // ScaleTransformer is applied to the pages as they move.
        viewPager.setPageTransformer(true, new ScaleTransformer());
        //轮询任务
        timer.schedule(new TimerTask() {
            int i;

            {
                i = 0;
            }

            @Override
            public void run() {
                // The first tick advances the page whatever the value of Down. Later ticks advance
                // it only when no scroll is in progress.
                if (i == 0) {
                    int anInt = viewPager.getCurrentItem();
                    int anInt1 = anInt + 1;
                    runOnUiThread(() -> viewPager.setCurrentItem(anInt1));
                    i++;
                }

                if (!Down) {
                    int anInt = viewPager.getCurrentItem();
                    int anInt1 = anInt + 1;
                    runOnUiThread(() -> viewPager.setCurrentItem(anInt1));
                }

            }
        }, 0, 3000);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll callback, from the user or from auto-advance, marks the pager as
                // busy.
                setDown(true);
            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot for position % 3 and resets the other two. For example,
                // position 10000 highlights dot2.
                dot[position % 3].setBackground(getResources().getDrawable(R.drawable.dot));
                dot[(position + 1) % 3].setBackground(getResources().getDrawable(R.drawable.dot_white));
                dot[(position + 2) % 3].setBackground(getResources().getDrawable(R.drawable.dot_white));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any scroll state change clears the busy flag, so the timer can advance again.
                setDown(false);
            }
        });
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // A positive value means the content moved up toward the top. For example, oldy 100 and y
        // 180 give -80, which passes the -50 threshold and shows the bottom buy bar. Moves of 50
        // px or less in either direction leave it unchanged.
        int height = oldy - y;
        //向下滑动
        if (height < -50) {
            binding.bottomView.setVisibility(View.VISIBLE);
        }
        if (height > 50) {
            binding.bottomView.setVisibility(View.GONE);
        }
    }
}
