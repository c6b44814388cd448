/*
 * ViewModel for the camera screen's choices, held as observable State values. They are the
 * operation type (text OCR by default), whether ID-scan mode is on, and which ID document subtype
 * is chosen (TYPE_ID_SCAN_ONE by default). Top-level operation codes use 0 to 5, and ID-scan
 * subtypes use their own range from 100 to 112, so the two sets never share a value. canMore tells
 * which operation types offer extra functions.
 */
package com.velritec.txtextract.data;

import androidx.lifecycle.ViewModel;

import com.velritec.txtextract.helper.State;

public class CameraState extends ViewModel {
    //0 表格
    public static final int TYPE_TABLE_RESTORE = 0;
    //1 文档
    public static final int TYPE_DOC_RESTORE = 1;
    //2 文字
    public static final int TYPE_TEXT_OCR = 2;
    //3 手写
    public static final int TYPE_HANDWRITE_OCR = 3;
    //4 证件
    public static final int TYPE_ID_SCAN = 4;


    //100 证件
    public static final int TYPE_ID_SCAN_ONE = 100;
    //101 证件
    public static final int TYPE_ID_SCAN_ID = 101;
    //102 银行卡
    public static final int TYPE_ID_SCAN_BANK = 102;
    //103 双证
    public static final int TYPE_ID_SCAN_ID_BANK = 103;
    //104 户口本
    public static final int TYPE_ID_SCAN_HUKOU = 104;
    //105 行驶证
    public static final int TYPE_ID_SCAN_DRIVING = 105;
    //106 车辆登记证书
    public static final int TYPE_ID_SCAN_VEHICLE = 106;
    //107  房产证
    public static final int TYPE_ID_SCAN_HOUSE = 107;
    //108 文凭
    public static final int TYPE_ID_SCAN_DIPLOMA = 108;
    //109 学位证
    public static final int TYPE_ID_SCAN_DEGREE = 109;
    //110 护照
    public static final int TYPE_ID_SCAN_PASSPORT = 110;
    //111 营业执照
    public static final int TYPE_ID_SCAN_BUSINESS = 111;
    //112 账单
    public static final int TYPE_ID_SCAN_BILL = 112;

    //5
    public static final int GOOGLE_TYPE_ID_SCAN = 5;


    // 是否是证件扫描的子类型
    public State<Boolean> isIDScan = new State<>(false);
    //操作类型
    public State<Integer> type = new State<>(TYPE_TEXT_OCR);
    //证件扫描的子类型
    public State<Integer> idScanType = new State<>(TYPE_ID_SCAN_ONE);



    /**
     * 是否显示更多功能
     */
    public static boolean canMore(int type) {
        // Only the four recognition and restore types, 0 to 3, return true. ID scan (4), type 5
        // and every subtype from 100 up return false; for example canMore(TYPE_ID_SCAN_BANK = 102)
        // is false.
        switch (type) {
            case CameraState.TYPE_TABLE_RESTORE:
            case CameraState.TYPE_DOC_RESTORE:
            case CameraState.TYPE_TEXT_OCR:
            case CameraState.TYPE_HANDWRITE_OCR:
                return true;
        }
        return false;
    }
}
