package com.weltetia.jdsdk.mta;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app SDK's click and exposure tracking: each event is logged under tag "Mta".
 */
public class JDMtaUtils {

    public static void onClickWithPageId(Context context, String eventId, String pageName, String pageId) {
        onClickWithPageId(context, eventId, pageName, "", pageId);
    }

    public static void onClickWithPageId(Context context, String eventId, String pageName, String eventParam, String pageId) {
        Log.i("Mta", eventId + " page=" + pageName + " param=" + eventParam + " pageId=" + pageId);
    }
}
