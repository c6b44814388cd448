/*
 * Holds the VIP centre's price and purchase details as a plain mutable bean: one constructor fills
 * all fifteen fields at once, and each field then has its own getter and setter with no checks,
 * conversions or shared state.
 */
package com.velritec.txtextract.entity;

public class VipCenterEntity {
    //vip中心详情
    private boolean isGetCoupon;//是否可以获取优惠券
    /**
     * All prices are kept as Strings, so this class does no parsing, rounding or arithmetic;
     * callers must parse them before comparing or computing with them.
     */
    private String price;//原价
    private String prealPrice;//优惠价格
    private String mouthPrice;//原价(可能会优惠)
    private String mouthPrealPrice;//优惠价格(可能会优惠)
    private String monthOneDayPrice;//月每天价格
    private String yearVipPrice;//年vip原价
    private String yearPrealPrice;//年vip优惠价格
    private String yearOneDayPrice;//年每天价格
    private String longPrice;//原价
    private String longPrealPrice;//优惠价格
    private String wxunionid;
    private boolean isalipay;
    /**
     * leftTime is stored as a raw long; nothing here counts it down or checks its sign.
     */
    private long leftTime;
    private String skuId;

    /**
     * All fifteen arguments are positional and twelve are Strings, so swapping two of them, such
     * as yearVipPrice and yearPrealPrice, still compiles and stores each in the wrong field; keep
     * the argument order matching the field order.
     */
    public VipCenterEntity(boolean isGetCoupon, String price, String prealPrice, String mouthPrice, String mouthPrealPrice, String monthOneDayPrice, String yearVipPrice, String yearPrealPrice, String yearOneDayPrice, String longPrice, String longPrealPrice, String wxunionid, boolean isalipay, long leftTime, String skuId) {
        this.isGetCoupon = isGetCoupon;
        this.price = price;
        this.prealPrice = prealPrice;
        this.mouthPrice = mouthPrice;
        this.mouthPrealPrice = mouthPrealPrice;
        this.monthOneDayPrice = monthOneDayPrice;
        this.yearVipPrice = yearVipPrice;
        this.yearPrealPrice = yearPrealPrice;
        this.yearOneDayPrice = yearOneDayPrice;
        this.longPrice = longPrice;
        this.longPrealPrice = longPrealPrice;
        this.wxunionid = wxunionid;
        this.isalipay = isalipay;
        this.leftTime = leftTime;
        this.skuId = skuId;
    }

    /**
     * Getters return exactly what was stored, null included, since neither the constructor nor the
     * setters check their input.
     */
    public String getPrealPrice() {
        return prealPrice;
    }

    public void setPrealPrice(String prealPrice) {
        this.prealPrice = prealPrice;
    }

    /**
     * This accessor pair drops the field's is prefix: isGetCoupon and setGetCoupon form a
     * JavaBeans property named getCoupon, not isGetCoupon.
     */
    public boolean isGetCoupon() {
        return isGetCoupon;
    }

    public void setGetCoupon(boolean getCoupon) {
        isGetCoupon = getCoupon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMouthPrice() {
        return mouthPrice;
    }

    public void setMouthPrice(String mouthPrice) {
        this.mouthPrice = mouthPrice;
    }

    public String getMouthPrealPrice() {
        return mouthPrealPrice;
    }

    public void setMouthPrealPrice(String mouthPrealPrice) {
        this.mouthPrealPrice = mouthPrealPrice;
    }

    public String getYearVipPrice() {
        return yearVipPrice;
    }

    public void setYearVipPrice(String yearVipPrice) {
        this.yearVipPrice = yearVipPrice;
    }

    public String getYearPrealPrice() {
        return yearPrealPrice;
    }

    public void setYearPrealPrice(String yearPrealPrice) {
        this.yearPrealPrice = yearPrealPrice;
    }

    public String getLongPrice() {
        return longPrice;
    }

    public void setLongPrice(String longPrice) {
        this.longPrice = longPrice;
    }

    public String getLongPrealPrice() {
        return longPrealPrice;
    }

    public void setLongPrealPrice(String longPrealPrice) {
        this.longPrealPrice = longPrealPrice;
    }

    public String getWxunionid() {
        return wxunionid;
    }

    public void setWxunionid(String wxunionid) {
        this.wxunionid = wxunionid;
    }

    /**
     * Here the getter adds an is prefix to the field name, so isIsalipay and setIsalipay form a
     * JavaBeans property named isalipay.
     */
    public boolean isIsalipay() {
        return isalipay;
    }

    public void setIsalipay(boolean isalipay) {
        this.isalipay = isalipay;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public String getYearOneDayPrice() {
        return yearOneDayPrice;
    }

    public void setYearOneDayPrice(String yearOneDayPrice) {
        this.yearOneDayPrice = yearOneDayPrice;
    }

    public String getMonthOneDayPrice() {
        return monthOneDayPrice;
    }

    public void setMonthOneDayPrice(String monthOneDayPrice) {
        this.monthOneDayPrice = monthOneDayPrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
