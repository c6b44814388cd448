package com.velritec.txtextract.data.bean;

import android.net.Uri;

/**
 * One picture of the working set (NewDocViewModel.imgInfoList): a local uri, or the url of a picture
 * already on the server, with the rotation in degrees chosen on the edit screen.
 */
public class ImgInfoBean {
    private Uri uri;
    private String url;
    private int rotate = 0;

    public ImgInfoBean(Uri uri) {
        this.uri = uri;
    }

    public ImgInfoBean(String url) {
        this.url = url;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }
}
