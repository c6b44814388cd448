/*
 * Loads a per-app JSON config from a remote host, keeps it in static state, and resolves config
 * values into download addresses. initConfig fetches config.php from the app's config directory
 * and stores the result in jsonCfg. It then posts the result to jsonCfgLiveData and downloads the
 * files whose config keys were passed as preload_files. getHttpAddr, getFile and getDrawable turn
 * a config key into an address, a local file path and a Drawable. They return nothing useful until
 * a config has arrived, and getCfgLiveData starts a load when none is present.
 */
package com.priratra.globallibs;

import android.graphics.drawable.Drawable;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.priratra.globallibs.file.FileUtil;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.misc.HelperFunc;
import com.priratra.globallibs.misc.StringUtil;

import org.json.JSONObject;

public class HttpRes {
    static final String HOST = "https://res.app-host.example/http_res/";
    /**
     * initConfig replaces {APPID} with AppInfo.appID, so for appID "7" the directory ends in
     * ui/app_7/.
     */
    static final String CFG_DIR = HOST + "ui/app_{APPID}/";
    static JSONObject jsonCfg;
    static String[] preload_files;
    static MutableLiveData<JSONObject> jsonCfgLiveData=new MutableLiveData<>();
    public static void initConfig(){
        initConfig(null);
    }

    static String cfg_host;
    /**
     * Set before the request and cleared in both callbacks, so a second request is not started
     * while one is pending.
     */
    static boolean inLoading;
    public static void initConfig(String[] preload_files){
        // A call made while loading is dropped, but its preload_files are kept for that load.
        if(inLoading) {
            if(preload_files!=null) HttpRes.preload_files=preload_files;
            return;
        }
        HttpRes.preload_files=preload_files;
        cfg_host= CFG_DIR.replace("{APPID}", AppInfo.appID);
        String url= cfg_host +"config.php";

        inLoading=true;
        HelperFunc.getURLJson(url, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Null data replaces any earlier config with null and posts nothing. Preloading
                // runs only with data.
                inLoading=false;
                jsonCfg=data;
                if(data!=null){
                    jsonCfgLiveData.postValue(jsonCfg);
                    preloadFiles();
                }
            }

            @Override
            public void onFailure(Object what) {
                inLoading=false;
            }
        });
    }

    public static String getCfgVal(String key){
        if(jsonCfg==null) {
            return null;
        }
        // optString gives "" for a missing key, which getHttpAddr treats like null.
        return jsonCfg.optString(key);
    }

    public static LiveData<String> getCfgLiveData(String key){
        if(jsonCfg==null && !inLoading) {
            initConfig();
        }
        // The mapped LiveData emits only once jsonCfgLiveData has a value, and it also receives
        // configs posted later.
        return Transformations.map(jsonCfgLiveData, (Function<JSONObject, String>) json -> json.optString(key));
    }

    public static void getJson(String url, IGetDataListener<JSONObject> listener){
        url=HOST+url;
        HelperFunc.getURLJson(url, listener);
    }

    public static void getTxt(String url, IGetDataListener<String> listener){
        url=HOST+url;
        AppUtil.d(url);
        HelperFunc.getURLTxt(url, listener);
    }

    public static void preloadFiles(){
        if(preload_files==null) return;
        if(preload_files.length==0) return;

        // Keys with no address are skipped, and each download only logs where its file was saved.
        for (String preload_file : preload_files) {
            String str=getHttpAddr(preload_file);
            if(str==null) continue;
            FileUtil.downloadUniqueFile(str, file->{
                AppUtil.d("preload:"+str+ " to "+file);
            });
        }
    }

    public static String getHttpAddr(String aim_key){
        String str = getCfgVal(aim_key);
        // Absolute URLs from the config are used as they are. Other values are taken relative to
        // cfg_host. A missing value gives null.
        if(str==null || str.isEmpty()){
            return null;
        }
        if(StringUtil.isURL(str)){
            return str;
        }else{
            return cfg_host +str;
        }
    }

    public static void getFile(String aim_key, IExecListener<String> listener){
        String str=getHttpAddr(aim_key);
        // With no address, the listener is never called.
        if(str==null) return;
        FileUtil.downloadUniqueFile(str,file -> {
            listener.onSuccess(file);
        });
    }

    public static void getDrawable(String aim_key, IExecListener<Drawable> listener){
        getFile(aim_key,file -> {
            Drawable ret = Drawable.createFromPath(file);
            // A file that does not decode as a Drawable is dropped without calling the listener.
            if(ret==null) return;
            listener.onSuccess(ret);
        });
    }
}
