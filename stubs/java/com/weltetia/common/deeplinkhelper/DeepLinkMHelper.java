package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the app's web page link: starts action "com.weltetia.page.WEB" with the url as
 * data. The page itself is not rebuilt.
 */
public class DeepLinkMHelper {

    public static void startWebActivity(Context context, String url) {
        context.startActivity(new Intent("com.weltetia.page.WEB", Uri.parse(url)));
    }
}
