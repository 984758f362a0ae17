/*
 * Turns a page JSON object from the server into a tree of Serializable models. fromJson is the
 * single entry point: it reads each top-level key on its own and hands every object or array
 * element to the matching nested class, whose constructor copies the fields it needs.
 * MustBuyContent repeats this for its SkuItem list. Lists keep the order of the source arrays. In
 * this file the only setter is RoundItem.setStatus, so everything else keeps its parsed value.
 */
package com.weltetia.global.bundles.flashsale.model;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀数据模型
 */
public class FlashSalePage implements Serializable{
    /**
     * Each field stays null when fromJson finds no matching key; only getBottomTabList replaces
     * null with an empty list.
     */
    private List<BannerItem>  bannerList;
    private List<RoundItem>   roundList;
    private MustBuyContent    mustBuyContent;
    private List<TabItem>     tabList;
    private HeadContent       headContent;
    private ShareContent      shareContent;
    private List<BottomTabItem> bottomTabList;

    /**
     * One bottom tab with two icon strings, a link string and whether it starts selected; all
     * fields are final, so an item never changes after parsing.
     */
    public static class BottomTabItem implements Serializable{
        final private boolean defaultCheck;
        final private String iconSelected;
        final private String iconUnSelected;
        final private String linkedUrlOpenThai;
        public BottomTabItem(JDJSONObject obj){
            defaultCheck = obj.optBoolean("defaultCheck");
            iconSelected = obj.optString("iconSelected");
            iconUnSelected = obj.optString("iconUnSelected");
            linkedUrlOpenThai = obj.optString("linkedUrlOpenThai");
        }

        public String getIconSelected(){
            return iconSelected;
        }

        public String getIconUnSelected() {
            return iconUnSelected;
        }

        public String getLinkedUrlOpenThai() {
            return linkedUrlOpenThai;
        }

        public boolean getDefaultCheck() { return defaultCheck; }
    }

    /**
     * Four image strings, each read from the key with the same name as its field.
     */
    public static class HeadContent implements Serializable{
        private String titleImgUrl;
        private String bkgdTopImgUrl;
        private String bkgdMiddleImgUrl;
        private String bkgdBottomImgUrl;

        public HeadContent(JDJSONObject obj){
            titleImgUrl = obj.optString("titleImgUrl");
            bkgdTopImgUrl = obj.optString("bkgdTopImgUrl");
            bkgdMiddleImgUrl = obj.optString("bkgdMiddleImgUrl");
            bkgdBottomImgUrl = obj.optString("bkgdBottomImgUrl");
        }

        public String getBkgdBottomImgUrl() { return bkgdBottomImgUrl; }

        public String getBkgdMiddleImgUrl() { return bkgdMiddleImgUrl; }

        public String getBkgdTopImgUrl() { return bkgdTopImgUrl; }

        public String getTitleImgUrl() { return titleImgUrl; }
    }

    /**
     * Text, image and link strings for sharing, each read from the key with the same name as its
     * field.
     */
    public static class ShareContent implements Serializable {
        private String title;
        private String descText;
        private String comment4Line;
        private String imgUrl;
        private String linkUrl;

        public ShareContent(JDJSONObject obj) {
            title = obj.optString("title");
            descText = obj.optString("descText");
            comment4Line = obj.optString("comment4Line");
            imgUrl = obj.optString("imgUrl");
            linkUrl = obj.optString("linkUrl");
        }

        public String getComment4Line() { return comment4Line; }

        public String getDescText() { return descText; }

        public String getImgUrl() { return imgUrl; }

        public String getLinkUrl() { return linkUrl; }

        public String getTitle() { return title; }
    }

    /**
     * Builds the page from the server object. An absent array leaves its list null rather than
     * empty, so callers of getRoundList, getBannerList and getTabList must check for null. An
     * absent content object likewise leaves its getter null.
     */
    public static FlashSalePage fromJson(JDJSONObject obj){
        // A null obj throws on the first read below; the sections are independent of each other,
        // so their order does not matter.
        FlashSalePage page = new FlashSalePage();
        JDJSONObject headObj = obj.optJSONObject("headContent");
        if (headObj != null) {
            page.headContent = new HeadContent(headObj);
        }
        JDJSONObject shareObj = obj.optJSONObject("shareContent");
        if (shareObj != null) {
            page.shareContent = new ShareContent(shareObj);
        }
        JDJSONArray roundArray = obj.optJSONArray("roundList");
        if(roundArray != null) {
            List<RoundItem> roundItemList = new ArrayList<>();
            // If getJSONObject yields null for an element, that constructor's first read throws
            // and the whole parse fails.
            for (int index = 0; index < roundArray.size(); index++) {
                JDJSONObject roundInfo = roundArray.getJSONObject(index);
                roundItemList.add(new RoundItem(roundInfo));
            }
            page.roundList = roundItemList;
        }
        JDJSONObject mustObj = obj.optJSONObject("mustBuyContent");
        if (mustObj != null) {
            page.mustBuyContent = new MustBuyContent(mustObj);
        }
        JDJSONArray bannerArr = obj.optJSONArray("bannerList");
        if(bannerArr != null) {
            List<BannerItem> banners = new ArrayList<>();
            for (int index = 0; index < bannerArr.size(); index++) {
                JDJSONObject banner = bannerArr.getJSONObject(index);
                banners.add(new BannerItem(banner));
            }
            page.bannerList = banners;
        }
        JDJSONArray tabArr = obj.optJSONArray("tabList");
        if(tabArr != null) {
            List<TabItem> items = new ArrayList<>();
            for (int index = 0; index < tabArr.size(); index++) {
                JDJSONObject tab = tabArr.getJSONObject(index);
                items.add(new TabItem(tab));
            }
            page.tabList = items;
        }

        JDJSONArray bottomTabsArr = obj.optJSONArray("bottomTabList");
        if(bottomTabsArr != null){
            List<BottomTabItem> items = new ArrayList<>();
            for(int index = 0; index < bottomTabsArr.size(); index++){
                JDJSONObject tab = bottomTabsArr.getJSONObject(index);
                items.add(new BottomTabItem(tab));
            }
            page.bottomTabList = items;
        }

        return page;
    }

    /**
     * One tab with its id, its name and its selected and unselected icon strings.
     */
    public static class TabItem implements Serializable{
        private String tabId;
        private String tabName;
        private String iconSelected;
        private String iconUnSelected;

        public TabItem(JDJSONObject obj){
            tabId = obj.optString("tabId");
            tabName = obj.optString("tabName");
            iconSelected = obj.optString("iconSelected");
            iconUnSelected = obj.optString("iconUnSelected");
        }

        public String getIconSelected(){
            return iconSelected;
        }

        public String getIconUnSelected(){
            return iconUnSelected;
        }

        public String getTabId() {
            return tabId;
        }

        public String getTabName() {
            return tabName;
        }
    }

    /**
     * Two image strings plus a product list; skuList stays null when the key is absent, just like
     * the page-level lists.
     */
    public static class MustBuyContent implements Serializable{
        private String bkgdImgUrl;
        private String titleImgUrl;
        private List<SkuItem> skuList;

        public MustBuyContent(JDJSONObject obj){
            bkgdImgUrl = obj.optString("bkgdImgUrl");
            titleImgUrl = obj.optString("titleImgUrl");
            // Each element becomes a SkuItem, parsed by that class's own constructor.
            JDJSONArray skuArray = obj.optJSONArray("skuList");
            if(skuArray != null) {
                List<SkuItem> skuItems = new ArrayList<>();
                for (int index = 0; index < skuArray.size(); index++) {
                    JDJSONObject skuObj = skuArray.getJSONObject(index);
                    skuItems.add(new SkuItem(skuObj));
                }
                skuList = skuItems;
            }
        }

        public String getBkgdImgUrl() {
            return bkgdImgUrl;
        }

        public List<SkuItem> getSkuList() {
            return skuList;
        }

        public String getTitleImgUrl() { return titleImgUrl; }
    }

    /**
     * One round with its begin and end times, a status code and a checked flag, read as numbers
     * and a boolean rather than strings.
     */
    public static class RoundItem implements Serializable{
        private String roundId;
        private long roundBeginTime;
        private long roundEndTime;
        private int status;
        private boolean checked;

        public RoundItem(JDJSONObject obj){
            roundId = obj.optString("roundId");
            roundBeginTime = obj.optLong("roundBeginTime");
            roundEndTime = obj.optLong("roundEndTime");
            status = obj.optInt("status");
            checked = obj.optBoolean("checked");
        }

        /**
         * Leaves every field at its Java default: a null id, zero times and status, and checked
         * false.
         */
        public RoundItem(){

        }

        public long getRoundBeginTime() { return roundBeginTime; }

        public long getRoundEndTime() {
            return roundEndTime;
        }

        public String getRoundId() {
            return roundId;
        }

        public int getStatus() {
            return status;
        }

        public boolean getChecked() { return checked; }

        /**
         * The only mutator in this file, so a round's status can change after parsing without
         * rebuilding the page.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One banner: an image string and a link string read from the same key name that BottomTabItem
     * uses.
     */
    public static class BannerItem implements Serializable{
        private String imgUrl;
        private String linkedUrlOpenThai;

        public BannerItem(JDJSONObject obj){
            imgUrl = obj.optString("imgUrl");
            linkedUrlOpenThai = obj.optString("linkedUrlOpenThai");
        }

        public String getImgUrl(){
            return imgUrl;
        }

        public String getLinkedUrlOpenThai() {
            return linkedUrlOpenThai;
        }
    }

    /**
     * Returns the stored list or null, never an empty placeholder.
     */
    public List<BannerItem> getBannerList() {
        return bannerList;
    }

    /**
     * Returns a new empty list when the key was absent; that list is not stored, so items added to
     * it never reach the page.
     */
    public List<BottomTabItem> getBottomTabList() {
        if(bottomTabList == null)
            return new ArrayList<>();
        return bottomTabList;
    }

    public HeadContent getHeadContent() {
        return headContent;
    }

    public MustBuyContent getMustBuyContent() {
        return mustBuyContent;
    }

    /**
     * Returns the stored list itself, so a change made by one caller, such as setStatus on an
     * item, is seen by every later reader of this page.
     */
    public List<RoundItem> getRoundList() {
        return roundList;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public List<TabItem> getTabList() {
        return tabList;
    }
}
