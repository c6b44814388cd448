/*
 * Drives app start-up and holds the signed-in session. appInit fetches the backend config and
 * applies it to the upload settings. autoLogin then either refreshes the user info for a saved uid
 * or makes a visitor login. setInited finally releases the queued execOnInited callbacks and event
 * 100 through AppUtil.run. Every login path (visitor, phone, code) runs through login, which
 * stores uid and token in AppInfo before replacing the cached user, and setUserinfo is the one
 * place that changes that user and fires event 103. The inited flag and the onInited queue are
 * shared between threads and guarded by this instance's monitor.
 */
package com.priratra.globallibs.business;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppStorage;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.entity.AppCfgEntity;
import com.priratra.globallibs.entity.OSSCfgEntity;
import com.priratra.globallibs.entity.OSSSignEntity;
import com.priratra.globallibs.entity.ServiceErr;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.service.ServiceCode;
import com.priratra.globallibs.upload.AliOSS;
import com.priratra.globallibs.upload.AliOSSTmp;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App start (config, login), the signed-in user, account calls and consent.
 * Events: 100 when initialisation is over, 103 when the login state or user info changes;
 * on 105 (auth error) it logs in again.
 */
public class MainMgr {
    /** AppStorage key of the consent to the agreement and privacy policy */
    public static final String KV_PRIVACY_AGREED = "privacy_agreed";

    /**
     * Lazily created in getInstance; the class-level lock makes concurrent first calls share one
     * instance.
     */
    private static MainMgr _instance;
    /**
     * Cached session user: null before the first login answer, and null again after relogin or
     * logout until a new login answers.
     */
    private UserInfoEntity userinfo;
    /**
     * Null until the config request succeeds and parses, and stays null if it fails, so callers of
     * getAppCfg must handle null.
     */
    private AppCfgEntity appCfg;
    /**
     * Set once by setInited and never reset; isAppInited reads it without taking the lock.
     */
    private boolean inited;
    /**
     * Listeners queued by execOnInited before start-up ends; setInited drains and clears it under
     * the same lock, so each queued listener runs once.
     */
    private final List<IExecListener> onInited = new ArrayList<>();

    public static synchronized MainMgr getInstance() {
        if (_instance == null) {
            _instance = new MainMgr();
        }
        return _instance;
    }

    private MainService service() {
        return MainService.getInstance();
    }

    // ---------------- start ----------------

    /** loads the app config, logs in (saved token, else visitor), then sends event 100 */
    public void appInit() {
        // Registered before any request, so an auth error raised by the start-up requests below
        // already reaches relogin.
        AppEvent.getInstance().addListener(105, msg -> relogin());
        // Analytics always pre-initialises, but its full init waits for privacy consent;
        // privacyAgreed completes it later.
        if (AppUtil.appAnalytics != null) {
            AppUtil.appAnalytics.preInit();
            if (hasAgreePrivacy()) {
                AppUtil.appAnalytics.init();
            }
        }
        // Both outcomes continue to autoLogin, so a missing config never stops start-up; only the
        // config itself is lost.
        service().get(MainService.APP_CONFIG, null, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // A RuntimeException from parsing or applying the config is logged and start-up
                // goes on.
                try {
                    setAppCfg(new AppCfgEntity(data));
                } catch (RuntimeException e) {
                    AppUtil.e(e);
                }
                autoLogin();
            }

            @Override
            public void onFailure(Object err) {
                AppUtil.e("app config: " + err);
                autoLogin();
            }
        });
    }

    /**
     * Applies the server's OSS settings to the main uploader and copies them onto the three
     * temporary regional configs, so all share bucket, endpoint, domains and key prefix.
     */
    private void setAppCfg(AppCfgEntity cfg) {
        appCfg = cfg;
        // A null osscfg makes the field reads below throw; appInit's handler catches it.
        OSSCfgEntity oss = cfg.osscfg;
        AliOSS.setOSSCfg(oss);
        for (OSSCfgEntity tmp : new OSSCfgEntity[]{AliOSSTmp.CN, AliOSSTmp.US, AliOSSTmp.GLOBAL}) {
            tmp.bucket = oss.bucket;
            tmp.endpoint = oss.endpoint;
            tmp.domain = oss.domain;
            tmp.assetDomain = oss.assetDomain;
            tmp.keyPrefix = oss.keyPrefix;
            // maxSize is copied only when positive: 0 keeps each temp config's own limit, while 20
            // replaces it.
            if (oss.maxSize > 0) {
                tmp.maxSize = oss.maxSize;
            }
        }
    }

    public AppCfgEntity getAppCfg() {
        return appCfg;
    }

    /**
     * Whatever the outcome, done ends in setInited, so initialisation always completes, with or
     * without a session.
     */
    private void autoLogin() {
        IGetDataListener<Boolean> done = new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                setInited();
            }

            @Override
            public void onFailure(Object err) {
                AppUtil.e("login: " + err);
                setInited();
            }
        };
        // A uid of 0 or less means no stored credential, so a visitor account is made instead.
        if (AppInfo.getUID() > 0) {
            requestUserInfo(new IGetDataListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    done.onSuccess(true);
                }

                @Override
                public void onFailure(Object err) {
                    // a token the server no longer knows: start again as a visitor
                    if (err instanceof ServiceErr && ((ServiceErr) err).code == ServiceCode.AUTH_ERR.getCode()) {
                        // Cleared first, so AppInfo no longer holds the rejected uid while the
                        // visitor login stores a new one.
                        AppInfo.clearCredential();
                        uuidLogin(done);
                    } else {
                        // Other errors, such as a network failure, keep the saved credential;
                        // initialisation still finishes, only without user info.
                        done.onFailure(err);
                    }
                }
            });
        } else {
            uuidLogin(done);
        }
    }

    private void setInited() {
        List<IExecListener> list;
        synchronized (this) {
            inited = true;
            // Copying and clearing under the lock hands each queued listener over exactly once.
            // Any execOnInited after this sees inited true and stops queueing.
            list = new ArrayList<>(onInited);
            onInited.clear();
        }
        AppUtil.run(() -> {
            for (IExecListener l : list) {
                l.onSuccess(null);
            }
            // Event 100 goes out after all queued listeners, in the same task.
            AppEvent.getInstance().send(100);
        });
    }

    public boolean isAppInited() {
        return inited;
    }

    /** runs the listener on the main thread once initialisation is over (at once if it is) */
    public void execOnInited(IExecListener listener) {
        // Checking inited and queueing under one lock closes the gap with setInited: a listener is
        // either queued before the drain or sees inited true, so it is never lost.
        synchronized (this) {
            if (!inited) {
                onInited.add(listener);
                return;
            }
        }
        // Scheduled through AppUtil.run rather than called inline, so a late listener runs the
        // same way as queued ones.
        AppUtil.run(() -> listener.onSuccess(null));
    }

    public boolean hasAgreePrivacy() {
        return AppStorage.getBoolean(KV_PRIVACY_AGREED);
    }

    public void privacyAgreed() {
        // Consent is stored first, so later app starts also run the full analytics init in
        // appInit.
        AppStorage.putBoolean(KV_PRIVACY_AGREED, true);
        if (AppUtil.appAnalytics != null) {
            AppUtil.appAnalytics.init();
        }
    }

    // ---------------- user ----------------

    public boolean isLogin() {
        // Needs both a cached user and a positive stored uid, so a credential restored from
        // storage counts only after its user info arrives.
        return userinfo != null && AppInfo.getUID() > 0;
    }

    public boolean isVIP() {
        return userinfo != null && userinfo.isVIP();
    }

    public boolean isLongVIP() {
        return userinfo != null && userinfo.isLongVip();
    }

    /** null when nobody is signed in */
    public UserInfoEntity getUserinfo() {
        return userinfo;
    }

    /** true when a session exists or a visitor login made one */
    public void checkLogin(IExecListener<Boolean> listener) {
        // Cheapest check first: a live session answers at once, a stored uid is verified by
        // reading the user info, and otherwise a visitor account is made. Every path reports
        // through onSuccess, with false for failure.
        if (isLogin()) {
            listener.onSuccess(true);
            return;
        }
        if (AppInfo.getUID() > 0) {
            requestUserInfo(new IGetDataListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    listener.onSuccess(true);
                }

                @Override
                public void onFailure(Object err) {
                    // Unlike autoLogin, no visitor fallback is tried here; the caller just gets
                    // false.
                    listener.onSuccess(false);
                }
            });
            return;
        }
        uuidLogin(new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                listener.onSuccess(true);
            }

            @Override
            public void onFailure(Object err) {
                listener.onSuccess(false);
            }
        });
    }

    /** visitor account of this device (uuid) */
    public void uuidLogin(IGetDataListener<Boolean> listener) {
        login(MainService.USER_VISITOR, null, listener);
    }

    /** sends a login request; its answer (user info + token) becomes the session */
    void login(String path, HashMap<String, String> params, IGetDataListener<Boolean> listener) {
        service().get(path, params, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The answer must carry a positive id and a non-empty token, or it counts as a
                // JSON error and nothing is stored. For example {id:0, token:"x"} fails, while
                // {id:12, token:"ab"} becomes the session.
                String token = data.optString("token");
                int uid = data.optInt("id");
                if (uid <= 0 || token.isEmpty()) {
                    if (listener != null) listener.onFailure(new ServiceErr(ServiceCode.JSON_ERR.getCode()));
                    return;
                }
                // Stored before setUserinfo, so its event 103 comes after the new credential is in
                // place.
                AppInfo.setCredential(uid, token);
                setUserinfo(new UserInfoEntity(data));
                if (listener != null) listener.onSuccess(true);
            }

            @Override
            public void onFailure(Object err) {
                if (listener != null) listener.onFailure(err);
            }
        });
    }

    private void setUserinfo(UserInfoEntity info) {
        // Event 103 is sent on every call, including null, so observers hear about logouts as well
        // as refreshes; analytics gets a uid only for a non-null user.
        userinfo = info;
        if (info != null && AppUtil.appAnalytics != null) {
            AppUtil.appAnalytics.setUID(info.uid);
        }
        AppEvent.getInstance().send(103);
    }

    /** fetches the user info again (listener may be null) */
    public void requestUserInfo(IGetDataListener<Boolean> listener) {
        // Leaves the credential untouched; an auth failure is passed to the caller, and autoLogin
        // turns it into a visitor login.
        service().get(MainService.USER_INFO, null, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                setUserinfo(new UserInfoEntity(data));
                if (listener != null) listener.onSuccess(true);
            }

            @Override
            public void onFailure(Object err) {
                if (listener != null) listener.onFailure(err);
            }
        });
    }

    /** auth error (event 105): the session is gone, log in as the device's visitor */
    private void relogin() {
        // Clears credential and user before the visitor login, so isLogin is false meanwhile; the
        // null listener leaves a failing login unreported.
        AppInfo.clearCredential();
        setUserinfo(null);
        uuidLogin(null);
    }

    /** ends the session; the app goes on as the device's visitor */
    public void logout() {
        // Same steps as relogin: observers get event 103 with no user, then again once the visitor
        // login answers.
        AppInfo.clearCredential();
        setUserinfo(null);
        uuidLogin(null);
    }

    public void cancelAccount(IGetDataListener<Boolean> listener) {
        // Only success or failure is passed on; the local session is not cleared here.
        service().get(MainService.USER_CANCEL, null, boolListener(listener));
    }

    public void getSmsCode(String phone, IGetDataListener<String> listener) {
        service().get(MainService.USER_SMS_CODE, MainService.params("phone", phone), new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The code request's payload is the "data" field, passed on as a string (empty
                // when absent); the listener is called without a null check, so one must be given.
                listener.onSuccess(data.optString("data"));
            }

            @Override
            public void onFailure(Object err) {
                listener.onFailure(err);
            }
        });
    }

    public void requestSMSCode(String phone, IGetDataListener<String> listener) {
        // Sends the same request as getSmsCode.
        getSmsCode(phone, listener);
    }

    public void emailCode(String email, IGetDataListener<JSONObject> listener) {
        // The raw JSON answer goes to the listener; no session is created here.
        service().get(MainService.USER_EMAIL_CODE, MainService.params("email", email), listener);
    }

    public void phoneLogin(String phone, String code, IGetDataListener<Boolean> listener) {
        // Goes through login, so a successful answer replaces the current session, including a
        // visitor one.
        login(MainService.USER_PHONE_LOGIN, MainService.params("phone", phone, "code", code), listener);
    }

    public void wxLogin(String code, IGetDataListener<Boolean> listener) {
        login(MainService.USER_WX_LOGIN, MainService.params("code", code), listener);
    }

    public void bindPhone(String phone, String code, IGetDataListener<Boolean> listener) {
        // Success is reported only after the user info has been fetched again, so a failing
        // refresh reports failure even after a successful bind.
        service().get(MainService.USER_BIND_PHONE, MainService.params("phone", phone, "code", code),
                thenUserInfo(listener));
    }

    /** failure ServiceErr 602: this WeChat is bound to another account */
    public void bindWeixin(String code, IGetDataListener<Boolean> listener) {
        service().get(MainService.USER_WX_BIND, MainService.params("code", code), thenUserInfo(listener));
    }

    public void sendFeedback(String content, String contact, IGetDataListener<Boolean> listener) {
        CommonMgr.getInstance().sendFeedback(content, contact, listener);
    }

    /** synchronous (called on the OSS SDK's thread): the Authorization value for an OSS request */
    public OSSSignEntity signOSSUploadContent(String content) {
        // Blocks the calling thread; a failed request (null) becomes an empty JSON object, so the
        // returned entity is never null.
        JSONObject json = service().syncGet(MainService.OSS_SIGN, MainService.params("content", content));
        return new OSSSignEntity(json == null ? new JSONObject() : json);
    }

    /** synchronous: Youdao request signature (appKey, salt, curtime, signType, sign) */
    public JSONObject ydSign(String input) {
        // Passes syncGet's null straight through when the request fails.
        return service().syncGet(MainService.YD_SIGN, MainService.params("input", input));
    }

    /** success true after the server's success answer */
    static IGetDataListener<JSONObject> boolListener(IGetDataListener<Boolean> listener) {
        // The response body is ignored and a null listener is allowed.
        return new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (listener != null) listener.onSuccess(true);
            }

            @Override
            public void onFailure(Object err) {
                if (listener != null) listener.onFailure(err);
            }
        };
    }

    /** success after the user info is read again */
    private IGetDataListener<JSONObject> thenUserInfo(IGetDataListener<Boolean> listener) {
        return new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Chains a second request: the listener gets the outcome of the user info fetch,
                // not of the first call.
                requestUserInfo(listener);
            }

            @Override
            public void onFailure(Object err) {
                // listener is used here without a null check, so it must be non-null.
                listener.onFailure(err);
            }
        };
    }
}
