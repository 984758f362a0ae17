package com.weltetia.global.sdk.ui.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weltetia.global.sdk.ui.helper.tag.AbstractTagResourceProvider;

/**
 * Stand-in for the app SDK's product tags. Reads a JSON array of tags, as the backend sends in
 * titleList and couponList:
 * [{"text":"Hot","bgColor":"#E4393C","textColor":"#FFFFFF","id":"optional icon config id"}]
 * A tag is drawn at the provider's fixed height on the provider's background for its id, or else
 * on a rounded bgColor box (default red, white text).
 */
public class TagHelper {

    private final Context context;
    private final AbstractTagResourceProvider provider;

    public TagHelper(Context context, AbstractTagResourceProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    /**
     * The tags, each followed by gap pixels, then the text.
     */
    public CharSequence addPriorityTagBefore(String text, String tagsJson, int gap) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        JSONArray tags = JSON.parseArray(tagsJson);
        float height = provider.getFixedHeight(context);
        for (int i = 0; i < tags.size(); i++) {
            JSONObject tag = tags.getJSONObject(i);
            int start = builder.length();
            builder.append(tag.getString("text"));
            builder.setSpan(new TagSpan(background(tag, height), color(tag, "textColor", Color.WHITE), height, gap),
                    start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder.append(text);
    }

    /**
     * One row of tag views, gap pixels apart. The row cuts off tags that do not fit, which is what
     * the last flag asks for.
     */
    public View parseTagsAsSingleLine(String tagsJson, int gap, boolean singleLine) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        JSONArray tags = JSON.parseArray(tagsJson);
        int height = Math.round(provider.getFixedHeight(context));
        for (int i = 0; i < tags.size(); i++) {
            JSONObject tag = tags.getJSONObject(i);
            TextView view = new TextView(context);
            view.setText(tag.getString("text"));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.7F);
            view.setTextColor(color(tag, "textColor", Color.WHITE));
            view.setBackground(background(tag, height));
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setIncludeFontPadding(false);
            view.setPadding(height / 4, 0, height / 4, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            params.rightMargin = gap;
            row.addView(view, params);
        }
        return row;
    }

    private Drawable background(JSONObject tag, float height) {
        Drawable drawable = provider.getTagBackground(tag.getString("text"), tag.getString("id"));
        if (drawable == null) {
            GradientDrawable box = new GradientDrawable();
            box.setColor(color(tag, "bgColor", 0xFFE4393C));
            box.setCornerRadius(height / 4);
            drawable = box;
        }
        return drawable;
    }

    private static int color(JSONObject tag, String key, int fallback) {
        String value = tag.getString(key);
        return TextUtils.isEmpty(value) ? fallback : Color.parseColor(value);
    }

    /**
     * Draws its text as a tag box centred on the line, with a smaller font.
     */
    static final class TagSpan extends ReplacementSpan {
        final Drawable background;
        final int textColor;
        final float height;
        final int gap;

        TagSpan(Drawable background, int textColor, float height, int gap) {
            this.background = background;
            this.textColor = textColor;
            this.height = height;
            this.gap = gap;
        }

        private Paint tagPaint(Paint paint) {
            Paint tagPaint = new Paint(paint);
            tagPaint.setTextSize(height * 0.7F);
            return tagPaint;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return Math.round(tagPaint(paint).measureText(text, start, end) + height / 2) + gap;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint tagPaint = tagPaint(paint);
            float width = tagPaint.measureText(text, start, end) + height / 2;
            float tagTop = (top + bottom - height) / 2;
            background.setBounds(Math.round(x), Math.round(tagTop), Math.round(x + width), Math.round(tagTop + height));
            background.draw(canvas);
            tagPaint.setColor(textColor);
            canvas.drawText(text, start, end, x + height / 4, tagTop + (height - tagPaint.ascent() - tagPaint.descent()) / 2, tagPaint);
        }
    }
}
