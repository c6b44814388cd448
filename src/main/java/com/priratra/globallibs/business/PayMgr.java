/*
 * Runs in-app purchases through the aliPay* and wx* channels and then confirms the result by
 * polling the user's VIP state. Each flow follows the same pattern: an optional login or
 * account-binding step, a MainService call that creates the order, an AppUtil.CNSDK call that
 * performs the payment, and on payment success a call to syncVIP. The singleton holds two pieces
 * of shared state: price, the amount of the latest order, which is reported when VIP is confirmed,
 * and vipSyncTimes, the retry counter. Results go to an IGetDataListener, and syncVIP delivers
 * whether the user ended up VIP.
 */
package com.priratra.globallibs.business;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.constant.AppConstants;
import com.priratra.globallibs.entity.SkuInfoEntity;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IPayLoginListener;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.globallibs.ui.dialog.PhoneBindDialog;
import com.priratra.globallibs.ui.dialog.Tips;
import com.priratra.langlibs.R;

import org.json.JSONObject;

import java.util.List;

public class PayMgr {

    private static PayMgr _instance;
    /**
     * Maximum number of retries after the first VIP check; see __syncVIP_handle.
     */
    final int vipSyncMaxRetry = 3;
    /**
     * Reset by syncVIP and raised before each user-info request.
     */
    int vipSyncTimes = 0;
    /**
     * Set by each order-creating method and read by __syncVIP_handle when reporting a completed
     * payment.
     */
    public String price;

    public PayMgr() {
    }

    public static PayMgr getInstance() {
        if (_instance == null) {
            _instance = new PayMgr();
        }
        return _instance;
    }

    /**
     * Returns without calling lsn when the activity is destroyed or the tap is too quick. Type 2
     * goes to wxBind2Pay. Any other type first makes sure a login exists, using uuidLogin when
     * needed, then runs aliPay2Bind with payway as the order type. If uuidLogin fails, only a tip
     * is shown and lsn is never called.
     */
    public void pay2Bind(AppCompatActivity activity, int type, String price, String skuid, int payway,
                         IGetDataListener lsn) {
        if (UIUtil.isDestoryed(activity)) {
            return;
        }
        if (UIUtil.isFastClick_3()) {
            return;
        }

        if (type == 2) {
            wxBind2Pay(activity, price, skuid, lsn);
            return;
        }

        if (MainMgr.getInstance().isLogin()) {
            aliPay2Bind(activity, payway, price, skuid, null, lsn);
        } else {
            MainMgr.getInstance().uuidLogin(new IGetDataListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    aliPay2Bind(activity, payway, price, skuid, null, lsn);
                }

                @Override
                public void onFailure(Object error) {
                    Tips.tipSysErr(error);
                }
            });
        }
    }

    /**
     * Uses the same guards as pay2Bind, then forwards payInternal's result to lsn.
     */
    public void pay(AppCompatActivity activity, int type, String price, String skuid, int payway,
                    IGetDataListener lsn) {
        if (UIUtil.isDestoryed(activity)) {
            return;
        }
        if (UIUtil.isFastClick_3()) {
            return;
        }

        payInternal(activity, type, price, skuid, payway, new IGetDataListener() {
            @Override
            public void onSuccess(Object data) {
                lsn.onSuccess(data);
            }

            @Override
            public void onFailure(Object error) {
                lsn.onFailure(error);
            }
        });
    }

    /**
     * Creates the order, hands its "data" field to CNSDK.alipay, and syncs VIP on success, without
     * the registration and binding steps of __aliPay2Bind.
     */
    public void aliPay2(Activity activity, int type, String price, String skuid, IGetDataListener lsn) {
        aliPay(type, price, skuid, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                String orderInfo = json.optString("data");
                AppUtil.CNSDK.alipay(activity, orderInfo, new IPayLoginListener() {
                    @Override
                    public void onSuccess(Object token) {
                        syncVIP(lsn);
                    }

                    @Override
                    public void onCancel(Object error) {
                        lsn.onFailure(error);
                    }

                    @Override
                    public void onFailure(Object error) {
                        lsn.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(Object error) {
                lsn.onFailure(error);
            }
        });
    }

    private void payInternal(AppCompatActivity activity, int type, String price, String skuid, int payway,
                             IGetDataListener lsn) {
        // Type 1 goes through aliPay2Bind, and type 2 through wxPay, which logs in first if no
        // account is bound. Any other type does nothing and lsn is never called.
        if (type == 1) {
            aliPay2Bind(activity, payway, price, skuid, null, lsn);
        } else if (type == 2) {
            wxPay(activity, price, skuid, lsn);
        }
    }


    // The older VIP screen (VipCenterActivity) asks PayMgr for the SKUs and for the plain orders,
    // which it pays through AliSDK/WxSDK itself.
    public void initSku(int[] skuIds, IGetDataListener<Boolean> lsn) {
        // Delegates the SKU setup to OrderMgr.
        OrderMgr.getInstance().initSku(skuIds, lsn);
    }

    public List<SkuInfoEntity> getSkuList(int group) {
        return OrderMgr.getInstance().getSkuList(group);
    }

    /**
     * Uses AppConstants.ALIPAY_GAMA as the type for aliPay(int, ...).
     */
    public void aliPay(String price, String skuid, IGetDataListener<JSONObject> lsn) {
        aliPay(AppConstants.ALIPAY_GAMA, price, skuid, lsn);
    }

    /**
     * Only creates the order and returns its JSON; no SDK call or VIP sync follows.
     */
    public void wxPay(String price, String skuid, IGetDataListener<JSONObject> lsn) {
        this.price = price;
        MainService.getInstance().wxPayV3(price, skuid, lsn);
    }

    /**
     * Type 2 calls aliPay, type 3 calls aliPayZBV2, and any other type calls aliPayZB. The order
     * JSON goes to lsn as it is.
     */
    public void aliPay(int type, String price, String skuid, IGetDataListener lsn) {
        this.price = price;

        if (type == 2) {
            MainService.getInstance().aliPay(price, skuid, lsn);
        } else if (type == 3) {
            MainService.getInstance().aliPayZBV2(price, skuid, lsn);
        } else {
            MainService.getInstance().aliPayZB(price, skuid, lsn);
        }
    }


    /**
     * Creates a V3 order, passes the reply to CNSDK.wxpay, and syncs VIP on success; cancel and
     * failure go to lsn unchanged.
     */
    public void WXPayV3(String price, String skuid, IGetDataListener lsn) {
        this.price = price;
        MainService.getInstance().wxPayV3(price, skuid, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                AppUtil.CNSDK.wxpay(data, new IPayLoginListener() {
                    @Override
                    public void onSuccess(Object data) {
                        syncVIP(lsn);
                    }

                    @Override
                    public void onCancel(Object error) {
                        lsn.onFailure(error);
                    }

                    @Override
                    public void onFailure(Object error) {
                        lsn.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(Object error) {
                lsn.onFailure(error);
            }
        });
    }

    /**
     * A user with a bound account orders without a login code. Otherwise wxlogin supplies a code
     * that is sent along with the order, and a cancelled login fails with the lb_login_canceled
     * resource ID.
     */
    public void wxPay(AppCompatActivity activity, String price, String skuid, IGetDataListener lsn) {
        UserInfoEntity userinfo = MainMgr.getInstance().getUserinfo();
        if (userinfo != null && userinfo.hasBindWx()) {
            __wxPay(price, skuid, null, lsn);
            return;
        }

        AppUtil.CNSDK.wxlogin(new IPayLoginListener() {
            @Override
            public void onSuccess(Object token) {
                // The login token is expected to be a String code; the cast throws otherwise.
                String code = (String) token;
                __wxPay(price, skuid, code, lsn);
            }

            @Override
            public void onCancel(Object error) {
                lsn.onFailure(R.string.lb_login_canceled);
            }

            @Override
            public void onFailure(Object error) {
                lsn.onFailure(error);
            }
        });
    }

    /**
     * loginCode is null when the account is already bound.
     */
    private void __wxPay(String price, String skuid, String loginCode, IGetDataListener lsn) {
        this.price = price;
        MainService.getInstance().wxPay(price, skuid, loginCode, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                AppUtil.CNSDK.wxpay(data, new IPayLoginListener() {
                    @Override
                    public void onSuccess(Object data) {
                        syncVIP(lsn);
                    }

                    @Override
                    public void onCancel(Object error) {
                        lsn.onFailure(error);
                    }

                    @Override
                    public void onFailure(Object error) {
                        lsn.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(Object error) {
                lsn.onFailure(error);
            }
        });
    }

    /**
     * When no account is bound, the user is logged in through AccountMgr.WXLoginV2 instead of
     * passing a code. The activity must be an AppCompatActivity because of the cast.
     */
    public void wxBind2Pay(Activity activity, String price, String skuid, IGetDataListener lsn) {
        UserInfoEntity userinfo = MainMgr.getInstance().getUserinfo();
        if (userinfo != null && userinfo.hasBindWx()) {
            __wxBind2Pay(price, skuid, lsn);
            return;
        }

        AccountMgr.getInstance().WXLoginV2((AppCompatActivity) activity, new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                __wxBind2Pay(price, skuid, lsn);
            }

            @Override
            public void onFailure(Object error) {lsn.onFailure(error);
            }
        });
    }

    /**
     * Orders without a login code. An SDK failure is replaced with the localized lb_buy_failed
     * text, while a cancel passes its own error through.
     */
    private void __wxBind2Pay(String price, String skuid, IGetDataListener lsn) {
        this.price = price;
        MainService.getInstance().wxPay(price, skuid, null, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                AppUtil.CNSDK.wxpay(data, new IPayLoginListener() {
                    @Override
                    public void onSuccess(Object data) {
                        syncVIP(lsn);
                    }

                    @Override
                    public void onCancel(Object error) {
                        lsn.onFailure(error);
                    }

                    @Override
                    public void onFailure(Object error) {
                        lsn.onFailure(AppInfo.appContext.getString(R.string.lb_buy_failed));
                    }
                });
            }

            @Override
            public void onFailure(Object error) {
                lsn.onFailure(error);
            }
        });
    }

    /**
     * A registered account pays at once. Otherwise checkLogin runs first, and a negative result
     * fails with a fixed Chinese login-required message.
     */
    public void aliPay2Bind(Activity activity, int type, String price, String skuid,
                            BaseFragmentDialog bindDialog, IGetDataListener lsn) {

        if (AccountMgr.getInstance().isRegistered()) {
            __aliPay2Bind(activity, type, price, skuid, bindDialog, lsn);
            return;
        }

        MainMgr.getInstance().checkLogin(b -> {
            if (!b) {
                lsn.onFailure("请先登录");
                return;
            }

            __aliPay2Bind(activity, type, price, skuid, bindDialog, lsn);
        });
    }

    /**
     * After payment succeeds, an unregistered account gets a tip and a binding dialog:
     * PhoneBindDialog when bindDialog is null, otherwise bindDialog. VIP is synced whether the
     * user binds or cancels, and only PhoneBindDialog's onFailed skips the sync.
     */
    private void __aliPay2Bind(Activity activity, int type, String price, String skuid,
                               BaseFragmentDialog bindDialog, IGetDataListener lsn) {
        aliPay(type, price, skuid, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                String orderInfo = json.optString("data");
                AppUtil.CNSDK.alipay(activity, orderInfo, new IPayLoginListener() {
                    @Override
                    public void onSuccess(Object token) {
                        if (AccountMgr.getInstance().isRegistered()) {
                            syncVIP(lsn);
                        } else {
                            Tips.tip(R.string.msg_tourist_bind_tip);
                            if (bindDialog == null) {
                                PhoneBindDialog.getInstance().showDialog(activity,
                                        new IDialogListener() {
                                            @Override
                                            public void onCancel() {
                                                syncVIP(lsn);
                                            }

                                            @Override
                                            public void onOK() {
                                                syncVIP(lsn);
                                            }

                                            @Override
                                            public void onFailed(Object error) {
                                                lsn.onFailure(error);
                                            }
                                        });
                            } else {
                                bindDialog.pop(activity, new IDialogListener() {
                                    @Override
                                    public void onOK() {
                                        syncVIP(lsn);
                                    }

                                    @Override
                                    public void onCancel() {
                                        syncVIP(lsn);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onCancel(Object error) {
                        lsn.onFailure(error);
                    }

                    @Override
                    public void onFailure(Object error) {
                        lsn.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(Object error) {
                lsn.onFailure(error);
            }
        });
    }


    /**
     * Each purchase starts a fresh count, so earlier syncs don't shorten its retries.
     */
    public void syncVIP(IGetDataListener<Boolean> lsn) {
        vipSyncTimes = 0;
        __syncVIP(lsn);
    }

    void __syncVIP(IGetDataListener<Boolean> lsn) {
        vipSyncTimes++;

        // Success and failure of the request both go to the handler, so a failed request still
        // uses up an attempt.
        MainMgr.getInstance().requestUserInfo(new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                __syncVIP_handle(lsn);
            }

            @Override
            public void onFailure(Object error) {
                __syncVIP_handle(lsn);
            }
        });
    }

    void __syncVIP_handle(IGetDataListener<Boolean> lsn) {
        boolean isVIP = MainMgr.getInstance().isVIP();
        // vipSyncTimes is checked after the increment. Counts 1, 2 and 3 schedule another try
        // after 1000 ms, and count 4 stops, so there are at most four requests before lsn gets
        // false.
        if (!isVIP && vipSyncTimes <= vipSyncMaxRetry) {
            AppUtil.runDelay(1000, () -> {
                __syncVIP(lsn);
            });
            return;
        } else {
            if (isVIP) {
                // The completed payment is reported with the last stored price only when VIP is
                // confirmed.
                MainService.getInstance().adUpload_PayComplete(price);
            }

            lsn.onSuccess(isVIP);
        }
    }
}
