/*
 * Wraps the folder (tag) and search endpoints of MainService. Calls that return jobs or folders
 * share listListener, which turns the answer's "data" array into JobItemEntity objects. The others
 * pass the raw JSON or a single number on. Holds no state beyond the lazily created singleton.
 */
package com.priratra.globallibs.business;

import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.listener.IGetDataListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Folders ("tags") of jobs, and search.
 */
public class TagMgr {
    private static TagMgr _instance;

    public static synchronized TagMgr getInstance() {
        if (_instance == null) {
            _instance = new TagMgr();
        }
        return _instance;
    }

    private MainService service() {
        return MainService.getInstance();
    }

    /**
     * Shared converter, since folder listings and search results both arrive as a "data" array
     * parsed by JobItemEntity.parseList; the listener is called without a null check, so it must
     * be given.
     */
    private static IGetDataListener<JSONObject> listListener(IGetDataListener<List<JobItemEntity>> listener) {
        return new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                List<JobItemEntity> list = JobItemEntity.parseList(data.optJSONArray("data"));
                listener.onSuccess(list);
            }

            @Override
            public void onFailure(Object err) {
                listener.onFailure(err);
            }
        };
    }

    /** success: the new folder's id */
    public void createTag(String title, IGetDataListener<Integer> listener) {
        service().get(MainService.TAG_CREATE, MainService.params("title", title), new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The new id is the "data" field; optInt yields 0 when it is missing or not a
                // number.
                listener.onSuccess(data.optInt("data"));
            }

            @Override
            public void onFailure(Object err) {
                listener.onFailure(err);
            }
        });
    }

    /** failure ServiceErr 404: a folder of that name exists */
    public void updateTag(int tagId, String title, IGetDataListener<JSONObject> listener) {
        service().get(MainService.TAG_RENAME, MainService.params("id", String.valueOf(tagId), "title", title), listener);
    }

    /** deletes folders; their jobs go back to the root */
    public void deleteTag(int[] tagIds, IGetDataListener<JSONObject> listener) {
        StringBuilder ids = new StringBuilder();
        for (int id : tagIds) {
            // Comma-joined, so {4, 9} is sent as "4,9" and an empty array as an empty string.
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        service().get(MainService.TAG_DELETE, MainService.params("ids", ids.toString()), listener);
    }

    public void getJobFromTag(int pageIndex, int pageSize, int tagId, IGetDataListener<List<JobItemEntity>> listener) {
        // Sent under the names tag, pindex and psize; page index and size go out as given, with no
        // range check.
        service().get(MainService.TAG_JOBS, MainService.params("tag", String.valueOf(tagId),
                "pindex", String.valueOf(pageIndex), "psize", String.valueOf(pageSize)), listListener(listener));
    }

    /** folders with their job counts */
    public void getTagListWithTagCnt(int pageIndex, int pageSize, IGetDataListener<List<JobItemEntity>> listener) {
        // Same paging names as getJobFromTag, with no tag, so the answer lists folders.
        service().get(MainService.TAG_LIST, MainService.params("pindex", String.valueOf(pageIndex),
                "psize", String.valueOf(pageSize)), listListener(listener));
    }

    /** jobs and folders whose title holds kw */
    public void search(String kw, IGetDataListener<List<JobItemEntity>> listener) {
        service().get(MainService.SEARCH, MainService.params("kw", kw), listListener(listener));
    }

    /** jobs of one folder whose title holds kw */
    public void search(String kw, int tagId, IGetDataListener<List<JobItemEntity>> listener) {
        // Adds the tag parameter to narrow the same search endpoint to one folder.
        HashMap<String, String> p = MainService.params("kw", kw, "tag", String.valueOf(tagId));
        service().get(MainService.SEARCH, p, listListener(listener));
    }
}
