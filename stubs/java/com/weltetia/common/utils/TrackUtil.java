package com.weltetia.common.utils;

import android.util.Log;

/**
 * Stand-in for the app SDK's ad tracking-url hits: each url is logged under tag "Track".
 */
public class TrackUtil {

    public static void urlTrack(String url) {
        Log.i("Track", url);
    }
}
