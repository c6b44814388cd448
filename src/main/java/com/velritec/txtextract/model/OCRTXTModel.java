/*
 * Holds an image path paired with its recognized text, which updateResult can replace later, plus
 * an indent flag that starts false.
 */
package com.velritec.txtextract.model;

public class OCRTXTModel {
    public String picPath;
    public String result;
    public boolean indent = false;

    public OCRTXTModel(String picPath, String result)
    {
        this.picPath = picPath;
        this.result = result;
    }

    public void updateResult(String result) {
        this.result = result;
    }
}
