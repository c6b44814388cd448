package com.velritec.txtextract.data.bean;

/**
 * Filter of the home list, read by each new DocDataSource: order 0 time, 1 name; tag 0 is the root.
 */
public class DocRequestBean {
    private int orderType = 0;
    private String title = "";
    private int tagId = 0;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }
}
