/*
 * Holds the images picked for a new document (imgInfoList), the job type code and the maximum
 * number of images. uiEvent records one UI analytics event for that type.
 */
package com.velritec.txtextract.data;

import androidx.lifecycle.ViewModel;

import com.velritec.txtextract.data.bean.ImgInfoBean;
import com.velritec.txtextract.helper.State;
import com.priratra.analysis.AppEventRecorder;

import java.util.ArrayList;
import java.util.List;

public class NewDocViewModel extends ViewModel {
    public int type = 0;
    public State<Integer> maxSize = new State<>(1);
    public List<ImgInfoBean> imgInfoList = new ArrayList<>();


    public void clear() {
        imgInfoList.clear();
    }

    public void uiEvent() {
        String extra = "";
        // A maxSize above 1 marks batch mode. Only types 4 and 5 append "批量" to their event name;
        // for example, type 4 with maxSize 9 logs "文字识别批量". Any type other than 2 to 6 logs
        // nothing.
        if (maxSize.getValue() > 1) {
            extra = "批量";
        }

        switch (type) {
            case 2: //文档还原
                AppEventRecorder.uiEvent("文档还原");
                break;
            case 3: //表格还原
                AppEventRecorder.uiEvent("表格还原");
                break;
            case 4: //文字识别
                AppEventRecorder.uiEvent("文字识别" + extra);
                break;
            case 5: //手写识别
                AppEventRecorder.uiEvent("手写识别" + extra);
                break;
            case 6: //证件扫描
                AppEventRecorder.uiEvent("证件扫描");
                break;
        }

    }

}
