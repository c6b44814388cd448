package com.priratra.analysis;

/**
 * All three phases share one static start time, so overlapping phases overwrite each other's
 * start.
 */
public class EditorRecorder {
    static long lastime;

    public static void open_init(){
        AppEventRecorder.appLoading_start("打开编辑器");
        lastime=System.currentTimeMillis();
    }

    public static void open_complete(){
        // Reports whole seconds, truncated: 2,900 ms gives "2". Without a prior init, lastime is 0
        // and this is seconds since the epoch.
        AppEventRecorder.appLoading_finish("打开编辑器",String.valueOf((System.currentTimeMillis()-lastime)/1000));
    }

    public static void upload_init(){
        AppEventRecorder.appLoading_start("文件上传");
        lastime=System.currentTimeMillis();
    }

    public static void upload_complete(){
        AppEventRecorder.appLoading_finish("文件上传",String.valueOf((System.currentTimeMillis()-lastime)/1000));
    }

    public static void mulupload_init(){
        AppEventRecorder.appLoading_start("文件分片上传");
        lastime=System.currentTimeMillis();

    }

    public static void mulupload_complete(){
        AppEventRecorder.appLoading_finish("文件分片上传",String.valueOf((System.currentTimeMillis()-lastime)/1000));
    }

    public static void upload_limit(String filename){
        AppEventRecorder.appErr(AppAction.FILE_UPLOAD_LIMIT, filename);
    }

}
