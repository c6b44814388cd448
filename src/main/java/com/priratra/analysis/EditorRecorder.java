/*
 * Reports three editor loading phases to AppEventRecorder as start and finish pairs: opening,
 * upload and multipart upload. Each finish carries the elapsed time in whole seconds. upload_limit
 * reports FILE_UPLOAD_LIMIT with the file name. Each *_complete measures from its own matching
 * *_init.
 */
package com.priratra.analysis;

/**
 * Each of the three phases keeps its own static start time, so overlapping phases of different
 * kinds do not overwrite each other's start.
 */
public class EditorRecorder {
    static long lastime;
    private static long uploadLastime;
    private static long mulUploadLastime;

    public static void open_init(){
        AppEventRecorder.appLoading_start("打开编辑器");
        // The start is stamped after the start event is recorded, so the measured time excludes
        // that call.
        lastime=System.currentTimeMillis();
    }

    public static void open_complete(){
        // Integer division truncates, so 2999 ms since open_init is sent as "2".
        AppEventRecorder.appLoading_finish("打开编辑器",String.valueOf((System.currentTimeMillis()-lastime)/1000));
    }

    public static void upload_init(){
        AppEventRecorder.appLoading_start("文件上传");
        uploadLastime=System.currentTimeMillis();
    }

    public static void upload_complete(){
        AppEventRecorder.appLoading_finish("文件上传",String.valueOf((System.currentTimeMillis()-uploadLastime)/1000));
    }

    public static void mulupload_init(){
        AppEventRecorder.appLoading_start("文件分片上传");
        mulUploadLastime=System.currentTimeMillis();

    }

    public static void mulupload_complete(){
        AppEventRecorder.appLoading_finish("文件分片上传",String.valueOf((System.currentTimeMillis()-mulUploadLastime)/1000));
    }

    public static void upload_limit(String filename){
        AppEventRecorder.appErr(AppAction.FILE_UPLOAD_LIMIT, filename);
    }

}
