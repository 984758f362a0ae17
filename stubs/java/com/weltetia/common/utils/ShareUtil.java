package com.weltetia.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.weltetia.common.entity.ShareInfo;

/**
 * Stand-in for the app SDK's share panel: Android's share chooser with the title as subject and
 * the subtitle and link as text.
 */
public class ShareUtil {

    public static void panel(Activity activity, ShareInfo shareInfo) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, shareInfo.getSubTitle() + "\n" + shareInfo.getUrl());
        activity.startActivity(Intent.createChooser(send, shareInfo.getTitle()));
    }
}
