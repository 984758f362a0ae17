package com.weltetia.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the app SDK's dialog: a title, a message and one button, built in code. The
 * framework ids android.R.id.title, message and button1 let a test find them.
 */
public class JDDialog extends Dialog {

    private final Button posButton;

    JDDialog(Context context, String title, String message, String buttonText) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setId(android.R.id.title);
        titleView.setText(title);
        titleView.setTextSize(17);
        TextView messageView = new TextView(context);
        messageView.setId(android.R.id.message);
        messageView.setText(message);
        messageView.setPadding(0, pad, 0, pad);
        posButton = new Button(context);
        posButton.setId(android.R.id.button1);
        posButton.setText(buttonText);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(posButton);
        setContentView(root);
    }

    public void setOnPosButtonClickListener(View.OnClickListener listener) {
        posButton.setOnClickListener(listener);
    }
}
