/*
 * Handles the server's job records, and the files behind them, through MainService. Submit, save
 * and task calls share one pipeline. First withUploads walks the given parameter structures for
 * local Uris and Files and uploads them in one batch to the user's OSS folder. Then toJson
 * rebuilds those structures as JSON, with each local reference replaced by its uploaded URL,
 * before the request is sent. List calls funnel into two requests that share paging and filter
 * params, and listListener parses the answers into JobItemEntity lists.
 */
package com.priratra.globallibs.business;

import android.net.Uri;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.constant.AppConstants;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.entity.ServiceErr;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.file.FileUtil;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IMultipleUploadListener;
import com.priratra.globallibs.listener.IUploadListener;
import com.priratra.globallibs.service.ServiceCode;
import com.priratra.globallibs.upload.AliOSS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Jobs (documents): uploads of their source files, submit/save, state, lists, rename, move, delete,
 * edited text, and the server's synchronous tasks.
 */
public class JobMgr {
    private static JobMgr _instance;
    /**
     * A single uploader instance that every upload of this manager goes through.
     */
    private final AliOSS aliOSS = new AliOSS();

    public static synchronized JobMgr getInstance() {
        if (_instance == null) {
            _instance = new JobMgr();
        }
        return _instance;
    }

    private MainService service() {
        return MainService.getInstance();
    }

    /** OSS folder of the user's files */
    private String ossDir() {
        // Built on each call from AppInfo.getUID, so uploads after a user switch land in the new
        // user's folder; for uid 42 it is OSS_STORAGE/appID/42/.
        return AppConstants.OSS_STORAGE + "/" + AppInfo.appID + "/" + AppInfo.getUID() + "/";
    }

    // ---------------- uploads ----------------

    public void uploadFile(Uri uri, IUploadListener listener) {
        FileInfo info = FileUtil.getFileInfo(uri);
        // A Uri whose file info cannot be read fails at once with an IO_ERR ServiceErr instead of
        // starting an upload.
        if (info == null) {
            listener.onFailure(new ServiceErr(ServiceCode.IO_ERR.getCode()));
            return;
        }
        uploadFile(uri, info, listener);
    }

    public void uploadFile(Uri uri, FileInfo fileInfo, IUploadListener listener) {
        aliOSS.uploadFile(uri, ossDir(), fileInfo, listener);
    }

    public void uploadFiles(List<Uri> uris, List<FileInfo> fileInfos, IMultipleUploadListener listener) {
        aliOSS.uploadFiles(uris, ossDir(), fileInfos, listener);
    }

    // ---------------- submit ----------------

    /**
     * Submits a job. params (JSONArray/JSONObject, Map, List, arrays) may hold local Uris: they are
     * uploaded first and replaced by their URLs. Success gives the answer {"data": job id}.
     */
    public void submitJob(String name, int type, Object params, IGetDataListener<Object> listener) {
        // Passes null result URLs, so no results param is sent.
        submitJob(name, type, params, null, listener);
    }

    /** a job with its result files given (stored finished) */
    public void submitJob(String name, int type, JSONArray jobparams, JSONArray resultUrls, IGetDataListener<Object> listener) {
        // The cast selects the private overload instead of recursing into this one.
        submitJob(name, type, (Object) jobparams, resultUrls, listener);
    }

    private void submitJob(String name, int type, Object params, JSONArray resultUrls, IGetDataListener<Object> listener) {
        // params is wrapped in an array so that withUploads searches it the same way as the two
        // values of saveJob.
        withUploads(new Object[]{params}, listener, urls -> {
            HashMap<String, String> p = MainService.params("title", name, "type", String.valueOf(type),
                    "params", String.valueOf(toJson(params, urls)));
            if (resultUrls != null) {
                // Only set when given, so a job submitted without results sends no results param.
                p.put("results", resultUrls.toString());
            }
            service().get(MainService.JOB_SUBMIT, p, listener);
        });
    }

    /** stores a finished job whose result file is tempUploadFile's "url" (uploaded first when local) */
    public void saveJob(String name, int type, HashMap<String, Object> args, HashMap<String, Object> tempUploadFile,
                        IGetDataListener<Object> listener) {
        // Only the "url" entry of tempUploadFile is used; a missing entry becomes JSON null and is
        // sent as the text null.
        Object result = tempUploadFile.get("url");
        // Both values share one upload batch, so a Uri that appears in args and also as the result
        // is uploaded only once.
        withUploads(new Object[]{args, result}, listener, urls -> {
            HashMap<String, String> p = MainService.params("title", name, "type", String.valueOf(type),
                    "params", String.valueOf(toJson(args, urls)), "result", String.valueOf(toJson(result, urls)));
            service().get(MainService.JOB_SAVE, p, listener);
        });
    }

    /**
     * Continuation that runs once every local file has a URL.
     */
    private interface UrlsReady {
        void run(HashMap<Uri, String> urls);
    }

    /** uploads every local Uri found in the values, then continues with their URLs */
    private void withUploads(Object[] values, IGetDataListener<Object> listener, UrlsReady next) {
        // Insertion-ordered set: duplicates collapse into one upload, and the list built below
        // keeps a stable order that matches infos index for index.
        Set<Uri> found = new LinkedHashSet<>();
        for (Object v : values) {
            collectUris(v, found);
        }
        // With nothing local to upload, it continues at once and synchronously with an empty map,
        // so toJson leaves every value as it is.
        if (found.isEmpty()) {
            next.run(new HashMap<>());
            return;
        }
        List<Uri> uris = new ArrayList<>(found);
        List<FileInfo> infos = new ArrayList<>();
        for (Uri u : uris) {
            // All file infos are read before any upload starts; one unreadable Uri fails the whole
            // call with IO_ERR and nothing is uploaded.
            FileInfo info = FileUtil.getFileInfo(u);
            if (info == null) {
                listener.onFailure(new ServiceErr(ServiceCode.IO_ERR.getCode()));
                return;
            }
            infos.add(info);
        }
        uploadFiles(uris, infos, new IMultipleUploadListener() {
            @Override
            public void onSuccess(HashMap<Uri, String> urlByUri) {
                next.run(urlByUri);
            }

            @Override
            public void onFailure(Object err) {
                // A null upload error is reported as NETWORK_ERR, so the caller always gets an
                // error object.
                listener.onFailure(err == null ? new ServiceErr(ServiceCode.NETWORK_ERR.getCode()) : err);
            }
        });
    }

    private static void collectUris(Object v, Set<Uri> out) {
        if (v instanceof Uri) {
            // http and https Uris are already remote and stay as they are; any other scheme, such
            // as content or file, counts as local.
            if (!isRemote((Uri) v)) out.add((Uri) v);
        } else if (v instanceof java.io.File) {
            // Files are collected as file Uris, the same conversion toJson does, so the lookup of
            // their uploaded URLs finds them.
            out.add(Uri.fromFile((java.io.File) v));
        } else if (v instanceof Map) {
            // Only map values are searched, not keys.
            for (Object o : ((Map<?, ?>) v).values()) collectUris(o, out);
        } else if (v instanceof Collection) {
            for (Object o : (Collection<?>) v) collectUris(o, out);
        } else if (v instanceof Object[]) {
            for (Object o : (Object[]) v) collectUris(o, out);
        } else if (v instanceof JSONArray) {
            // opt avoids the checked exception of get; nested JSON is searched to any depth.
            for (int i = 0; i < ((JSONArray) v).length(); i++) collectUris(((JSONArray) v).opt(i), out);
        } else if (v instanceof JSONObject) {
            for (java.util.Iterator<String> it = ((JSONObject) v).keys(); it.hasNext(); ) {
                collectUris(((JSONObject) v).opt(it.next()), out);
            }
        }
    }

    private static boolean isRemote(Uri u) {
        return "http".equals(u.getScheme()) || "https".equals(u.getScheme());
    }

    /** the value as JSON, local Uris replaced by their uploaded URLs */
    private static Object toJson(Object v, Map<Uri, String> urls) {
        try {
            if (v instanceof java.io.File) {
                v = Uri.fromFile((java.io.File) v);
            }
            if (v instanceof Uri) {
                String url = urls.get(v);
                // A Uri with no uploaded URL, such as a remote one, is written as its string.
                return url != null ? url : v.toString();
            }
            if (v instanceof JSONObject) {
                // A new object is built, so the caller's JSON is left unchanged.
                JSONObject o = new JSONObject();
                for (java.util.Iterator<String> it = ((JSONObject) v).keys(); it.hasNext(); ) {
                    String k = it.next();
                    o.put(k, toJson(((JSONObject) v).opt(k), urls));
                }
                return o;
            }
            if (v instanceof JSONArray) {
                JSONArray a = new JSONArray();
                for (int i = 0; i < ((JSONArray) v).length(); i++) {
                    a.put(toJson(((JSONArray) v).opt(i), urls));
                }
                return a;
            }
            if (v instanceof Map) {
                JSONObject o = new JSONObject();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    // Keys become strings; for example, an Integer key 3 is written as "3".
                    o.put(String.valueOf(e.getKey()), toJson(e.getValue(), urls));
                }
                return o;
            }
            if (v instanceof Collection || v instanceof Object[]) {
                JSONArray a = new JSONArray();
                // Collections are copied to an array so both cases share one loop.
                for (Object o : v instanceof Collection ? ((Collection<?>) v).toArray() : (Object[]) v) {
                    a.put(toJson(o, urls));
                }
                return a;
            }
        } catch (JSONException e) {
            // put rejects non-finite numbers; that JSONException is rethrown unchecked instead of
            // being reported to the listener.
            throw new IllegalArgumentException(e);
        }
        // null becomes JSONObject.NULL so containers keep the slot; any other value passes through
        // unchanged.
        return v == null ? JSONObject.NULL : v;
    }

    // ---------------- state ----------------

    /** the job; failure code 408 when it failed */
    public void getJobItem(int jobId, IGetDataListener<JobItemEntity> listener) {
        service().get(MainService.JOB_GET, MainService.params("id", String.valueOf(jobId)), new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The whole answer object is handed to JobItemEntity to parse.
                listener.onSuccess(new JobItemEntity(data));
            }

            @Override
            public void onFailure(Object err) {
                listener.onFailure(err);
            }
        });
    }

    public void queryJob(int jobId, IGetDataListener<JobItemEntity> listener) {
        getJobItem(jobId, listener);
    }

    // ---------------- lists ----------------

    private IGetDataListener<JSONObject> listListener(IGetDataListener<List<JobItemEntity>> listener) {
        return new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // optJSONArray gives null when "data" is missing or is not an array, and that null
                // is passed to parseList.
                listener.onSuccess(JobItemEntity.parseList(data.optJSONArray("data")));
            }

            @Override
            public void onFailure(Object err) {
                listener.onFailure(err);
            }
        };
    }

    private static String join(int[] ids) {
        // Comma-separated ids: {3, 7, 9} gives "3,7,9", and an empty array gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    /** jobs, newest first (orderType 0) or by title (1); tagIds/jobType/status null for all */
    public void getJobList(int pageSize, int pageIndex, String title, int[] tagIds, Integer jobType, Integer status,
                           int orderType, IGetDataListener<List<JobItemEntity>> listener) {
        // Paging and order are always sent; the filters below are sent only when they narrow the
        // list.
        HashMap<String, String> p = MainService.params("psize", String.valueOf(pageSize),
                "pindex", String.valueOf(pageIndex), "order", String.valueOf(orderType));
        if (title != null && !title.isEmpty()) p.put("title", title);
        // An empty tagIds array still sends an empty tags param, unlike null.
        if (tagIds != null) p.put("tags", join(tagIds));
        // A jobType of 0 means all types and is left out.
        if (jobType != null && jobType != 0) p.put("jobtype", String.valueOf(jobType));
        // status has no such sentinel: any non-null value, 0 included, filters the list.
        if (status != null) p.put("status", String.valueOf(status));
        service().get(MainService.JOB_LIST, p, listListener(listener));
    }

    /** jobs whose title holds kw (null or "" for all) of one type (null or 0 for all) */
    public void getJobList(String kw, int pageSize, int status, int pageIndex, Integer jobType,
                           IGetDataListener<List<JobItemEntity>> listener) {
        // Reorders the arguments into the full version; status is an int here, so it is always
        // sent.
        getJobList(pageSize, pageIndex, kw, null, jobType, status, 0, listener);
    }

    public void getJobList(int pageSize, int pageIndex, IGetDataListener<List<JobItemEntity>> listener) {
        getJobList(pageSize, pageIndex, null, null, null, null, 0, listener);
    }

    /** folders first, then the jobs at the root */
    public void getTagJobList(int pageSize, int pageIndex, String title, Integer jobType, Integer status, int orderType,
                              IGetDataListener<List<JobItemEntity>> listener) {
        // Same filters as getJobList except tags, which this request does not send.
        HashMap<String, String> p = MainService.params("psize", String.valueOf(pageSize),
                "pindex", String.valueOf(pageIndex), "order", String.valueOf(orderType));
        if (title != null && !title.isEmpty()) p.put("title", title);
        if (jobType != null && jobType != 0) p.put("jobtype", String.valueOf(jobType));
        if (status != null) p.put("status", String.valueOf(status));
        service().get(MainService.JOB_TAG_JOB_LIST, p, listListener(listener));
    }

    public void getJobListByTag(int pageSize, int pageIndex, int[] tagIds, IGetDataListener<List<JobItemEntity>> listener) {
        // Filters by tags only, newest first.
        getJobList(pageSize, pageIndex, null, tagIds, null, null, 0, listener);
    }

    // ---------------- changes ----------------

    public void delJobItems(List<String> jobIds, IGetDataListener<Object> listener) {
        // Ids are joined with commas: ["4", "5"] gives "4,5".
        service().get(MainService.JOB_DELETE, MainService.params("ids", String.join(",", jobIds)), listener);
    }

    /** moves jobs into a folder (0 = the root) */
    public void moveJob(int[] jobIds, int tagId, IGetDataListener<Object> listener) {
        service().get(MainService.JOB_MOVE, MainService.params("ids", join(jobIds), "tag", String.valueOf(tagId)), listener);
    }

    /** success data {"data": "true"} */
    public void updateJob(String jobId, String title, IGetDataListener<? super JSONObject> listener) {
        service().get(MainService.JOB_RENAME, MainService.params("id", jobId, "title", title), listener);
    }

    /** a server task run at once (oo_doc2pdf, pdf2doc, ...): success {"result": ...} */
    public void execTask(String task, JSONObject params, IGetDataListener<JSONObject> listener) {
        // The task name and the JSON text of params are the only request fields.
        service().get(MainService.TASK_EXEC, MainService.params("name", task, "params", params.toString()), listener);
    }

    /** the same with params holding local Uris, which are uploaded first */
    void execTask(String task, HashMap<String, Object> params, IGetDataListener<JSONObject> listener) {
        // The raw listener cast lets withUploads report upload failures through the JSONObject
        // listener; toJson rebuilds a HashMap as a JSONObject, so the cast on the next line holds.
        withUploads(new Object[]{params}, (IGetDataListener) listener, urls ->
                execTask(task, (JSONObject) toJson(params, urls), listener));
    }

    /** the task's edited text {"modified_content": ...}, or null when it was never edited */
    public void getCustomContent(int taskId, IGetDataListener<JSONObject> listener) {
        service().get(MainService.JOB_CONTENT_GET, MainService.params("tid", String.valueOf(taskId)), new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // An answer without "modified_content" becomes null, so callers test for null
                // rather than for an empty object.
                listener.onSuccess(data.has("modified_content") ? data : null);
            }

            @Override
            public void onFailure(Object err) {
                listener.onFailure(err);
            }
        });
    }

    /** stores the task's edited text (content's "modified_content") */
    public void syncCustomContent(int taskId, JSONObject content, IUploadListener listener) {
        // Only the "modified_content" string is sent, through post; optString gives "" when it is
        // missing, which is sent as empty content.
        service().post(MainService.JOB_CONTENT_SET, MainService.params("tid", String.valueOf(taskId),
                "content", content.optString("modified_content")), new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The answer's "data" is passed on as a string, or "" when it is missing.
                listener.onSuccess(data.optString("data"));
            }

            @Override
            public void onFailure(Object err) {
                listener.onFailure(err);
            }
        });
    }
}
