/*
 * Models a job or folder read from server JSON, with its tasks parsed into JobtaskItemEntity
 * objects. parseList turns a JSON array into a list. equals and hashCode compare entries by id,
 * kind and displayed fields.
 */
package com.priratra.globallibs.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A job (document) or, with isTag, a folder. tag is "0" for a job at the root, else its folder id.
 */
public class JobItemEntity {
    public int id;
    public int jobtype;
    public String title;
    public String tag = "0";
    public boolean isTag;
    public int tagCnt;
    /** epoch seconds */
    public long ctime;
    /** 0 queued, 1 running, 10 done */
    public int status;
    public List<JobtaskItemEntity> tasks = new ArrayList<>();
    /** folder previews, filled on the client */
    public List<JobItemEntity> childs;

    public JobItemEntity() {
    }

    /**
     * Missing keys fall back to 0, false or an empty string. The exception is tag, which becomes
     * "0", so an entry without one counts as at the root.
     */
    public JobItemEntity(JSONObject json) {
        id = json.optInt("id");
        jobtype = json.optInt("jobtype");
        title = json.optString("title");
        tag = json.optString("tag", "0");
        isTag = json.optBoolean("isTag");
        tagCnt = json.optInt("tagCnt");
        ctime = json.optLong("ctime");
        status = json.optInt("status");
        // A missing tasks key leaves tasks empty, and entries that are not JSON objects are
        // skipped.
        JSONArray arr = json.optJSONArray("tasks");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject t = arr.optJSONObject(i);
                if (t != null) {
                    tasks.add(new JobtaskItemEntity(t));
                }
            }
        }
    }

    /**
     * Returns an empty list, never null, for a null array. Non-object entries are dropped, so the
     * result can be shorter than arr.
     */
    public static List<JobItemEntity> parseList(JSONArray arr) {
        List<JobItemEntity> list = new ArrayList<>();
        if (arr == null) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) {
                list.add(new JobItemEntity(o));
            }
        }
        return list;
    }

    /**
     * ctime, jobtype, tasks and childs take no part in equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JobItemEntity)) return false;
        JobItemEntity that = (JobItemEntity) o;
        return id == that.id && isTag == that.isTag && tagCnt == that.tagCnt && status == that.status
                && Objects.equals(title, that.title) && Objects.equals(tag, that.tag);
    }

    /**
     * Uses only id and isTag, a subset of the fields equals compares, so equal objects always hash
     * alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, isTag);
    }
}
