/*
 * Sends an image to a remote document-detection service and hands back the cropped image bytes
 * through an IExecListener. crop encodes the image as Base64 and asks MainMgr for signing fields,
 * computed over the shortened form of that Base64 made by getInput. It then posts the image with
 * those fields and decodes the first dewarped result. The HTTP call is synchronous, so crop blocks
 * its thread and must not run on the Android main thread.
 */
package com.priratra.tools;

import android.net.Uri;
import android.util.Base64;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.MainMgr;
import com.priratra.globallibs.file.BitmapUtils;
import com.priratra.globallibs.listener.IExecListener;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拍照裁切工具
 */
public class CropTool {

    private static final String API_URL = "https://openapi.youdao.com/ocr_dewarp"; // 有道裁切API地址

    /**
     * Exactly one listener callback fires per call. onSuccess gets the bytes, or null when the
     * service reports success but returns no usable result. onFailure gets the service message or
     * the exception message, since every error is caught at the end.
     */
    public static void crop(Uri uri, IExecListener<byte[]> listener) {
        try {
            String imageBase64 = BitmapUtils.imageToBase64(uri);
            JSONObject result = MainMgr.getInstance().ydSign(getInput(imageBase64));
            String salt = result.optString("salt");
            AppUtil.d(salt);
            String curtime = result.optString("curtime");
            AppUtil.d(curtime);
            String signType = result.optString("signType");
            AppUtil.d(signType);
            FormBody.Builder formBody = new FormBody.Builder()
                    .add("q", imageBase64)
                    .add("appKey", result.optString("appKey"))
                    .add("salt", result.optString("salt"))
                    .add("curtime", result.optString("curtime"))
                    .add("signType", result.optString("signType"))
                    .add("sign", result.optString("sign"))
                    .add("docDetect", "1")
                    .add("docDewarp", "0");
            Request request = new Request.Builder()
                    .url(API_URL)
                    .post(formBody.build())
                    .build();

            OkHttpClient client = new OkHttpClient(); // 创建 OkHttpClient 实例
            Call call = client.newCall(request);
            Response response = call.execute();

            // 处理返回结果
            String responseData = response.body().string();
            AppUtil.d("responseData = " + responseData);
            JSONObject obj = new JSONObject(responseData);
            // getString throws if errorCode is absent, which lands in the catch block rather than
            // the else branch.
            if ("0".equals(obj.getString("errorCode"))) {
                JSONArray dewarpResults = obj.optJSONArray("dewarpResults");
                if (dewarpResults == null || dewarpResults.length() <= 0) {
                    listener.onSuccess(null);
                    return;
                }
                JSONObject dewarpResult = dewarpResults.optJSONObject(0);
                if (dewarpResult == null) {
                    listener.onSuccess(null);
                    return;
                }
                byte[] dewarped = Base64.decode(dewarpResult.optString("dewarped"), Base64.DEFAULT);
                listener.onSuccess(dewarped);
            } else {
                listener.onFailure(obj.optString("msg"));
            }
        } catch (Exception e) {
            listener.onFailure(e.getMessage());
        }
    }

    // 签名输入：超过20个字符时取前10个字符 + 长度 + 后10个字符
    private static String getInput(String q) {
        if (q == null) return null;

        int len = q.length();
        // e.g. a 30-character string yields its first 10 chars, then "30", then its last 10;
        // strings of 20 chars or fewer are returned unchanged.
        return len > 20 ? q.substring(0, 10) + len + q.substring(len - 10, len) : q;
    }
}
