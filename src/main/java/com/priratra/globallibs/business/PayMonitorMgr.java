/*
 * Starts payments through PayMgr and ties a lifecycle observer to the calling screen, so that once
 * that screen is destroyed PayMgr.syncVIP refreshes membership state. One shared instance keeps a
 * single observer in payObserver. Each pay or pay2Bind call first sends the request and then calls
 * monitor, which swaps the old observer for a new one.
 */
package com.priratra.globallibs.business;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.dialog.Tips;

public class PayMonitorMgr {
    private static PayMonitorMgr _instance;
    /**
     * Holds the observer most recently registered by monitor. It stays set after that observer
     * fires, so the next monitor call tries to remove it again.
     */
    private DefaultLifecycleObserver payObserver;

    public static PayMonitorMgr getInstance() {
        if (_instance == null) {
            _instance = new PayMonitorMgr();
        }
        return _instance;
    }

    //================================支付======================================

    public void pay(AppCompatActivity activity, Lifecycle lifecycle, int pay_type, String order_sn, String order_desc, int price, IGetDataListener listener) {
        // When the activity is already destroyed, or UIUtil.isFastClick_3 rejects the click, no
        // payment is started and no observer is added.
        if (UIUtil.isDestoryed(activity)) {
            return;
        }
        if (UIUtil.isFastClick_3()) {
            return;
        }
        //微信支付
        if (pay_type == 2) {
            //微信支付
            PayMgr.getInstance().WXPayV3(order_sn, order_desc, listener);
        }
        //支付宝支付
        if (pay_type == 1) {
            //支付宝支付
            PayMgr.getInstance().aliPay2(activity, price, order_sn, order_desc, listener);
        }
        // Runs for any pay_type, so a value other than 1 or 2 starts no payment yet still
        // registers the observer.
        monitor(lifecycle);
    }

    public void pay2Bind(AppCompatActivity activity, int pay_type, String order_sn, String order_desc, int price, IExecListener listener) {
        pay2Bind(activity, activity.getLifecycle(), pay_type, order_sn, order_desc, price, listener);
    }

    public void pay2Bind(AppCompatActivity activity, Lifecycle lifecycle, int pay_type, String order_sn, String order_desc, int price, IExecListener listener) {
        // The caller's listener hears only success, and always with null. A failure is shown
        // through Tips.tipSysErr and the caller is not called back. Unlike pay, this runs no
        // destroyed or fast-click check first.
        PayMgr.getInstance().pay2Bind(activity, pay_type, order_sn, order_desc, price, new IGetDataListener() {
            @Override
            public void onSuccess(Object object) {
                listener.onSuccess(null);
            }

            @Override
            public void onFailure(Object object) {
                Tips.tipSysErr(object);
            }
        });

        monitor(lifecycle);
    }

    //页面销毁时同步会员状态
    public void monitor(Lifecycle lifecycle) {
        // Removal targets the lifecycle passed in now, so an observer added earlier to a different
        // lifecycle stays registered there.
        if (payObserver != null) {
            lifecycle.removeObserver(payObserver);
        }

        lifecycle.addObserver(payObserver = new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
                // Unregisters itself before syncing. Both syncVIP callbacks are empty, so the sync
                // result is ignored.
                owner.getLifecycle().removeObserver(this);
                AppUtil.d("payObserver onDestroy");
                PayMgr.getInstance().syncVIP(new IGetDataListener<Boolean>() {
                    @Override
                    public void onFailure(Object object) {

                    }

                    @Override
                    public void onSuccess(Boolean result) {

                    }
                });
            }
        });
    }
}
