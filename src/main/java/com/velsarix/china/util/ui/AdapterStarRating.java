package com.velsarix.china.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Compact health star rating for list rows: five stars in a row, filled up to the rating, so 3.5
 * shows three full stars, a half star and one empty star.
 */
public class AdapterStarRating extends View {
    private static final int CL_BLACK = Color.rgb(64, 64, 65);

    /**
     * Star size and gap between stars, in dp.
     */
    private static final int STAR_DP = 16;
    private static final int GAP_DP = 2;

    private float rating = 0;
    private Paint vPaint = new Paint();
    private Path star = new Path();
    private float starSize;
    private float gap;

    public AdapterStarRating(Context context) {
        super(context);
    }

    public AdapterStarRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // At density 2 a star is 32 px and a gap 4 px, so the width is 5*32 + 4*4 = 176 px plus
        // padding.
        starSize = STAR_DP * density;
        gap = GAP_DP * density;
        int w = (int) (5 * starSize + 4 * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) starSize + getPaddingTop() + getPaddingBottom();

        // five-pointed star in a starSize square at the origin, first point up
        star.reset();
        // The 1 px inset keeps the 1 px stroke inside the starSize square.
        float r = starSize / 2 - 1;
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting at -90 (straight up). Even vertices are the
            // outer points and odd ones the inner notches.
            double angle = Math.toRadians(-90 + 36 * i);
            // Placing inner vertices at 0.4 of the outer radius gives the notches between the
            // points.
            float len = (i % 2 == 0) ? r : r * 0.4f;
            float x = (float) (starSize / 2 + len * Math.cos(angle));
            float y = (float) (starSize / 2 + len * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();

        vPaint.setAntiAlias(true);
        vPaint.setColor(CL_BLACK);
        vPaint.setStrokeWidth(1);
        // resolveSize keeps to the parent's EXACTLY and AT_MOST limits and uses w and h only where
        // they fit.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < 5; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (starSize + gap), getPaddingTop());
            vPaint.setStyle(Paint.Style.STROKE);
            // The outline is drawn for every star first, so empty stars still show.
            canvas.drawPath(star, vPaint);
            // the part of this star covered by the rating, e.g. 0.5 of the fourth star for 3.5
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // Clipping to the left fraction of the square fills the star from the left.
                // restore below removes the clip before the next star.
                canvas.clipRect(0, 0, starSize * fill, starSize);
                vPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(star, vPaint);
            }
            canvas.restore();
        }
    }

    /**
     * A value above 5 fills all stars, and one at or below 0 fills none, through the clamp in
     * onDraw.
     */
    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }
}
