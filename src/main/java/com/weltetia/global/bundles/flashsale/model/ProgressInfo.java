package com.weltetia.global.bundles.flashsale.model;

public class ProgressInfo{
    int total;
    int count;
    String text;

    /**
     * Note the argument order: count comes before total.
     */
    public ProgressInfo(int count, int total, String text){
        this.count = count;
        this.total = total;
        this.text = text;
    }

    public int getTotal(){
        return total;
    }

    public String getText(){
        return text;
    }

    public int getCount() { return count; }
}
