package com.weltetia.common.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for the app SDK's popup: a wrap-content PopupWindow that a tap outside closes.
 */
public class JDPopupWindow extends PopupWindow {

    public JDPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Outside taps dismiss only with a background set.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addContent(View content) {
        setContentView(content);
    }

    /**
     * Closes an open popup, otherwise opens it below the anchor at the offsets.
     */
    public void showOrClose(View anchor, int xOffset, int yOffset) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor, xOffset, yOffset);
        }
    }
}
