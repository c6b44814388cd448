/*
 * Numeric codes for user-behaviour events, which UserBehaviourMgr passes as the action argument of
 * MainService.userAction.
 */
package com.priratra.globallibs.constant;

/**
 * Every value is distinct except 107, which both DOC_PRINT and FACE_RESULT use, so a receiver that
 * gets 107 cannot tell a print from a face result by the code alone. The codes are not grouped
 * into ranges: REGISTER is 4, while the document actions run from 102 to 111.
 */
public final class UserBehaviour {
    //进入APP
    public static final int OPEN = 1;
    //切换APP位置
    public static final int SWITCH_APP = 101;
    //打开文件
    public static final int DOC_IMPORT = 102;
    //新建文件
    public static final int DOC_CREATE = 103;
    //看视频
    public static final int DOC_WATCHVIDEO = 104;
    //文档保存
    public static final int DOC_SAVE = 105;
    //文档分享
    public static final int DOC_SHARE = 106;
    //文档打印
    public static final int DOC_PRINT = 107;
    //文档导出
    public static final int DOC_EXPORT2 = 108;
    //文件分享
    public static final int DOC_SHARE2 = 109;
    //文档转PDF成功后分享
    public static final int DOC_2_PDF_SHARE2 = 110;
    //文档转图片成功后分享
    public static final int DOC_2_IMG_SHARE2 = 111;


    //任务
    public static final int REQUEST_TASK = 10;
    //提交了任务
    public static final int REQUEST_OFFICE = 11;
    //支付前
    public static final int PRE_PAY = 12;
    //支付完成
    public static final int PAY_COMPLETE = 13;
    //注册
    public static final int REGISTER = 4;
    //留存
    public static final int R_D1 = 5;


    //人脸结果
    public static final int FACE_RESULT = 107;

    //弹出会员对话框
    public static final int POP_MEMBER = 20;
    //弹出复杂促销对话框
    public static final int POP_COMPLEX = 21;
    //苹果归因
    public static final int APPLE_ATTR = 200;

    //请求了任务
    public static final int REQUEST_JOB = 24;
}
