package com.weltetia.jdsdk.utils;

import android.content.res.Resources;

/**
 * Stand-in for the app SDK's screen metrics, read from the system display.
 */
public class DPIUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
