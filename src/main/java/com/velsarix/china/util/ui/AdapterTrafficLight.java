/*
 * Draws five small circles in a row for a list item, each filled by its colour code and then
 * ringed in dark grey. onMeasure turns the dp sizes into pixels from the screen density and fixes
 * the view's size, so it has to run before onDraw, which reads those pixel sizes. Each setter only
 * stores a code, and onDraw reads it the next time it runs.
 */
package com.velsarix.china.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Compact traffic light for list rows: five small circles side by side, each coloured by a code
 * (0 white, 1 green, 2 amber, 3 red, 4 grey for a missing value).
 */
public class AdapterTrafficLight extends View {
    /**
     * Colour of the ring drawn around every circle, whatever its fill.
     */
    private static final int CL_OUTLINE = Color.rgb(64, 64, 65);
    /**
     * Indexed by colour code; any code outside 0..4 draws white.
     */
    private static final int[] CIRCLE_COLORS = {Color.WHITE, Color.rgb(0, 122, 61),
            Color.rgb(239, 137, 0), Color.rgb(216, 30, 5), Color.rgb(140, 140, 140)};

    /**
     * Circle diameter and gap between circles, in dp.
     */
    private static final int CIRCLE_DP = 14;
    private static final int GAP_DP = 4;

    /**
     * All five codes start at 0, so a circle whose setter is never called draws white.
     */
    private int[] colorCircle = {0, 0, 0, 0, 0};
    private Paint vPaint = new Paint();
    /**
     * Sizes in pixels, set in onMeasure; both are 0 until the first measure.
     */
    private float circleSize;
    private float gap;

    public AdapterTrafficLight(Context context) {
        super(context);
    }

    public AdapterTrafficLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getContext().getResources().getDisplayMetrics().density;
        circleSize = CIRCLE_DP * density;
        gap = GAP_DP * density;
        // At density 2 a circle is 28 px and a gap is 8 px, so the wanted width is 5 * 28 + 4 * 8
        // = 172 px plus padding, and the height is 28 px plus padding.
        int w = (int) (5 * circleSize + 4 * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) circleSize + getPaddingTop() + getPaddingBottom();

        vPaint.setAntiAlias(true);
        vPaint.setStrokeWidth(1);
        // resolveSize keeps the wanted size unless the parent's spec caps it or sets an exact
        // size.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // One pixel under half the size, so the 1 px ring stays inside the circle's square.
        float radius = circleSize / 2 - 1;
        float cy = getPaddingTop() + circleSize / 2;
        for (int i = 0; i < colorCircle.length; i++) {
            // At density 2 the third circle (i = 2) is centred at padding + 14 + 2 * 36 = padding
            // + 86 px.
            float cx = getPaddingLeft() + circleSize / 2 + i * (circleSize + gap);
            int code = colorCircle[i];
            vPaint.setStyle(Paint.Style.FILL);
            // The range check keeps a bad code from indexing outside the table.
            vPaint.setColor(code >= 0 && code < CIRCLE_COLORS.length ? CIRCLE_COLORS[code] : Color.WHITE);
            canvas.drawCircle(cx, cy, radius, vPaint);
            // the outline keeps a white circle visible
            vPaint.setStyle(Paint.Style.STROKE);
            vPaint.setColor(CL_OUTLINE);
            canvas.drawCircle(cx, cy, radius, vPaint);
        }
    }

    /**
     * Setters run from left to right, so circle 1 is the leftmost circle.
     */
    public void setColorCircle1(int color) {
        colorCircle[0] = color;
    }

    public void setColorCircle2(int color) {
        colorCircle[1] = color;
    }

    public void setColorCircle3(int color) {
        colorCircle[2] = color;
    }

    public void setColorCircle4(int color) {
        colorCircle[3] = color;
    }

    public void setColorCircle5(int color) {
        colorCircle[4] = color;
    }
}
