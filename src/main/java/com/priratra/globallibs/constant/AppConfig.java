/*
 * Holds app-wide switches and limits as public static fields, plus one check, enableOAID, that
 * decides from the app channel whether OAID is used.
 */
package com.priratra.globallibs.constant;

import com.priratra.globallibs.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * None of the fields are final, so other code can change them at runtime and every reader sees the
 * new value. Sizes are in bytes: 100 * 1024 * 1024 is 104,857,600. The concurrency threshold needs
 * the long literal 5000L because 5000 * 1024 * 1024 is 5,242,880,000, which is past the int
 * maximum.
 */
public final class AppConfig {
    //是否启用广告切换事件
    public static boolean enableAdsOnBackgroundSwitch = true;
    //注册时是否自动上报广告
    public static boolean autoAdUpload_Register = true;
    //启用OAID的渠道
    static List<String> oaid_channel = new ArrayList<>(Arrays.asList("vivo", "oppo", "xiaomi", "huawei", "honor"));

    /**
     * True only when AppInfo.appChannel equals one of the five listed channels exactly, case
     * included. "Vivo" gives false, and so does a null channel.
     */
    public static boolean enableOAID() {
        return oaid_channel.contains(AppInfo.appChannel);
    }

    //是否需要重置旧账号
    public static boolean resetOldAccount = false;
    //同时最大上传任务数
    public static int MaxConcurrentUpload = 5;
    //同时最大下载任务数
    public static int MaxConcurrentDownload = 1;
    //启用WPS编辑器
    public static boolean enableWPSEditor = false;
    //WPS编辑器版本
    public static int wpsVer = 3;
    //启用PDF编辑器
    public static boolean enablePDFEditor = false;
    //编辑器编辑模式
    public static int editorMode = 0;
    //编辑器版本
    public static int editorVer = 6;
    //启用动态多类型编辑器
    public static boolean DynamicEditorService = false;
    //是否需要自动登录
    public static boolean needAutoLogin = false;
    //是否需要同意隐私协议
    public static boolean needAgreePrivacy = true;
    /**
     * Token有效期(秒)
     */
    public static int SESSION_EXPIRE = 86400;

    //-------------------------------------Upload--------------------------------------------//
    //Docx工程压缩包的最大大小
    public static long MAX_DOCX_XML_SIZE = 100 /*mb*/ * 1024 * 1024;
    //Xlsx工程压缩包的最大大小
    public static long MAX_XLSX_XML_SIZE = 100 /*mb*/ * 1024 * 1024;
    //PPT工程压缩包的最大大小
    public static long MAX_PPTX_XML_SIZE = 100 /*mb*/ * 1024 * 1024;
    //docx码流的常规大小上限
    public static long NORMAL_DOCX_XML_SIZE = 20 /*mb*/ * 1024 * 1024;
    //XLSX码流的常规大小上限
    public static long NORMAL_XLSX_XML_SIZE = 10 /*mb*/ * 1024 * 1024;
    //PPTX码流的常规大小上限
    public static long NORMAL_PPTX_XML_SIZE = 10 /*mb*/ * 1024 * 1024;
    public static boolean useCachedURL = false;

    //并发文件大小阈值
    public static long ConcurrentMinFileSize = 5000L * 1024 * 1024;
}
