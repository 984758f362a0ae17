package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the app's feedback page link: starts action "com.weltetia.page.FEEDBACK" with the
 * extras given. The page itself is not rebuilt.
 */
public class DeepLinkFeedbackHelper {

    public static void startFeedbackActivity(Context context, Bundle extras) {
        context.startActivity(new Intent("com.weltetia.page.FEEDBACK").replaceExtras(extras));
    }
}
