/*
 * Holds an update record read from server JSON.
 */
package com.priratra.globallibs.entity;

import com.priratra.globallibs.base.BaseEntity;

import org.json.JSONObject;

public final class VersionInfoEntity extends BaseEntity {
    public String version;
    public int build;
    public String url;
    public String desc;
    public boolean force;

    public VersionInfoEntity(JSONObject json) {
        version = json.optString("version");
        build = json.optInt("build");
        url = json.optString("url");
        desc = json.optString("desc");
        // force is accepted as a positive number or a boolean. Given 1, optInt passes; given true,
        // optInt yields 0 but optBoolean passes.
        force = json.optInt("force") > 0 || json.optBoolean("force");
    }
}
