package com.priratra.cnlibs;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat login and pay over the WeChat open SDK. The app id is the manifest meta-data WX_APPID.
 * WeChat's answers come back through the app's wxapi callback activity, which passes the intent to
 * getApi().handleIntent and the response to onResp.
 */
public class WxSDK {
    private static IWXAPI api;
    private static ILoginListener loginListener;
    private static IPayListener payListener;
    private static String payOrderNo;

    public static synchronized IWXAPI getApi() {
        if (api == null) {
            String appId = AppUtil.getMetaVal(AppInfo.appContext, "WX_APPID");
            api = WXAPIFactory.createWXAPI(AppInfo.appContext, appId, true);
            api.registerApp(appId);
        }
        return api;
    }

    public static boolean isWXInstalled() {
        return getApi().isWXAppInstalled();
    }

    /** asks WeChat for an auth code; without WeChat the listener fails at once */
    public static void login(ILoginListener listener) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "txtextract_login";
        loginListener = listener;
        if (!getApi().sendReq(req)) {
            loginListener = null;
            listener.loginFailed(BaseResp.ErrCode.ERR_UNSUPPORT);
        }
    }

    /** pays an order (the server's appid, partnerid, prepayid, package, noncestr, timestamp, sign) */
    public static void pay(JSONObject order, IPayListener listener) {
        PayReq req = new PayReq();
        req.appId = order.optString("appid");
        req.partnerId = order.optString("partnerid");
        req.prepayId = order.optString("prepayid");
        req.packageValue = order.optString("package");
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.sign = order.optString("sign");
        payListener = listener;
        payOrderNo = order.optString("out_trade_no");
        if (!getApi().sendReq(req)) {
            payListener = null;
            listener.failed(BaseResp.ErrCode.ERR_UNSUPPORT);
        }
    }

    /** WeChat's answer to a login or a payment */
    public static void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            ILoginListener l = loginListener;
            loginListener = null;
            if (l == null) return;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                l.loginSuccess(((SendAuth.Resp) resp).code);
            } else {
                l.loginFailed(resp.errCode);
            }
        } else if (resp instanceof PayResp) {
            IPayListener l = payListener;
            payListener = null;
            if (l == null) return;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                l.success(payOrderNo);
            } else {
                l.failed(resp.errCode);
            }
        }
    }
}
