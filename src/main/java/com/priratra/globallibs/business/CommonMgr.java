/*
 * Singleton over MainService for two requests. One is a numeric remote setting, unwrapped from the
 * answer's "data" field. The other is a feedback submission, reported as a boolean through
 * MainMgr.boolListener.
 */
package com.priratra.globallibs.business;

import com.priratra.globallibs.listener.IGetDataListener;

import org.json.JSONObject;

public class CommonMgr {
    private static CommonMgr _instance;

    public static synchronized CommonMgr getInstance() {
        if (_instance == null) {
            _instance = new CommonMgr();
        }
        return _instance;
    }

    /** a numeric remote setting */
    public void getAppCfg(int cfg, String key, IGetDataListener<Integer> listener) {
        // cfg is sent as its decimal string, next to key.
        MainService.getInstance().get(MainService.APP_CFG, MainService.params("cfg", String.valueOf(cfg), "key", key),
                new IGetDataListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // optInt gives 0 when "data" is missing or not numeric, so a missing
                        // setting and a setting of 0 look the same to the caller.
                        listener.onSuccess(data.optInt("data"));
                    }

                    @Override
                    public void onFailure(Object err) {
                        listener.onFailure(err);
                    }
                });
    }

    public void sendFeedback(String content, String contact, IGetDataListener<Boolean> listener) {
        MainService.getInstance().get(MainService.FEEDBACK, MainService.params("content", content, "contact", contact),
                MainMgr.boolListener(listener));
    }
}
