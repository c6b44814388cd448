package com.priratra.globallibs.business;

import android.net.Uri;

import com.priratra.globallibs.listener.IGetDataListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * File conversions the server does at once (/task/exec); local files in the params are uploaded first.
 * Success: {"result": URL} ({"result": [URL...]} for doc2img).
 */
public class ApiTaskMgr {
    private static ApiTaskMgr _instance;

    public static synchronized ApiTaskMgr getInstance() {
        if (_instance == null) {
            _instance = new ApiTaskMgr();
        }
        return _instance;
    }

    public void pdf2doc(HashMap<String, Object> params, IGetDataListener<JSONObject> listener) {
        JobMgr.getInstance().execTask("pdf2doc", params, listener);
    }

    public void doc2doc(HashMap<String, Object> params, IGetDataListener<JSONObject> listener) {
        JobMgr.getInstance().execTask("doc2doc", params, listener);
    }

    public void doc2img(HashMap<String, Object> params, IGetDataListener<JSONObject> listener) {
        JobMgr.getInstance().execTask("doc2img", params, listener);
    }

    public void img2doc(HashMap<String, Object> params, IGetDataListener<JSONObject> listener) {
        JobMgr.getInstance().execTask("img2doc", params, listener);
    }

    /** Youdao OCR of a picture: "result" holds Youdao's JSON as a string */
    public void yd_ocr(Uri uri, IGetDataListener<JSONObject> listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", uri);
        JobMgr.getInstance().execTask("yd_ocr", params, listener);
    }
}
