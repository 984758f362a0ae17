package com.weltetia.jdsdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Stand-in for the app SDK's toasts. Callable from any thread: the toast is posted to the main
 * thread. BaseActivity gives it the application context.
 */
public class ToastUtils {

    private static Context appContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(String message) {
        show(message, false);
    }

    public static void showToastInCenter(String message) {
        show(message, true);
    }

    private static void show(final String message, final boolean center) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }
}
