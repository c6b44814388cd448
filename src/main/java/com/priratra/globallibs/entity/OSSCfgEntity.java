/*
 * Holds an object storage upload configuration read from server JSON: bucket, endpoint, domains,
 * key prefix and size limit.
 */
package com.priratra.globallibs.entity;

import com.priratra.globallibs.base.BaseEntity;

import org.json.JSONObject;

public final class OSSCfgEntity extends BaseEntity {
    public String bucket;
    public String endpoint;
    public String domain;
    public String assetDomain;
    public String keyPrefix;
    public long maxSize;

    public OSSCfgEntity() {
    }

    /**
     * Absent string keys become empty strings, and an absent maxSize becomes 0.
     */
    public OSSCfgEntity(JSONObject json) {
        bucket = json.optString("bucket");
        endpoint = json.optString("endpoint");
        domain = json.optString("domain");
        assetDomain = json.optString("assetDomain");
        keyPrefix = json.optString("keyPrefix");
        maxSize = json.optLong("maxSize");
    }
}
