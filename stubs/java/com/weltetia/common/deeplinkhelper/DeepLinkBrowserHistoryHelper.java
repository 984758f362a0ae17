package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the app's browsing-history page link: starts action
 * "com.weltetia.page.BROWSER_HISTORY" with the extras given. The page itself is not rebuilt.
 */
public class DeepLinkBrowserHistoryHelper {

    public static void startBrowserHistoryActivity(Context context, Bundle extras) {
        context.startActivity(new Intent("com.weltetia.page.BROWSER_HISTORY").replaceExtras(extras));
    }
}
