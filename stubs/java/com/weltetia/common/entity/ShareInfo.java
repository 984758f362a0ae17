package com.weltetia.common.entity;

/**
 * Stand-in for the app SDK's share content. The share panel stand-in sends title, subtitle and
 * url; the icon and the WeChat and default-comment texts fed share channels that are not here,
 * so their setters keep nothing.
 */
public class ShareInfo {

    private String url;
    private String title;
    private String subTitle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setIconUrl(String iconUrl) {
    }

    public void setWxcontent(String wxcontent) {
    }

    public void setWxMomentsContent(String wxMomentsContent) {
    }

    public void setShareDefaultComment(String shareDefaultComment) {
    }
}
