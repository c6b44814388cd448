/*
 * Starts an Alipay payment on a new thread, because PayTask.payV2 blocks until Alipay returns. It
 * then reports the outcome on the main thread, either as the paid order number or as an integer
 * error code.
 */
package com.priratra.cnlibs;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.priratra.globallibs.AppUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * Alipay payment over the Alipay SDK. resultStatus 9000 is paid; any other status is passed as the error code
 * (6001 cancelled by the user).
 */
public class AliSDK {
    public static final int PAY_CANCELLED = 6001;

    public static void pay(Activity activity, String orderInfo, IPayListener listener) {
        AppUtil.newThread(() -> {
            // Blocks this worker thread until Alipay answers; a null map is treated as having no
            // status.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            String status = result == null ? null : result.get("resultStatus");
            AppUtil.d("AliSDK pay: " + result);
            AppUtil.run(() -> {
                if ("9000".equals(status)) {
                    // Reached only when the status is "9000", so the map is known to be non-null
                    // here.
                    listener.success(outTradeNo(result.get("result")));
                    return;
                }
                int code;
                try {
                    code = Integer.parseInt(status);
                } catch (Exception e) {
                    // A null or non-numeric status becomes -1, so it is reported as a failure and
                    // never as a cancel.
                    code = -1;
                }
                listener.failed(code);
            });
        });
    }

    /**
     * Reads out_trade_no from the JSON result string; gives "" when the string doesn't parse or
     * the response object is absent.
     */
    private static String outTradeNo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject resp = json.optJSONObject("alipay_trade_app_pay_response");
            return resp == null ? "" : resp.optString("out_trade_no");
        } catch (Exception e) {
            return "";
        }
    }
}
