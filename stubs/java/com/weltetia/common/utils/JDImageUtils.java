package com.weltetia.common.utils;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for the app SDK's image loader: hands the url to the view; a SimpleDraweeView loads
 * it through Fresco.
 */
public class JDImageUtils {

    public static void displayImage(String url, ImageView view) {
        view.setImageURI(url == null ? null : Uri.parse(url));
    }
}
