package com.weltetia.global.bundles.flashsale.indictor.widget.navigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.weltetia.global.bundles.flashsale.FlashSaleApi;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorStyle;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.model.IndicatorPoint;

import java.util.List;

/**
 * A rounded line along the bottom, under the selected title, shading from the first colour to the
 * second. Mode 2 gives it its own line width centred on the title; other modes span the title's
 * content. While a page scrolls it slides between the two titles by the scroll offset.
 */
public class TabIndicator extends View implements IndicatorStyle {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<IndicatorPoint> points;
    private int position;
    private float positionOffset;
    private int startColor;
    private int endColor;
    private int mode;
    private int lineWidth;
    private int lineHeight;
    private int roundRadius;

    public TabIndicator(Context context) {
        super(context);
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public void setIndicatorMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<IndicatorPoint> points) {
        this.points = points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (points == null || points.isEmpty()) {
            return;
        }
        // The next point may lie past the last title; getIndicatorPoint extends the row for it.
        IndicatorPoint from = FlashSaleApi.getIndicatorPoint(points, position);
        IndicatorPoint to = FlashSaleApi.getIndicatorPoint(points, position + 1);
        float left = left(from) + (left(to) - left(from)) * positionOffset;
        float right = right(from) + (right(to) - right(from)) * positionOffset;
        line.set(left, getHeight() - lineHeight, right, getHeight());
        paint.setShader(new LinearGradient(left, 0, right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private float left(IndicatorPoint point) {
        return mode == 2 ? (point.left + point.right - lineWidth) / 2f : point.contentLeft;
    }

    private float right(IndicatorPoint point) {
        return mode == 2 ? (point.left + point.right + lineWidth) / 2f : point.contentRight;
    }
}
