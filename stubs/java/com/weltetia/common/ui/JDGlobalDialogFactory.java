package com.weltetia.common.ui;

import android.content.Context;

/**
 * Stand-in for the app SDK's dialog factory, reached as Companion.getInstance() like its
 * original.
 */
public class JDGlobalDialogFactory {

    private static final JDGlobalDialogFactory INSTANCE = new JDGlobalDialogFactory();

    public JDDialog createJdDialogWithSingleButton(Context context, String title, String message, String buttonText) {
        return new JDDialog(context, title, message, buttonText);
    }

    public static final class Companion {
        public static JDGlobalDialogFactory getInstance() {
            return INSTANCE;
        }
    }
}
