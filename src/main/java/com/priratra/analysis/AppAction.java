/*
 * Holds the fixed text labels that the analytics recorder sends as action values. Callers pass a
 * constant to AppEventRecorder.uiEvent or appErr, which put it into the event parameters
 * unchanged. appErr also compares its action argument against NETWORK with equals to decide
 * whether to throttle. The labels are grouped by feature (startup, opening files, conversion,
 * creation, sharing, editor, dialogs, errors), and it is the string values, not the constant
 * names, that AppUtil.appAnalytics receives.
 */
package com.priratra.analysis;

public final class AppAction {

    /**
     * APP_PREINIT
     */
    public final static String APP_PREINIT = "启动";
    /**
     * APP_WELCOME
     */
    public final static String APP_WELCOME = "欢迎页";
    /**
     * APP_INIT
     */
    public final static String APP_INIT = "进入主界面";

    /**
     * OPEN_MY_VIP_ICON
     */
    public final static String OPEN_MY_VIP_ICON = "点击个人VIP图标";
    /**
     * OPEN_MAIN_VIP_ICON
     */
    public final static String OPEN_MAIN_VIP_ICON = "点击主页VIP图标";

    /**
     * 打开 - 文件列表
     */
    public final static String PICKFILE_OPEN = "打开-文件列表";
    /**
     * 打开 - 恢复
     */
    public final static String RECOVERY_OPEN = "打开-恢复";

    /**
     * 打开-系统选取
     */
    public final static String SYS_OPEN = "打开-系统选取";
    /**
     * 打开-外部
     */
    public final static String EXTERNAL_OPEN = "打开-外部";
    /**
     * 打开-模板
     */
    public final static String TPL_OPEN = "打开-模板";
    /**
     * 打开-推荐
     */
    public final static String TPL_RECOMMEND = "打开-推荐";
    /**
     * 模板搜索
     */
    public final static String SEARCH_TPL = "模板搜索";


    /**
     * OCR手写转文本
     */
    public final static String OCR_HANDWRITING = "手写转文本";

    /**
     * 文档转换 - 文档转pdf
     */
    public final static String DOC_2_PDF = "文档转pdf";
    /**
     * 文档转换 - ppt转pdf
     */
    public final static String PPT_2_PDF = "PPT转pdf";
    /**
     * 文档转换 - Word转pdf
     */
    public final static String WORD_2_PDF = "Word转pdf";
    /**
     * 文档转换 - Excel转pdf
     */
    public final static String EXCEL_2_PDF = "Excel转pdf";

    /**
     * 文档转换 - PDF转excel
     */
    public final static String PDF_2_EXCEL = "PDF转excel";
    /**
     * 文档转换 - PDF转word
     */
    public final static String PDF_2_WORD = "PDF转word";
    /**
     * 文档转换 - PDF转ppt
     */
    public final static String PDF_2_PPT = "PDF转ppt";
    /**
     * 文档转换 - PDF转文档
     */
    public final static String PDF_2_DOC = "PDF转文档";

    /**
     * 新建 Excel
     */
    public final static String NEW_EXCEL = "新建Excel";
    /**
     * 新建 PPT
     */
    public final static String NEW_PPT = "新建PPT";
    /**
     * 新建 Word
     */
    public final static String NEW_WORD = "新建Word";

    /**
     * 分享为图片
     */
    public final static String SHARE_AS_IMG = "分享为图片";
    /**
     * 分享为PDF
     */
    public final static String SHARE_AS_PDF = "分享为PDF";

    /**
     * 分享相关记录
     */
    public final static String SHARE_TO_QQ = "分享到QQ";
    /**
     * Share-target labels, one per destination; SHARE_TO_MORE is recorded when the file is handed
     * to the system share sheet instead of a named app.
     */
    public final static String SHARE_TO_DINGDING = "分享到钉钉";
    public final static String SHARE_TO_WEIXIN = "分享到微信";
    public final static String SHARE_TO_EMAIL = "分享到邮箱";
    public final static String SHARE_TO_MORE = "调用系统分享";

    /**
     * Labels for choosing a language and for image-to-Word and image-to-Excel conversion; because
     * uiEvent appends its extra text directly to the action, any suffix a caller adds follows
     * these values with no separator.
     */
    public final static String SELECT_LANGUAGE = "选择语言";
    public final static String PIC_2_WORD = "图片转word";
    public final static String PIC_2_EXCEL = "图片转excel";


    /**
     * 视频转换
     */
    public final static String VIDEO_CONVERT = "视频转换";

    /**
     * ocr文字提取
     */
    public final static String OCR = "OCR文字提取";

    /**
     * 网络连接
     */
    public final static String NETWORK = "网络连接";


    /**
     * APP 分享
     */
    public final static String SHARE = "分享";

    /**
     * 导出到本地
     */
    public final static String EXPORT = "导出到本地";

    /**
     * 获取剪贴板
     */
    public final static String GET_CLIPBOARD = "获取剪贴板";

    /**
     * 文件上传
     */
    public final static String FILE_UPLOAD = "文件上传";
    /**
     * 文件分片上传
     */
    public final static String FILE_MULTI_UPLOAD = "文件分片上传";
    /**
     * 编辑器相关记录
     */
    public final static String EDITOR_REMOVE_AD = "编辑器移除广告";
    /**
     * Editor labels; when one is passed to uiEvent with recordUiPage left true, the most recent
     * one becomes the action that appPrepay and appPayed report.
     */
    public final static String EDITOR_RELOAD = "编辑器刷新";
    public final static String EDITOR_RELOAD_TIP = "编辑器刷新提示";
    public final static String EDITOR_OPEN = "打开编辑器";
    public final static String EDITOR_ACTIVITY_RESTORE = "编辑器Activity恢复";

    /**
     * Recorded when a file upload is refused, kept apart from the FILE_UPLOAD and
     * FILE_MULTI_UPLOAD labels above.
     */
    public final static String FILE_UPLOAD_LIMIT = "文件上传被限制";

    /////////////////// 弹窗相关
    /**
     * 弹出使用说明界面 - 点击使用说明按钮
     */
    public final static String POP_MANUAL = "点击使用说明";
    /**
     * 弹出评价界面
     */
    public final static String POP_RATEUS = "展示评价界面";

    /**
     * Rating dialog labels: one for each button and one per star level from 1 to 5, so a caller
     * can pick the label by the chosen star count.
     */
    public final static String RATEUS_CLICK = "点击评价按钮";
    public final static String RATEUS_FEEDBACK = "点击反馈按钮";
    public final static String RATEUS_STAR1 = "反馈星级-1";
    public final static String RATEUS_STAR2 = "反馈星级-2";
    public final static String RATEUS_STAR3 = "反馈星级-3";
    public final static String RATEUS_STAR4 = "反馈星级-4";
    public final static String RATEUS_STAR5 = "反馈星级-5";

    //////////////////// APP ERR

    /**
     * 下载错误
     */
    public final static String DOWNLOAD_ERR = "下载错误";

}
