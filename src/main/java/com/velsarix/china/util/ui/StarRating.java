/*
 * Draws a health star rating badge: a circle holding a five-segment arc filled in proportion to
 * the rating, the rating number and label, and a rounded rectangle with a four-column nutrition
 * table. onMeasure derives the layout into the shared RectF fields, and onDraw reads them, so
 * drawing relies on a prior measure pass. vFrame and vArcOut are reused as scratch rectangles
 * while drawing, so the order of draw steps matters. The setters store values and call invalidate
 * to trigger a redraw. The two helper methods turn drawable resources into bitmaps of the size
 * each piece needs.
 */
package com.velsarix.china.util.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.velsarix.china.R;

public class StarRating extends View{

    private static final int CL_WHITE = 0xFFFFFFFF;
    private static final int CL_BLACK = Color.rgb(64,64,65);

    Typeface fontCondensedBold;
    Typeface fontBold;
    /**
     * Display density, set in onMeasure; onDraw multiplies every text size by it, and it stays 1
     * until the first measure.
     */
    private float scaleText = 1;
    /**
     * Set to the padded area in onMeasure, then overwritten in onDraw as the table and cell
     * bounds.
     */
    private RectF vFrame        = new RectF();
    private RectF vCircle       = new RectF();
    private RectF vRectContent  = new RectF();
    /**
     * First the white inner fill rectangle, then the arc bounds; the star placement reads the arc
     * bounds, so they must be set last.
     */
    private RectF vArcOut       = new RectF();

    /**
     * Static, so it is shared by every instance and reassigned by each init.
     */
    private static Resources res = null;

    private int widthFrameLine = 2;
    private Paint vPaint = new Paint();

    /**
     * Kept within 0 to 5 by setHealthStar; each whole unit fills one 50-degree arc segment.
     */
    private float healthRating  = 5;
    /**
     * Indexes 0 to 3 are energy, sat fat, sugars and sodium, matching the label order in onDraw
     * and the four setters.
     */
    private String[] valueCell  = new String[]{"0% DI*","0.0G","0.0g","000mg"};
    private String valuePer     = "PER 100g";
    Bitmap frameCellDrawable;

    private Context mContext = null;

    public StarRating(Context context) {
        super(context);
        init(context,null,0);
    }

    public StarRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StarRating(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        res = getResources();
        mContext = context;

        fontCondensedBold   = Typeface.createFromAsset(mContext.getAssets(), "fonts/robotocondensed_bold.ttf");
        fontBold        = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        scaleText = getContext().getResources().getDisplayMetrics().density;

        int pLeft   =getPaddingLeft();
        int pTop    =getPaddingTop();

        int minw=pLeft+getPaddingRight()+getSuggestedMinimumWidth();
        // The spec mode is ignored and the height follows the width: padding plus width/3, so a
        // 300 px width with no padding gives 100 px.
        int width =Math.max(minw,MeasureSpec.getSize(widthMeasureSpec));
        int height =pTop+width/3 +getPaddingBottom();
        
        vFrame.set(pLeft, pTop, width - getPaddingRight(), height - getPaddingBottom());
        vCircle.set(pLeft + widthFrameLine, pTop + widthFrameLine, pLeft + height - pTop - getPaddingBottom() - widthFrameLine, height - getPaddingBottom() - widthFrameLine);
        // Half-height of the content rectangle, about 0.43 of the circle; for side 96 it is about
        // 41.3, so the rectangle runs from about 8.7 to 91.3 around center 50.
        float rectHeight= (float) (vCircle.height()/2.325581);
        // The rectangle starts at the circle's center, so the two outlines overlap until the white
        // fills below cover the inner parts.
        vRectContent.set(vCircle.centerX(),vCircle.centerY()-rectHeight,width - getPaddingRight() - widthFrameLine,vCircle.centerY()+rectHeight);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        vPaint.setColor(CL_BLACK);
        vPaint.setStyle(Paint.Style.STROKE);
        vPaint.setStrokeWidth(widthFrameLine);
        vPaint.setAntiAlias(true);
        
        //draw frame circle
        canvas.drawOval(vCircle, vPaint);

        //draw frame rectangle
        canvas.drawRoundRect(vRectContent,5,5,vPaint);

        //----------------------------
        //Draw star - rating
        //----------------------------

        vPaint.setTypeface(fontBold);
        vPaint.setColor(CL_WHITE);
        vPaint.setStyle(Paint.Style.FILL);
        // The radius is reduced by the line width so the black outline stays visible around the
        // white disc.
        canvas.drawCircle(vCircle.centerX(), vCircle.centerY(), vCircle.width()/2-widthFrameLine,vPaint);
        vArcOut.set(vRectContent.left+widthFrameLine,vRectContent.top+widthFrameLine, vRectContent.left+vRectContent.width()-widthFrameLine/2,vRectContent.top+vRectContent.height()-widthFrameLine/2);
        canvas.drawRoundRect(vArcOut, 5,5,vPaint);
        vPaint.setStyle(Paint.Style.STROKE);
        vPaint.setColor(CL_BLACK);
        vArcOut.set(vCircle.centerX()-vCircle.width()/3, vCircle.centerY()-vCircle.height()/3, vCircle.centerX()+vCircle.width()/3, vCircle.centerY()+vCircle.height()/3);
        vPaint.setStrokeWidth(vCircle.width()/4-2);
        // Canvas angles start at 3 o'clock and grow clockwise; this black track runs 145 to 395
        // degrees, and the thinner white arc over it (147 to 393, stroke 18 vs 22 for side 96)
        // leaves a 2 px outline.
        canvas.drawArc(vArcOut, 145, 250, false, vPaint);

        vPaint.setColor(CL_WHITE);
        vPaint.setStrokeWidth(vCircle.width()/4-6);
        canvas.drawArc(vArcOut, 147, 246, false, vPaint);

        vPaint.setColor(CL_BLACK);
        vPaint.setStrokeWidth(vCircle.width()/4-2);

        int i;
        // Each whole star below the rating draws a 52-degree segment, 2 degrees longer than its
        // 50-degree step so neighbors overlap without gaps.
        for(i=1;i<healthRating;i++){
            canvas.drawArc(vArcOut, 145+50*(i-1), 52, false, vPaint);
        }
        // After the loop i is the first unfilled star; rating 3.5 ends with i=4, start 295, sweep
        // 25; rating 5 gives start 345, sweep 50, reaching 395; rating 0 gives sweep 0.
        canvas.drawArc(vArcOut, 145+50*(i-1), 50*(healthRating-i+1), false, vPaint);

        vPaint.setStrokeWidth(1);
        vPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        vPaint.setTextSize(22*scaleText);
        vPaint.setTextAlign(Paint.Align.CENTER);

        // Float.toString prints values such as 3.5 or 5.0, centered because text alignment is
        // CENTER.
        canvas.drawText(Float.toString(healthRating), vCircle.centerX()
                , vCircle.centerY() + vCircle.width()/8, vPaint);

        vPaint.setTextSize(11*scaleText);
        vPaint.setTypeface(fontCondensedBold);
        canvas.drawText("HEALTH STAR", vCircle.centerX()
                , vCircle.centerY() + vCircle.width()/4 + vCircle.width()/24, vPaint);
        canvas.drawText("RATING", vCircle.centerX()
                , vCircle.centerY() + vCircle.width()/4 + vCircle.width()/24+vCircle.width()/12+1, vPaint);
        //-----------------------------------------

        //draw table nutrition
        float leftX=vCircle.centerX()+ vCircle.width()/2+4;
        // Table box: 10 px below the content top, 10 px short of its right edge, bottom at about
        // 75.6% of the content height.
        vFrame.set(leftX,vRectContent.top+10,vCircle.centerX()+vRectContent.width()-10,vRectContent.top+vRectContent.height()* 0.755952f);

        frameCellDrawable=drawableToBitmap(res.getDrawable(R.drawable.star_rating_cell_frame));
        // The argument order is height, then width.
        Bitmap bmpFrameCell = getResizedBitmap(frameCellDrawable, vFrame.height(), vFrame.width());
        canvas.drawBitmap(bmpFrameCell, null, vFrame, vPaint);

        //draw table - cell
        float textSize=11*scaleText;
        // Saved before vFrame shrinks to a cell; the value row below uses the full table height.
        float height = vFrame.height();
        float widthCells=vFrame.width();

        // First header cell: a quarter of the table width minus insets and 65% of its height; the
        // three cells after it keep this top and height and reuse the same bitmap.
        vFrame.set(vFrame.left+4,vFrame.top+4,vFrame.left+widthCells/4-3,vFrame.top+vFrame.height()*0.65f+4);
        frameCellDrawable=drawableToBitmap(res.getDrawable(R.drawable.star_rating_cell_1));
        bmpFrameCell = getResizedBitmap(frameCellDrawable,vFrame.height(),vFrame.width());
        canvas.drawBitmap(bmpFrameCell, null, vFrame, vPaint);

        vFrame.set(leftX+widthCells/4+3,vFrame.top,leftX+2*widthCells/4-4,vFrame.top+vFrame.height());
        canvas.drawBitmap(bmpFrameCell, null, vFrame, vPaint);

        vFrame.set(leftX+2*widthCells/4+3,vFrame.top,leftX+3*widthCells/4-5,vFrame.top+vFrame.height());
        canvas.drawBitmap(bmpFrameCell, null, vFrame, vPaint);

        vFrame.set(leftX+3*widthCells/4+3,vFrame.top,leftX+widthCells-6,vFrame.top+vFrame.height());
        canvas.drawBitmap(bmpFrameCell, null, vFrame, vPaint);

        //----------------------------------------------------------------
        //Draw key and value in cell
        vPaint.setStrokeWidth(1);
        vPaint.setColor(CL_WHITE);
        vPaint.setTextSize(textSize);
        String[] nameCell = new String[]{"ENERGY","SAT FAT","SUGARS","SODIUM"};

        for(i=0;i<nameCell.length;i++){
            // Each label is centered in its quarter, at leftX + widthCells/8 + i*widthCells/4; for
            // width 200 that is offsets 25, 75, 125 and 175. All cells share one top and height,
            // so the last cell's centerY fits every column.
            canvas.drawText(nameCell[i], leftX+widthCells/8+widthCells*i/4, vFrame.centerY(), vPaint);
        }

        //Draw value in content cell
        vPaint.setColor(CL_BLACK);
        vPaint.setTypeface(fontBold);
        vPaint.setTextSize(9*scaleText);

        for(i=0;i<nameCell.length;i++){
            // Baseline at the cell top plus 80% of the whole table height, below the header cells.
            canvas.drawText(valueCell[i], leftX+widthCells/8+widthCells*i/4, vFrame.top+height*0.8f, vPaint);
        }

        //draw value PER
        textSize=7*scaleText;
        vPaint.setTextSize(textSize);

        // Centered under the last column (7/8 of the width, plus 3) and half a text size above the
        // content bottom.
        canvas.drawText(valuePer, leftX+widthCells*7/8+3, vRectContent.top+vRectContent.height()- textSize/2, vPaint);

        //---------------------------------------------
        //Draw star

        Matrix matrix = new Matrix();
        float bmpSize;
        // vArcOut still holds the arc bounds, so this is the radius of the arc's center line,
        // where the stars sit.
        float radius = vArcOut.width()/2-1;
        double alfa;
        // 70% of a quarter of the circle width; side 96 gives 24 - 7.2 = 16.8 px.
        bmpSize = vCircle.width()/4-vCircle.width()/4*0.3f;
        frameCellDrawable=drawableToBitmap(res.getDrawable(R.drawable.star_1));
        bmpFrameCell = getResizedBitmap(frameCellDrawable, bmpSize, bmpSize);

        matrix.reset();
        // Moves the bitmap center to the origin so the next translate places its center on the
        // arc.
        matrix.postTranslate(-bmpFrameCell.getWidth() / 2, -bmpFrameCell.getHeight() / 2);
        alfa = Math.toRadians(-170);
        // The y term is subtracted because canvas y grows downward, so math angle -170 lands at
        // canvas angle 170, the middle of the first 145-to-195 segment; the later stars at 220,
        // 270, 320 and 370 mark the other segment middles.
        matrix.postTranslate((float)(vArcOut.centerX() + radius  * Math.cos(alfa)), (float)(vArcOut.centerY() - radius  * Math.sin(alfa)));
        canvas.drawBitmap(bmpFrameCell, matrix, vPaint);

        frameCellDrawable=drawableToBitmap(res.getDrawable(R.drawable.star_2));
        bmpFrameCell = getResizedBitmap(frameCellDrawable, bmpSize, bmpSize);
        matrix.reset();
        matrix.postTranslate(-bmpFrameCell.getWidth() / 2, -bmpFrameCell.getHeight() / 2);
        alfa = Math.toRadians(-220);
        matrix.postTranslate((float)(vArcOut.centerX() + radius  * Math.cos(alfa)), (float)(vArcOut.centerY() - radius  * Math.sin(alfa)));
        canvas.drawBitmap(bmpFrameCell, matrix, vPaint);

        frameCellDrawable=drawableToBitmap(res.getDrawable(R.drawable.star_3));
        bmpFrameCell = getResizedBitmap(frameCellDrawable, bmpSize, bmpSize);
        matrix.reset();
        matrix.postTranslate(-bmpFrameCell.getWidth() / 2, -bmpFrameCell.getHeight() / 2);
        alfa = Math.toRadians(-270);
        matrix.postTranslate((float)(vArcOut.centerX() + radius  * Math.cos(alfa)), (float)(vArcOut.centerY() - radius  * Math.sin(alfa)));
        canvas.drawBitmap(bmpFrameCell, matrix, vPaint);

        frameCellDrawable=drawableToBitmap(res.getDrawable(R.drawable.star_4));
        bmpFrameCell = getResizedBitmap(frameCellDrawable, bmpSize, bmpSize);
        matrix.reset();
        matrix.postTranslate(-bmpFrameCell.getWidth() / 2, -bmpFrameCell.getHeight() / 2);
        alfa = Math.toRadians(-320);
        matrix.postTranslate((float)(vArcOut.centerX() + radius  * Math.cos(alfa)), (float)(vArcOut.centerY() - radius  * Math.sin(alfa)));
        canvas.drawBitmap(bmpFrameCell, matrix, vPaint);

        frameCellDrawable=drawableToBitmap(res.getDrawable(R.drawable.star_5));
        bmpFrameCell = getResizedBitmap(frameCellDrawable, bmpSize, bmpSize);
        matrix.reset();
        matrix.postTranslate(-bmpFrameCell.getWidth() / 2, -bmpFrameCell.getHeight() / 2);
        alfa = Math.toRadians(-370);
        matrix.postTranslate((float)(vArcOut.centerX() + radius  * Math.cos(alfa)), (float)(vArcOut.centerY() - radius  * Math.sin(alfa)));
        canvas.drawBitmap(bmpFrameCell, matrix, vPaint);
    }

    /**
     * A null argument throws NullPointerException when unboxed; values outside 0 to 5 are clamped
     * before the redraw.
     */
    public void setHealthStar(final Float rating){
        this.healthRating=rating;
        if (healthRating<0) this.healthRating = 0;
        if (healthRating>5) this.healthRating = 5;

        invalidate();
    }

    public void setValueSodium(final String value){
        this.valueCell[3]= value;
        invalidate();
    }

    public void setValueSugars(final String value){
        this.valueCell[2]= value;
        invalidate();
    }

    public void setValueSatFat(final String value){
            this.valueCell[1]= value;
        invalidate();
    }

    public void setValueEnergy(final String value){
        this.valueCell[0]= value;
        invalidate();
    }

    public void setValuePer(final String value){
        this.valuePer= value;
        invalidate();
    }

    /**
     * Scales by target/source on each axis and creates a filtered copy of the whole bitmap; for a
     * 100x50 source scaled to 16.8x16.8 the factors are 0.168 and 0.336.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, float newHeight, float newWidth) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final float scaleWidth = newWidth / width;
        final float scaleHeight = newHeight / height;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bitmap
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return resizedBitmap;
    }

    /**
     * A BitmapDrawable returns its own bitmap; any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size, which must be positive or Bitmap.createBitmap throws
     * IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        } else {
            bitmap= Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
