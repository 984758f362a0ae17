/*
 * Copies one product entry of the page data into fields: name, image, several price strings,
 * sales-progress text, flags, and the clickVal and expoVal strings. The two arrays couponList and
 * titleList are stored as JSON text rather than parsed, and they stay null when absent. Some
 * fields are public and read directly, while the rest have getters.
 */
package com.weltetia.global.bundles.flashsale.model;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import java.io.Serializable;

public class SkuItem implements Serializable{
    private String skuId;
    private String skuName;
    private String imgSrc;
    private String originalPrice;
    private String realPrice;
    private String maskPrice;
    private String formatPrice;
    /**
     * These public fields have no getters; callers read them, and may overwrite them, directly.
     */
    public String salesProgressFixed;
    public String salesProgressText;
    public boolean showClock;
    private boolean soldOut;
    private boolean hasRemind;
    private String discountRate;
    private String couponList;
    private String titleList;
    private String clickVal;
    private String expoVal;
    public String adSkuClickVal;
    public String adSkuExpoVal;
    public String priceDesc;

    public SkuItem(JDJSONObject obj){
        skuId = obj.optString("skuId");
        skuName = obj.optString("skuName");
        imgSrc = obj.optString("imgSrc");
        // All prices stay strings exactly as received; no numeric parsing or formatting happens
        // here.
        originalPrice = obj.optString("originalPrice");
        realPrice = obj.optString("realPrice");
        maskPrice = obj.optString("maskPrice");
        formatPrice = obj.optString("formatPrice");
        salesProgressFixed = obj.optString("salesProgressFixed");
        salesProgressText = obj.optString("salesProgressText");
        showClock = obj.optBoolean("showClock");
        soldOut = obj.optBoolean("soldOut");
        hasRemind = obj.optBoolean("hasRemind");
        discountRate = obj.optString("discountRate");
        // The array is turned back into text with toJSONString, so callers of getCouponList and
        // getTitleList get a string they must parse again.
        JDJSONArray couponListArr = obj.optJSONArray("couponList");
        if(couponListArr != null)
            couponList = couponListArr.toJSONString();
        JDJSONArray titleListArr = obj.optJSONArray("titleList");
        if(titleListArr != null)
            titleList = titleListArr.toJSONString();
        clickVal = obj.optString("clickVal");
        expoVal = obj.optString("expoVal");
        adSkuClickVal = obj.optString("adSkuClickVal");
        adSkuExpoVal = obj.optString("adSkuExpoVal");
        priceDesc = obj.optString("priceDesc");
    }

    public String getClickVal() {
        return clickVal;
    }

    public String getCouponList() {
        return couponList;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public String getExpoVal() {
        return expoVal;
    }

    public String getFormatPrice() {
        return formatPrice;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getMaskPrice() {
        return maskPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getTitleList() {
        return titleList;
    }

    public boolean getHasRemind() {
        return hasRemind;
    }

    public boolean getSoldOut(){ return soldOut;}

    /**
     * hasRemind is the only private field with a setter, so its value can differ from the parsed
     * one.
     */
    public void setHasRemind(boolean val) { hasRemind = val; }
}
