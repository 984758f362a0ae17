package com.weltetia.common.unification.uniconfig;

import android.graphics.Bitmap;

/**
 * Stand-in for the app SDK's remotely configured icons. No icon config is downloaded here, so
 * no id has a bitmap and tags fall back to the colours in their JSON.
 */
public class UnIconConfigHelper {

    public static Bitmap getBitmap(String id) {
        return null;
    }
}
