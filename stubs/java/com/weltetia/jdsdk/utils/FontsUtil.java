package com.weltetia.jdsdk.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Stand-in for the app SDK's price fonts, which are not here: the system font, bold for style
 * 4097 (current price) and regular for the others (e.g. 4099, struck original price).
 */
public class FontsUtil {

    public static void changeTextFont(TextView textView, int style) {
        textView.setTypeface(Typeface.defaultFromStyle(style == 4097 ? Typeface.BOLD : Typeface.NORMAL));
    }
}
