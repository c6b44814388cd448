package com.priratra.globallibs.entity;

import org.json.JSONObject;

/**
 * One task of a job: its input as submitted (query_data: url, urls, type, isExample) and its result file.
 */
public class JobtaskItemEntity {
    public int id;
    public String result_url;
    public JSONObject query_data;
    /** local picture path, set by the client */
    public String picpath;

    public JobtaskItemEntity() {
    }

    public JobtaskItemEntity(JSONObject json) {
        id = json.optInt("id");
        result_url = json.isNull("result_url") ? null : json.optString("result_url");
        query_data = json.optJSONObject("query_data");
        if (query_data == null) {
            query_data = new JSONObject();
        }
    }
}
