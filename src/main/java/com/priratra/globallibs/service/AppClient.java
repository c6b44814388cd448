/*
 * Sends the app's HTTP requests with OkHttp and unwraps the JSON replies. Each URL builder first
 * stamps the caller's parameter map with app, device and user fields plus an MD5 signature. It
 * then either encodes every field into the query string, or serialises them to JSON, encrypts that
 * and sends it as a single e field. Requests run asynchronously with a listener, synchronously
 * returning a JSONObject, or through a separate long-lived streaming client. Replies carry code,
 * msg and data (data possibly encrypted), and an authorization-error code raises an app event at
 * most once per 10 seconds per instance.
 */
package com.priratra.globallibs.service;

import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.FileUploader;
import com.priratra.globallibs.entity.ServiceErr;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IStreamDataListener;
import com.priratra.globallibs.listener.IUploadListener;
import com.priratra.globallibs.misc.HelperFunc;
import com.priratra.globallibs.misc.MD5Util;
import com.priratra.globallibs.misc.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 封装网络请求框架
public class AppClient {
    /**
     * Prefix for buildURL and buildEncyptURL; as a non-final static, a change to it affects every
     * later request from every instance.
     */
    public static String HOST = "https://api.example/svc3_";
    public static final String GLOBAL_HOST = "http://global.example/svc3_";
    public static final String DEBUG_HOST = "http://192.168.50.244:1801/";

    /**
     * Shared by every non-streaming request, with a 10 s connect and 60 s read timeout, and built
     * once by the constructor.
     */
    private OkHttpClient client;
    /**
     * Built on the first call to getStreamClient, so instances that never stream never create it.
     */
    private OkHttpClient streamClient;

    /**
     * Appended last in the authParams signature string and in signStr; it is never sent as a query
     * field itself.
     */
    private static final String secret = "YOUR_SIGN_SECRET";
    /**
     * Time in ms of the last authorization-error event sent; because it starts at 0, the first
     * error always fires.
     */
    private long lastAuthErrTime = 0L;

    public AppClient() {
        initClient();
    }

    private void initClient() {
        client =
                new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS) // 设置连接超时时间
                        .readTimeout(60, TimeUnit.SECONDS) // 设置读取超时时间
                        .build();
    }

    /**
     * Every streaming request gets a Connection: keep-alive header from the interceptor, and the
     * 200 s read timeout matches the overall cap in httpStream's read loop.
     */
    private OkHttpClient getStreamClient() {
        if (streamClient == null) {
            streamClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS) // 连接超时时间
                    .readTimeout(200, TimeUnit.SECONDS) // 读取超时时间，流式传输需要保持连接开放
                    .writeTimeout(30, TimeUnit.SECONDS) // 写入超时时间，如果有请求体
                    .pingInterval(5, TimeUnit.SECONDS) // 定期发送ping，检测连接是否存活
                    .addInterceptor(chain -> {
                        Request originalRequest = chain.request();
                        Request requestWithConnectionKeepAlive = originalRequest.newBuilder()
                                .addHeader("Connection", "keep-alive")
                                .build();
                        return chain.proceed(requestWithConnectionKeepAlive);
                    }).build();
        }
        return streamClient;
    }


    /**
     * 大参数发包，转oss地址,返回key值
     */
    public void post(String url, HashMap<String, String> params, IGetDataListener listener) {
        // Parameters are uploaded as JSON content first, and only after the upload succeeds is the
        // GET sent. An upload failure goes straight to the caller's listener.
        params2OSS(params, new IExecListener<String>() {
            @Override
            public void onSuccess(String key) {
                HashMap<String, String> postParams = new HashMap<>();
                postParams.put("y", key);
                postParams.put("p", "1");
                // Only y and p plus the auth fields reach the server in the query; the original
                // parameters travel solely in the uploaded content.
                AppClient.this.get(url, postParams, listener);
            }

            @Override
            public void onFailure(Object err) {
                listener.onFailure(err);
            }
        });
    }

    // 默认可以这么用
    public void get(String url, HashMap<String, String> params) {
        get(url, params, new IGetDataListener() {
            // Default listener that only logs the result or the error.
            @Override
            public void onSuccess(Object result) {
                AppUtil.d(String.valueOf(result));
            }

            @Override
            public void onFailure(Object err) {
                AppUtil.d(String.valueOf(err));
            }
        });
    }

    // 普通Get请求
    public void get(String url, HashMap<String, String> params, IGetDataListener listener) {
        // The caller's map is mutated, because authParams adds its fields to it before the query
        // is built.
        String _url = buildURL(url, params);
        httpGet(_url, listener);
    }

    public void httpGet(String url, HashMap<String, String> params, IGetDataListener listener) {
        // Unlike get, the URL is used as given, with no HOST or app ID prefix. A null map is
        // replaced so the auth fields can still be added.
        if ( params == null ) {
            params = new HashMap<>();
        }
        authParams(params);
        httpGet(url + "?" + buildParamsStr(params), listener);
    }

    public void encpt_get(String url, HashMap<String, String> params, IGetDataListener listener) {
        String encpt_url = buildEncyptURL(url, params);
        httpGet(encpt_url, listener);
    }

    public JSONObject syncGet(String url, HashMap<String, String> params) {
        String encpt_url = buildEncyptURL(url, params);
        // Runs the blocking httpGet on the calling thread, so it must not be called from Android's
        // main thread. It returns null on an auth error or any failure.
        return httpGet(encpt_url);
    }

    public String buildEncyptURL(String url, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        authParams(params);
        // The whole parameter set, auth fields included, is serialised to JSON and encrypted. For
        // example, path /x yields HOST + appID + /x?e=<URL-encoded ciphertext>, with no other
        // query fields.
        String query = buildEncyptParamsStr(params);
        return HOST + AppInfo.appID + url + "?e=" + encodeField(query);
    }

    // 大参数上传
    private void params2OSS(HashMap<String, String> params, IExecListener<String> listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is logged, and org.json's put with a null value stores nothing, so
                // that key is absent from the uploaded content.
                if (entry.getValue() == null) {
                    AppUtil.e(entry.getKey() + " is null ");
                }
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            AppUtil.e(e);
            listener.onFailure(null);
            return;
        }

        //上传到OSS
        String content = jsonObject.toString();
        // The temp name is post_ plus a random name from HelperFunc; the key returned by the
        // upload is what the later request sends as y.
        String filename = "post_" + HelperFunc.getRandName(0);
        FileUploader.getInstance().uploadTempContent(content, filename, new IUploadListener() {
            @Override
            public void onSuccess(String key) {
                listener.onSuccess(key);
            }

            @Override
            public void onFailure(Object err) {
                listener.onFailure(err);
            }
        });
    }

    // 创建URL
    public String buildURL(String url, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        authParams(params);
        String query = buildParamsStr(params);
        // The result ends with a trailing '&' left by buildParamsStr, e.g. {k=v} plus auth fields
        // gives ...?k=v&a=...&x=...&, with fields in HashMap iteration order.
        return HOST + AppInfo.appID + url + "?" + query;
    }

    public String buildHttp(String url, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        authParams(params);
        String query = buildParamsStr(params);
        // Same as buildURL, except the caller supplies the full base URL.
        return url + "?" + query;
    }

    private String buildParamsStr(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is logged and sent empty, since encodeField maps null to an empty
            // string, giving "k=".
            if (entry.getValue() == null) {
                AppUtil.e(entry.getKey() + " is null ");
            }
            String value = encodeField(entry.getValue());
            sb.append(entry.getKey()).append("=").append(value).append("&");
        }
        return sb.toString();
    }

    private String buildEncyptParamsStr(HashMap<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                AppUtil.e(e);
            }
        }
        String raw = jsonObject.toString();
        // The plain JSON, auth fields included, goes to the debug log before encryption.
        AppUtil.d(raw);
        return HelperFunc.encrypt(raw);
    }

    // 授权参数
    private void authParams(HashMap<String, String> params) {
        // Overwrites keys a, c, v, l, n, d, t, z and x in the caller's map, and adds u only for a
        // logged-in user.
        String timestamp = HelperFunc.getTimestamp();
        params.put("a", AppInfo.appID);
        params.put("c", AppInfo.appChannel);
        params.put("v", Integer.toString(AppInfo.appBuildNumber));
        params.put("l", AppInfo.appLanguage);
        params.put("n", AppInfo.appCountry);
        params.put("d", AppInfo.getUUID());
        params.put("t", timestamp);
        params.put("z", "2003");

        String token;
        int uid = AppInfo.getUID();
        // A positive UID signs with the stored local token; UID 0 or below signs with a fixed
        // fallback token and sends no u field.
        if (uid > 0) {
            params.put("u", Integer.toString(uid));
            token = AppInfo.getLocalToken();
        } else {
            token = "1008614";
        }

        // The signature string is uid_token_timestamp_secret: UID 42, token T and timestamp S give
        // 42_T_S_<secret>, whose MD5 goes into x. The timestamp is taken fresh on each call.
        String sign_final = uid + "_" + token + "_" + timestamp + "_" + secret;
        params.put("x", MD5Util.md5(sign_final));
    }

    // 普通Get请求，同步
    public JSONObject httpGet(String url) {
        // Blocks on execute. Unlike the async variant, it checks neither the HTTP status nor the
        // code field, so any reply that is not an auth error goes to getData.
        Request request = new Request.Builder().url(url).build();
        AppUtil.d(url);
        try {
            Response response = client.newCall(request).execute();
            String json = response.body().string();
            AppUtil.d("httpGet_2" + json);
            JSONObject jsonObject = new JSONObject(json);
            // An authorization error returns null, the same value a network or parse failure
            // returns.
            if (checkAuthErr(jsonObject)) {
                AppUtil.d("登陆失败2");
                return null;
            } else {
                return getData(jsonObject);
            }
        } catch (JSONException | IOException e) {
            AppEventRecorder.appErr("网络连接", e.getMessage());
            AppUtil.e(e);
        }
        return null;
    }

    // 普通Get请求，异步
    public void httpGet(String url, IGetDataListener listener) {
        Request request = new Request.Builder().url(url).build();
        AppUtil.d(url);
        // Callbacks run on OkHttp's dispatcher thread rather than the main thread, so listeners
        // must switch threads before touching UI.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppEventRecorder.appErr("网络连接", e.getMessage());
                listener.onFailure(new ServiceErr(ServiceCode.NETWORK_ERR.getCode()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status closes the response and is reported as NETWORK_ERR without
                // reading the body.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFailure(new ServiceErr(ServiceCode.NETWORK_ERR.getCode()));
                    return;
                }
                try {
                    String json = response.body().string();
                    AppUtil.d("httpGet_1" + json);
                    // onJsonResult throws JSONException for non-JSON text or a missing code, which
                    // maps to JSON_ERR below.
                    onJsonResult(json, listener);
                } catch (JSONException e) {
                    AppEventRecorder.appErr("网络连接", e.getMessage());
                    AppUtil.e(e);
                    listener.onFailure(new ServiceErr(ServiceCode.JSON_ERR.getCode()));
                } catch (IOException e) {
                    AppEventRecorder.appErr("网络连接", e.getMessage());
                    AppUtil.e(e);
                    listener.onFailure(new ServiceErr(ServiceCode.IO_ERR.getCode()));
                }
            }
        });
    }

    public void httpStream(String url, IStreamDataListener<String> listener) {
        // 配置了客户端并创建了请求
        Request request = new Request.Builder().url(url).build();
        AppUtil.d(url);
        // 客户端发送请求
        getStreamClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppEventRecorder.appErr("网络连接", e.getMessage());
                listener.onFailure(new ServiceErr(ServiceCode.NETWORK_ERR.getCode()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        listener.onFailure(new ServiceErr(ServiceCode.NETWORK_ERR.getCode()));
                        return;
                    }
                    if (body == null) {
                        listener.onFailure(new ServiceErr(ServiceCode.NETWORK_ERR.getCode()));
                        return;
                    }

                    // Reads characters rather than lines, so partial lines reach the listener as
                    // soon as they arrive.
                    BufferedReader reader = new BufferedReader(body.charStream());
                    StringBuilder fullContent = new StringBuilder();
                    char[] charBuffer = new char[1024];
                    long startRequestTime = System.currentTimeMillis();
                    // Starting at 0 makes the first chunk always trigger onRead.
                    long lastReadEventTime = 0;
                    // 循环读取数据
                    while (true) {
                        int bytesRead = reader.read(charBuffer);
                        if (bytesRead == -1) {
                            listener.onEnd(fullContent.toString());
                            break; // 读取完毕，退出循环
                        }
                        // 追加新读取的内容到StringBuilder
                        fullContent.append(charBuffer, 0, bytesRead);
                        // An overall cap of 200,000 ms, measured from when reading the body began.
                        // On hitting it the listener gets onFailure and never onEnd, even though
                        // content was already read.
                        if ( System.currentTimeMillis() - startRequestTime > 200 * 1000 ) {
                            listener.onFailure(new ServiceErr(ServiceCode.NETWORK_ERR.getCode()));
                            break;
                        }
                        // 每接收到一部分数据就触发监听器
                        if ( System.currentTimeMillis() - lastReadEventTime > 30 ) {
                            lastReadEventTime = System.currentTimeMillis();
                            listener.onRead(fullContent.toString());
                        }
                    }
                } catch (Exception e) {
                    AppEventRecorder.appErr("网络连接", e.getMessage());
                    AppUtil.e(e);
                    // Any exception while reading, I/O errors included, is reported with the
                    // JSON_ERR code.
                    listener.onFailure(new ServiceErr(ServiceCode.JSON_ERR.getCode()));
                }
            }
        });
    }

    // 检测是否登录失败
    private boolean checkAuthErr(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        // optInt returns 0 for a missing or non-numeric code.
        int code = jsonObject.optInt("code");
        if (code == ServiceCode.AUTH_ERR.getCode()) {
            long curTime = System.currentTimeMillis();
            // Errors at 0 s, 4 s and 12 s send the event at 0 s and 12 s only. The 4 s error is
            // within 10,000 ms and leaves lastAuthErrTime unchanged.
            if (curTime - lastAuthErrTime > 10000) { // 10秒内不重复触发登录失败事件
                lastAuthErrTime = curTime;
                AppEvent.getInstance().send(105);
            }
            return true;
        }
        return false;
    }

    private void onJsonResult(String json, IGetDataListener<Object> listener) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // An auth error is only logged here. Processing continues, so the listener still receives
        // onSuccess or onFailure from the code check below.
        if (checkAuthErr(jsonObject)) {
            AppUtil.d("登陆失效");
        }

        // getInt throws when code is missing, unlike optInt in checkAuthErr.
        int code = jsonObject.getInt("code");
        if (code == ServiceCode.OK.getCode()) {
            listener.onSuccess(getData(jsonObject));
        } else {
            // A missing msg becomes an empty string in the ServiceErr.
            String msg = jsonObject.optString("msg");
            listener.onFailure(new ServiceErr(code, msg));
        }
    }

    JSONObject getData(JSONObject jsonObject) {
        // The presence of the encypt key, whatever its value, selects decryption of the data
        // string; otherwise __getData unwraps plain data.
        if (jsonObject.has("encypt")) {
            String encypt_str = jsonObject.optString("data");
            String decrpt = HelperFunc.decrypt(encypt_str);
            if (AppUtil.isDebug()) {
                AppUtil.d("decrpt:%s", decrpt);
            }
            // An empty decryption result gives an empty object rather than null.
            if (StringUtil.isEmpty(decrpt)) {
                return new JSONObject();
            }
            try {
                // 先尝试对象
                return new JSONObject(decrpt);
            } catch (JSONException ep) {
                AppUtil.d("not JSONObject");
            }
            // Non-object results are wrapped under data: decrypted [1,2] becomes {"data":[1,2]},
            // and plain text hello becomes {"data":"hello"}.
            JSONObject reval = new JSONObject();
            try {
                // 再尝试数组
                JSONArray jsonArray1 = new JSONArray(decrpt);
                reval.put("data", jsonArray1);
                return reval;
            } catch (JSONException ea) {
                AppUtil.d("not JSONArray");
            }

            try {
                // 字符串
                reval.put("data", decrpt);
                return reval;
            } catch (JSONException es) {
                AppUtil.e(es);
            }
            return reval;
        }

        return __getData(jsonObject);
    }

    JSONObject __getData(JSONObject jsonObject) {
        JSONObject reval = null;

        try {
            // An object is returned as it is and an array is wrapped under data. A missing data
            // key is logged here and again below, yielding an empty object.
            Object data = jsonObject.get("data");
            if (data instanceof JSONObject) {
                reval = jsonObject.getJSONObject("data");
            } else if (data instanceof JSONArray) {
                // 读取到非JSONObject。 有可能是JSONArray
                reval = new JSONObject();
                JSONArray jsonArray = (JSONArray) data;
                reval.put("data", jsonArray);
            }
        } catch (JSONException e) {
            AppUtil.e(e);
        }

        // Any other value, such as a string or number, is stored as text under data; Android's
        // getString coerces non-string values, so 5 becomes "5".
        if (reval == null) {
            // 读取到非JSONObject。 也有可能是字符串
            reval = new JSONObject();
            try {
                reval.put("data", jsonObject.getString("data"));
            } catch (JSONException e) {
                AppUtil.e(e);
            }
        }
        return reval;
    }

    public static String signStr(String str) {
        // Uses the same secret suffix as authParams: md5(str + "_" + secret).
        return MD5Util.md5(str + "_" + secret);
    }

    public static String encodeField(String value) {
        // Null becomes empty, and URLEncoder writes spaces as +, so "a b" becomes "a+b".
        if (value == null) {
            return "";
        }

        try {
            value = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppUtil.e(e);
        }
        return value;
    }

    /**
     * Encodes a string using the same rules as encodeURIComponent in Javascript.
     * Use this instead of URLEncoder.encode() to provide compatibility with the
     * Javascript implementation.
     */
    public static String encodeURIComponent(String input) {
        String result = input;
        try {
            // Starting from URLEncoder output, + becomes %20 and ! ' ( ) ~ are restored, e.g. "a
            // b(c)" becomes "a%20b(c)". UTF-8 is always supported in Java, so the empty catch only
            // keeps the input unchanged.
            result = URLEncoder.encode(input, "UTF-8").replaceAll("\\+", "%20").replaceAll("\\%21", "!").replaceAll("\\%27", "'").replaceAll("\\%28", "(").replaceAll("\\%29", ")").replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    /**
     * Decodes a uri component.
     */
    public static String decodeURIComponent(String input) {
        if (input == null) {
            return null;
        }
        String result = input;
        try {
            // URLDecoder also turns + into a space, so it decodes output from both encodeField and
            // encodeURIComponent.
            result = URLDecoder.decode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }
}
