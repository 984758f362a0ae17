package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the app's message center link: starts action "com.weltetia.page.MESSAGE_CENTER".
 * The page itself is not rebuilt.
 */
public class DeepLinkMessageCenterHelper {

    public static void startMessageCenter(Context context) {
        context.startActivity(new Intent("com.weltetia.page.MESSAGE_CENTER"));
    }
}
