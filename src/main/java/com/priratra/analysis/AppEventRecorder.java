/*
 * Turns app actions into analytics events: each method builds a small String map and sends it
 * through AppUtil.appAnalytics.event under an EventID id. Static state links calls: lastAppAction,
 * set by uiEvent, is what appPrepay and appPayed later report, and the stored convert start time
 * written by convertStart is what convertComplete subtracts. appErr keeps an expiry time to drop
 * repeated NETWORK errors.
 */
package com.priratra.analysis;

import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.misc.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AppEventRecorder {
    /**
     * Sends under the caller's event id with the label under "type", unlike the other methods,
     * which use fixed EventID ids and an "action" or "time" key.
     */
    public static void oldEvent(String eventId, String action) {
        Map<String, String> params = new HashMap<>();
        params.put("type", action);
        AppUtil.appAnalytics.event(eventId, params);
    }


    //////////////////////// 用户点击事件类
    static String lastAppAction;

    public static void uiEvent(String action) {
        uiEvent(action, null);
    }


    // 用户点击动作
    public static void uiEvent(String action, String extra) {
        uiEvent(action, extra, true);
    }

    // 用户点击动作，recordUiPage 为 true 时记录为最后一次动作
    public static void uiEvent(String action, String extra, boolean recordUiPage) {
        // The last action is stored before the null check, so a null action with recordUiPage true
        // clears what the payment events report; with a null action the event is still sent, with
        // an empty map.
        if (recordUiPage)
            lastAppAction = action;
        HashMap<String, String> params = new HashMap<>();
        if (null != action) {
            // The extra text is joined with no separator, so action SHARE with extra "_pdf" sends
            // the SHARE label immediately followed by "_pdf".
            if (null != extra)
                params.put("action", action + extra);
            else
                params.put("action", action);
        }
        AppUtil.appAnalytics.event(EventID.APP_EVENT, params);
    }

    static long network_err_expiretime = 0;
    static final int NETWORK_ERR_DURATION = 60000;



    ///////// app_err 上传类
    static long lastActionTime = 0;
    public static void appErr(String action, String msg) {
        // action must not be null, since equals is called on it. Only NETWORK is throttled: an
        // error at t=0 sets the expiry to 60000, one at 30000 is dropped, and one at 60000 is sent
        // and moves the expiry to 120000.
        if (action.equals(AppAction.NETWORK)) {
            long currentTime = System.currentTimeMillis();
            if (currentTime < network_err_expiretime) {
                return;
            }
            network_err_expiretime = currentTime + NETWORK_ERR_DURATION;
        }
        // 上传描述
        AppUtil.d("appErr = " + action + "," + msg);
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("msg", action + "_" + msg);
        AppUtil.appAnalytics.event(EventID.APP_ERR, params);
    }


    // 搜索 - 输入关键字搜索
    public static void appSearch(String action, String keyword) {
        if (StringUtil.isEmpty(keyword)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("kw", keyword);
        AppUtil.appAnalytics.event(EventID.APP_SEARCH, params);
    }

    // 支付调起
    public static void appPrepay() {
        HashMap<String, String> params = new HashMap<>();
        // Falls back to "0" when no uiEvent has recorded an action yet, so payment events always
        // carry an action value.
        params.put("action", StringUtil.isEmpty(lastAppAction) ? "0" : lastAppAction);
        AppUtil.appAnalytics.event(EventID.APP_PREPAY, params);
    }

    // 支付成功
    public static void appPayed() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", StringUtil.isEmpty(lastAppAction) ? "0" : lastAppAction);
        AppUtil.appAnalytics.event(EventID.APP_PAYED, params);
    }


    /**
     * loading - 上传阶段开始，允许多次调用
     *
     * @param stage 阶段任务 比如：doLogin
     */
    static public void appLoading_start(String stage) {
        Map<String, String> params = new HashMap<>();
        params.put("time", stage + "_start");
        AppUtil.appAnalytics.event(EventID.APP_LOADING, params);
    }

    /**
     * loading - 上传阶段耗时，允许多次调用
     *
     * @param stage    阶段任务 比如：doLogin
     * @param sub_time 阶段耗时 比如：1.1s
     */
    public static void appLoading_finish(String stage, String sub_time) {

        Map<String, String> params = new HashMap<>();
        params.put("time", stage + "_" + sub_time);
        AppUtil.appAnalytics.event(EventID.APP_LOADING, params);
    }

    // 文档转换
    public static void convertStart(String action, String from_type, String to_type) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action + "_" + from_type + "_" + to_type + "_start");
        AppUtil.appAnalytics.event(EventID.APP_CONVERT, params);

        // Only one start time is kept, so a second convertStart before convertComplete replaces
        // the first.
        AppStorage.putLong("convert_start_time", System.currentTimeMillis());
    }

    // 文档转换-取消
    public static void convertCancel(String action, String from_type, String to_type) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action + "_" + from_type + "_" + to_type + "_cancel");
        AppUtil.appAnalytics.event(EventID.APP_CONVERT, params);
    }

    // 文档转换-完成
    public static void convertComplete(long current_time, String action, String from_type, String to_type) {
        long start_time = AppStorage.getLong("convert_start_time");

        // Whole seconds by integer division: start 10000 ms and current_time 12500 ms give 2.
        long duration = (current_time - start_time) / 1000;

        Map<String, String> params = new HashMap<>();
        params.put("time", action + "_" + from_type + "_" + to_type + "_" + duration);
        AppUtil.appAnalytics.event(EventID.APP_CONVERT, params);
    }
}
