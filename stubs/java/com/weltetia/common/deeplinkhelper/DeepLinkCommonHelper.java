package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the app's page links by name: action "com.weltetia.page." + the page name with the
 * extras given, and the home page "com.weltetia.page.MAIN" on a cleared task. The pages are not
 * rebuilt.
 */
public class DeepLinkCommonHelper {

    public static void startActivityDirect(Context context, String pageName, Bundle extras) {
        context.startActivity(new Intent("com.weltetia.page." + pageName).replaceExtras(extras));
    }

    public static void startMainFrameClearAllTask(Context context) {
        context.startActivity(new Intent("com.weltetia.page.MAIN")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
