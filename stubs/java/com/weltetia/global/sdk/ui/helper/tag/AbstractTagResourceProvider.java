package com.weltetia.global.sdk.ui.helper.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the app SDK's tag look: the caller supplies a tag's background by its config id
 * (null for none) and the height every tag is drawn at.
 */
public abstract class AbstractTagResourceProvider {

    public abstract Drawable getTagBackground(String text, String id);

    public abstract float getFixedHeight(Context context);
}
