/*
 * Wraps the app configuration JSON, parsing the production flag, version info and OSS settings
 * into fields, and copies per-format office XML size limits into static AppConfig fields while it
 * is constructed. The typed getters read any key from the retained raw object; a missing or
 * mistyped key is logged and yields a default.
 */
package com.priratra.globallibs.entity;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseEntity;
import com.priratra.globallibs.constant.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppCfgEntity extends BaseEntity
{
    public JSONObject jsonobj;

    /// <summary>是否为生产环境</summary>
    public boolean isProduction;

    /// <summary>最新版本信息</summary>
    public VersionInfoEntity version;

    /// <summary>OSS 云配置信息</summary>
    public OSSCfgEntity osscfg;


    public AppCfgEntity(JSONObject jsonobj) {
        this.jsonobj = jsonobj;
        try {
            // Any integer above zero counts as production, so 1 or 2 give true and 0 or -1 give
            // false.
            isProduction = jsonobj.getInt("production") > 0;

            version = new com.priratra.globallibs.entity.VersionInfoEntity(jsonobj.getJSONObject("new_version"));
            osscfg = new com.priratra.globallibs.entity.OSSCfgEntity(jsonobj.getJSONObject("osscfg"));
            JSONArray officecfg = jsonobj.getJSONArray("officecfg");
            updateOfficeCfg(officecfg);
        } catch (Exception e) {
            // Any missing or mistyped key, or a short officecfg array, aborts construction here,
            // so no half-built instance is returned.
            throw new RuntimeException("cfg加载失败");
        }
    }

    /**
     * Array positions are fixed: 0 is Word, 1 is Excel, 2 is PowerPoint. A missing "normal" or
     * "max" becomes 0. With fewer than three entries, optJSONObject gives null and the next call
     * throws, after the earlier AppConfig limits have already been written.
     */
    private void updateOfficeCfg(JSONArray arr)
    {
        JSONObject word = arr.optJSONObject(0);
        AppConfig.NORMAL_DOCX_XML_SIZE = word.optInt("normal");
        AppConfig.MAX_DOCX_XML_SIZE = word.optInt("max");

        JSONObject excel = arr.optJSONObject(1);
        AppConfig.NORMAL_XLSX_XML_SIZE = excel.optInt("normal");
        AppConfig.MAX_XLSX_XML_SIZE = excel.optInt("max");

        JSONObject ppt = arr.optJSONObject(2);
        AppConfig.NORMAL_PPTX_XML_SIZE = ppt.optInt("normal");
        AppConfig.MAX_PPTX_XML_SIZE = ppt.optInt("max");
    }

    public String getRawStr()
    {
        return jsonobj.toString();
    }


    public JSONObject getData(String key) {
        try {
            return jsonobj.getJSONObject(key);
        } catch (JSONException e) {
            AppUtil.e(e);
        }
        return null;
    }

    public String getValue(String key){
        try {
            return jsonobj.getString(key);
        } catch (JSONException e) {
            AppUtil.e(e);
        }
        return null;
    }

    /**
     * Missing or non-boolean keys give false rather than null.
     */
    public Boolean getBoolean(String key){
        try {
            return jsonobj.getBoolean(key);
        } catch (JSONException e) {
            AppUtil.e(e);
        }
        return false;
    }

    public int getInt(String key){
        try {
            return jsonobj.getInt(key);
        } catch (JSONException e) {
            AppUtil.e(e);
        }
        return 0;
    }
}
