/*
 * Holds an id, an icon resource and a text, set by the constructor and read through getters.
 */
package com.weltetia.global.bundles.flashsale.model;

public class ProgressInfo{
    int iconRes;
    int id;
    String text;

    public ProgressInfo(int id, int iconRes, String text){
        this.id = id;
        this.iconRes = iconRes;
        this.text = text;
    }

    public int getIconRes(){
        return iconRes;
    }

    public String getText(){
        return text;
    }

    public int getId() { return id; }
}
