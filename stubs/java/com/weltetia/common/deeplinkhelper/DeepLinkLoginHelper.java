package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;

import com.weltetia.common.login.ILogin;

/**
 * Stand-in for the app's sign-in: the user counts as signed in, so the callback succeeds at once.
 */
public class DeepLinkLoginHelper {

    public static void startLoginActivity(Context context, Bundle extras, ILogin login, String from) {
        login.onSuccess("signed-in-user");
    }
}
