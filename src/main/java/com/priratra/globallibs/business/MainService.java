/*
 * Collects the backend endpoint paths and sends every request through one shared AppClient. get,
 * post and syncGet pass path and parameter map straight through, while the helpers below build the
 * maps for payment, reporting and document-editor calls. params turns alternating name and value
 * strings into the map all these calls use. Calls aimed at an editor host go through the client's
 * httpGet and buildHttp with a full URL instead of a backend path.
 */
package com.priratra.globallibs.business;

import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.service.AppClient;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The app's one table of backend paths and the calls made over AppClient.
 * The managers (MainMgr, JobMgr, TagMgr, ...) send their requests through here.
 */
public class MainService {
    public static final String APP_CONFIG = "/app/config";
    public static final String APP_CFG = "/app/cfg";
    public static final String USER_VISITOR = "/user/visitor";
    public static final String USER_SMS_CODE = "/user/sms_code";
    public static final String USER_PHONE_LOGIN = "/user/phone_login";
    public static final String USER_BIND_PHONE = "/user/bind_phone";
    public static final String USER_EMAIL_CODE = "/user/email_code";
    public static final String USER_EMAIL_LOGIN = "/user/email_login";
    public static final String USER_WX_LOGIN = "/user/wx_login";
    public static final String USER_WX_BIND = "/user/wx_bind";
    public static final String USER_GOOGLE_LOGIN = "/user/google_login";
    public static final String USER_INFO = "/user/info";
    public static final String USER_CANCEL = "/user/cancel";
    public static final String USER_ACTION = "/user/action";
    public static final String SKU_LIST = "/sku/list";
    public static final String PAY_ALIPAY = "/pay/alipay";
    public static final String PAY_WXPAY = "/pay/wxpay";
    public static final String PAY_COMPLETE_REPORT = "/pay/complete_report";
    public static final String JOB_SUBMIT = "/job/submit";
    public static final String JOB_SAVE = "/job/save";
    public static final String JOB_GET = "/job/get";
    public static final String JOB_LIST = "/job/list";
    public static final String JOB_TAG_JOB_LIST = "/job/tag_job_list";
    public static final String JOB_RENAME = "/job/rename";
    public static final String JOB_DELETE = "/job/delete";
    public static final String JOB_MOVE = "/job/move";
    public static final String JOB_CONTENT_GET = "/job/content/get";
    public static final String JOB_CONTENT_SET = "/job/content/set";
    public static final String TASK_EXEC = "/task/exec";
    public static final String TASK_CROP_ENHANCE = "/task/crop_enhance";
    public static final String TAG_LIST = "/tag/list";
    public static final String TAG_JOBS = "/tag/jobs";
    public static final String TAG_CREATE = "/tag/create";
    public static final String TAG_RENAME = "/tag/rename";
    public static final String TAG_DELETE = "/tag/delete";
    public static final String SEARCH = "/search";
    public static final String OSS_SIGN = "/oss/sign";
    public static final String YD_SIGN = "/yd/sign";
    public static final String FEEDBACK = "/feedback";
    /** on the editor host (user info "editor"), without the appID prefix */
    public static final String EDITOR_INAPP_UPLOAD = "editor/inapp_upload";
    // editor services of the WPS / dynamic / uploader editors (switched off by AppConfig)
    public static final String EDITOR_GET9 = "/editor/get9";
    public static final String EDITOR_WPS_URL = "/editor/wps_url";
    public static final String EDITOR_UPLOAD_URL = "/editor/upload_url";
    public static final String EDITOR_SESSIONS = "/editor/sessions";

    /**
     * Lazily created in getInstance; its AppClient is made once with the instance and shared by
     * every request.
     */
    private static MainService _instance;
    private final AppClient client = new AppClient();

    public static synchronized MainService getInstance() {
        if (_instance == null) {
            _instance = new MainService();
        }
        return _instance;
    }

    public AppClient getClient() {
        return client;
    }

    /** params as alternating names and values */
    public static HashMap<String, String> params(String... kv) {
        HashMap<String, String> map = new HashMap<>();
        // Reads pairs two at a time: an odd trailing name is dropped and a repeated name keeps its
        // last value. For example ("a","1","b") gives {a=1}, and ("a","1","a","2") gives {a=2}.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    public void get(String path, HashMap<String, String> params, IGetDataListener listener) {
        // The listener type is raw; MainMgr and the other callers shown type it as JSONObject.
        client.get(path, params, listener);
    }

    /** large parameters go through a temp OSS object (AppClient.post) */
    public void post(String path, HashMap<String, String> params, IGetDataListener listener) {
        client.post(path, params, listener);
    }

    /** synchronous, encrypted; null on failure */
    public JSONObject syncGet(String path, HashMap<String, String> params) {
        return client.syncGet(path, params);
    }

    // ---------------- pay ----------------
    public void aliPay(String price, String skuId, IGetDataListener<JSONObject> l) {
        get(PAY_ALIPAY, params("price", price, "skuid", skuId, "variant", ""), l);
    }

    /**
     * The three Alipay calls differ only in the variant parameter: empty, "zb" or "zbv2".
     */
    public void aliPayZB(String price, String skuId, IGetDataListener<JSONObject> l) {
        get(PAY_ALIPAY, params("price", price, "skuid", skuId, "variant", "zb"), l);
    }

    public void aliPayZBV2(String price, String skuId, IGetDataListener<JSONObject> l) {
        get(PAY_ALIPAY, params("price", price, "skuid", skuId, "variant", "zbv2"), l);
    }

    public void wxPay(String price, String skuId, String loginCode, IGetDataListener<JSONObject> l) {
        // v3 is sent empty here and as "1" in wxPayV3; code is added only for a non-null login
        // code, so null omits the key instead of sending an empty value.
        HashMap<String, String> p = params("price", price, "skuid", skuId, "v3", "");
        if (loginCode != null) {
            p.put("code", loginCode);
        }
        get(PAY_WXPAY, p, l);
    }

    public void wxPayV3(String price, String skuId, IGetDataListener<JSONObject> l) {
        get(PAY_WXPAY, params("price", price, "skuid", skuId, "v3", "1"), l);
    }

    public void adUpload_PayComplete(String price) {
        // Uses the client's two-argument get, so the answer is not observed.
        client.get(PAY_COMPLETE_REPORT, params("price", price));
    }

    public void userAction(int behaviour, int result, int fileId) {
        // The three numbers are sent as decimal strings under the names action, status and fileid.
        client.get(USER_ACTION, params("action", String.valueOf(behaviour), "status", String.valueOf(result),
                "fileid", String.valueOf(fileId)));
    }

    // ---------------- document editor ----------------
    public void editorInAppUploadFile(String editorHost, String fileurl, String userId, String action, boolean tryfix,
                                      IGetDataListener<JSONObject> l) {
        // Puts exactly one slash between host and path: a host of "h" or "h/" both yield
        // "h/editor/inapp_upload". tryfix is sent as 1 or 0.
        String host = editorHost.endsWith("/") ? editorHost : editorHost + "/";
        client.httpGet(host + EDITOR_INAPP_UPLOAD, params("fileurl", fileurl, "uid", userId, "action", action,
                "tryfix", tryfix ? "1" : "0"), l);
    }

    public void GetEditor9(String fileurl, long fsize, IGetDataListener<JSONObject> l) {
        get(EDITOR_GET9, params("fileurl", fileurl, "fsize", String.valueOf(fsize)), l);
    }

    public void getWPSEditorURL(String fileurl, String action, IGetDataListener<JSONObject> l) {
        get(EDITOR_WPS_URL, params("fileurl", fileurl, "action", action), l);
    }

    public void editorUploadFile(String editorUploader, String fileurl, String userId, String action,
                                 IGetDataListener<JSONObject> l) {
        // editorUploader is a complete address, used as it is.
        client.httpGet(editorUploader, params("fileurl", fileurl, "uid", userId, "action", action), l);
    }

    public String getEditorURL(String uploadurl, String uploadkey, String action, String userId, boolean enableCopy) {
        // Only builds the address string; nothing is sent. copy becomes 1 or 0.
        return client.buildHttp(uploadurl, params("fileid", uploadkey, "action", action, "uid", userId,
                "copy", enableCopy ? "1" : "0"));
    }

    public void getEditorUploadURL(IGetDataListener<JSONObject> l) {
        get(EDITOR_UPLOAD_URL, null, l);
    }

    public String getEditURL(String fileurl) {
        // Same path as getWPSEditorURL, but returned as an address with action fixed to edit;
        // getViewURL differs only in using view.
        return client.buildURL(EDITOR_WPS_URL, params("fileurl", fileurl, "action", "edit"));
    }

    public String getViewURL(String fileurl) {
        return client.buildURL(EDITOR_WPS_URL, params("fileurl", fileurl, "action", "view"));
    }

    public void getEditorSessionList(IGetDataListener<JSONObject> l) {
        get(EDITOR_SESSIONS, null, l);
    }
}
