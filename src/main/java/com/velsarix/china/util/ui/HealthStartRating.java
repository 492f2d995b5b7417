/*
 * Draws a health-star rating badge. The badge has a circle holding a gauge arc, which is filled in
 * proportion to healthStar out of 5, with the score printed in the middle. Next to it is a rounded
 * panel with four bottle icons for energy, sat fat, sugars and sodium, each with a label and a
 * value. onMeasure sets the height from the width and lays out the three rectangles that onDraw
 * reads. onDraw reuses one Paint, changing its style, color, stroke width and text size between
 * steps. Every setter stores its input and calls invalidate, so the badge is drawn again with the
 * new data.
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.velsarix.china.R;

public class HealthStartRating extends View {
    private static final String TAG = "****Health View";
    private static final int CL_WHITE = Color.rgb(255,255,255);
    private static final int CL_BLACK = Color.rgb(64,64,65);

    /**
     * Codes taken by the setColorBottle setters and mapped to drawables in changeBottleColor; any
     * other int falls through to the black bottle.
     */
    private static final int BOTTLE_BLACK = 0;
    private static final int BOTTLE_RED = 1;
    private static final int BOTTLE_BLUE = 2;
    private static final int BOTTLE_GREEN = 3;
    private static final int BOTTLE_YELLOW = 4;

    //Frame (Border)
    private RectF vFrame = new RectF();
    /**
     * vCircle is the score circle, inset from the frame by the line width; vRectContent is the
     * panel that starts at the circle's center and runs to the right padding edge.
     */
    private RectF vCircle = new RectF();
    private RectF vRectContent = new RectF();

    /**
     * Used as the outline stroke width and as the circle's inset, so the stroke drawn on the
     * circle's edge stays inside the view.
     */
    private int widthFrameLine = 2;
    private Paint vPaint = new Paint();

    private int colorBottleEnergy = BOTTLE_BLACK;
    private int colorBottleSugars = BOTTLE_BLACK;
    private int colorBottleSatFat = BOTTLE_BLACK;
    private int colorBottleSodium = BOTTLE_BLACK;

    /**
     * Used both as the gauge fraction and the printed number; 4.2 sweeps 250*4.2/5 = 210 of the
     * 250 degrees.
     */
    private float healthStar = 4.2f;

    /**
     * Initial display text; the setters replace these with the caller's value plus a unit suffix.
     */
    private String valueSodium = "000";
    private String valueSugars = "0.0";
    private String valueSatFat = "0.0";
    private String valueEnergy = "0";

    /*---------------- Bitmap properties --------------------*/
    Bitmap bitmap;
    /**
     * Scratch bitmap overwritten by each changeBottleColor call; it only holds the right color
     * straight after that call.
     */
    Bitmap Bottle;

    public HealthStartRating(Context context) {
        super(context);
        init(context, null, 0);
    }

    public HealthStartRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Leaves its result in the Bottle field rather than returning it, and decodes the drawable on
     * every call, so onDraw loads four resources per frame.
     */
    private void changeBottleColor(int bottleColor){
        Resources res = getResources();
        switch (bottleColor){
            case BOTTLE_RED:
                Bottle = drawableToBitmap( res.getDrawable(R.drawable.botle_red) );
                break;
            case BOTTLE_BLUE:
                Bottle = drawableToBitmap( res.getDrawable(R.drawable.botle_blue) );
                break;
            case BOTTLE_GREEN:
                Bottle = drawableToBitmap( res.getDrawable(R.drawable.botle_green) );
                break;
            case BOTTLE_YELLOW:
                Bottle = drawableToBitmap( res.getDrawable(R.drawable.botle_yellow) );
                break;
            case BOTTLE_BLACK:
            default:
                Bottle = drawableToBitmap( res.getDrawable(R.drawable.botle_black) );
                break;
        }
    }

    /**
     * Scales by target over source size on each axis; a 200x100 bitmap asked for height 50 and
     * width 100 gets factors 0.5 and 0.5. Note the height comes before the width in the
     * parameters.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, float newHeight, float newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);
        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    /**
     * Converts a Drawable to a Bitmap
     *
     * @param drawable
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable){
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable){
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            // Bounds must cover the whole canvas, or the drawable would paint at its default
            // bounds instead of filling the bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Loads the star used on the gauge and a black bottle as the starting Bottle; attrs and
     * defStyle are not read.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        Resources res = getResources();
        bitmap = drawableToBitmap( res.getDrawable(R.drawable.star) );


        Bottle = drawableToBitmap( res.getDrawable(R.drawable.botle_black) );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Try for a width based on our minimum
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();

        // The width is the larger of the spec size and padding plus minimum, whatever the spec
        // mode.
        int minw = pLeft + getPaddingRight() + getSuggestedMinimumWidth();
        int width = Math.max(minw, MeasureSpec.getSize(widthMeasureSpec));

        // The badge is three times as wide as tall; width 600 with no padding gives height 200.
        int height = (width / 3) + pTop + getPaddingBottom();

        vFrame.set( pLeft, pTop, width-getPaddingRight(), height-getPaddingBottom() );
        vCircle.set(pLeft+widthFrameLine,pTop+widthFrameLine,pLeft+height-pTop-getPaddingBottom()-widthFrameLine,height-getPaddingBottom()-widthFrameLine);
        // The panel's half-height is the circle height divided by 2.325581, so the panel is about
        // 0.86 of the circle's height; for 196 that is about 168.6 tall, centered on the circle.
        float rectHeight = (float) (vCircle.height()/2.325581);
        vRectContent.set(vCircle.centerX(),vCircle.centerY() - rectHeight
                ,width-getPaddingRight()
                ,vCircle.centerY() + rectHeight);

        vPaint.setColor(CL_BLACK);
        vPaint.setStyle(Paint.Style.STROKE);
        vPaint.setStrokeWidth(widthFrameLine);
        vPaint.setAntiAlias(true);
        // The paint is set up here for the first draw; onDraw sets stroke mode and width again, since
        // the text drawing leaves them changed.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset because the text drawing at the end of the previous onDraw left FILL_AND_STROKE
        // and width 1.
        vPaint.setStyle(Paint.Style.STROKE);
        vPaint.setStrokeWidth(widthFrameLine);

        //Rectangle Frame and Circle
        //Background Draw
        canvas.drawOval(vCircle, vPaint );
        canvas.drawRoundRect(vRectContent,5.0f,5.0f, vPaint);
        //Background Color
        vPaint.setColor(CL_WHITE);
        vPaint.setStyle(Paint.Style.FILL);
        canvas.drawOval(vCircle, vPaint );
        canvas.drawRoundRect(vRectContent,5.0f,5.0f, vPaint);

        vPaint.setStyle(Paint.Style.STROKE);
        vPaint.setColor(CL_BLACK);

        //Drawing Arcs
        RectF vArcOut = new RectF(vCircle.centerX()-(vCircle.width()/3)
                ,vCircle.centerY()-(vCircle.height()/3)
                ,vCircle.centerX()+(vCircle.width()/3)
                ,vCircle.centerY()+(vCircle.height()/3));
        // The gauge ring is centered on a box two thirds of the circle's size; for a 196 circle
        // that is a radius of about 65 with a stroke of 47.
        vPaint.setStrokeWidth( vCircle.width()/4 - 2 );

        // Android angles run clockwise from three o'clock, so 145 plus 250 spans from lower left
        // over the top to 35 degrees at lower right, leaving the bottom open for the caption.
        canvas.drawArc(vArcOut, 145, 250, false, vPaint);

        //Clear Arc´s
        vPaint.setColor(CL_WHITE);
        vPaint.setStrokeWidth( vCircle.width()/4 - 6 );
        // A white arc 4 px thinner and 2 degrees shorter at each end hollows the black track into
        // a 2 px outline.
        canvas.drawArc(vArcOut, 147, 246, false, vPaint);

        vPaint.setColor(CL_BLACK);
        vPaint.setStrokeWidth( vCircle.width()/4 - 2 );
        // The filled part is the same black band, cut to healthStar/5 of the full 250-degree
        // sweep.
        canvas.drawArc(vArcOut, 145, 250*healthStar/5, false, vPaint);



        //Health Star Value
        vPaint.setStrokeWidth(1);
        // Fill plus a 1 px stroke thickens the glyphs; center alignment makes x the text's
        // horizontal center.
        vPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        vPaint.setTextSize( vCircle.width()/4 );
        vPaint.setTextAlign(Paint.Align.CENTER);

        // The baseline sits width/8 below center, half the text size, so the digits sit roughly
        // centered; Float.toString prints 4.2 as "4.2" and 5 as "5.0".
        canvas.drawText(Float.toString(healthStar), vCircle.centerX() , vCircle.centerY() + vCircle.width()/8, vPaint);

        vPaint.setTextSize( vCircle.width()/12 );
        canvas.drawText("HEALTH STAR", vCircle.centerX() , vCircle.centerY() + vCircle.width()/4 + vCircle.width()/24, vPaint);
        canvas.drawText("RATING", vCircle.centerX() , vCircle.centerY() + vCircle.width()/4 + vCircle.width()/24 + vCircle.width()/12+1, vPaint);

        // The two start terms cancel, so this is the panel width * 0.77 / 4: the four bottles
        // together take 77% of the panel's width.
        float bottleWidth = (vCircle.centerX()+(vCircle.width()/2)+4+vRectContent.width()*0.77f/4) - (vCircle.centerX()+(vCircle.width()/2)+4);
        float bottleHeight = vRectContent.height()*0.77f;

        //Energy Bottle
        RectF firstBottle = new RectF(vCircle.centerX()+(vCircle.width()/2)+4
                , vRectContent.top + 10 //Dist of line
                , vCircle.centerX()+(vCircle.width()/2)+4+bottleWidth
                , vRectContent.top+bottleHeight);

        // The first bottle starts 4 px right of the circle's right edge and 10 px below the panel
        // top, yet its bottom is panel top plus bottleHeight, so its drawn height is bottleHeight
        // minus 10. Bottle must be reloaded before each drawBitmap because the four bottles share
        // it.
        changeBottleColor( getColorBottleEnergy() );
        canvas.drawBitmap( Bottle, null, firstBottle, vPaint);

        //Sat Fat Bottle
        RectF secondBottle = new RectF(firstBottle.left + firstBottle.width()
                , firstBottle.top
                , firstBottle.left + 2*bottleWidth
                , vRectContent.top+bottleHeight);

        // The left edge equals the previous right edge and the right edge is one bottleWidth
        // further, so the bottles sit side by side with no gap, all the same width.
        changeBottleColor( getColorBottleSatFat() );
        canvas.drawBitmap( Bottle, null, secondBottle, vPaint);

        //Sugars Bottle
        RectF thirdBottle = new RectF(secondBottle.left + secondBottle.width()
                , secondBottle.top
                , secondBottle.left + 2*bottleWidth
                , vRectContent.top+bottleHeight);

        changeBottleColor( getColorBottleSugars() );
        canvas.drawBitmap( Bottle, null, thirdBottle, vPaint);

        //Sodium Bottle
        RectF fourthBottle = new RectF(thirdBottle.left + thirdBottle.width()
                , thirdBottle.top
                , thirdBottle.left + 2*bottleWidth
                , vRectContent.top+bottleHeight);

        changeBottleColor( getColorBottleSodium() );
        canvas.drawBitmap( Bottle, null, fourthBottle , vPaint);

        //Bottle labels
        vPaint.setStrokeWidth(1);
        vPaint.setColor(CL_WHITE);
        // The label size is 12% of the drawn bottle height, and the labels sit one text size above
        // each bottle's center.
        float textSize = firstBottle.height()*0.12f;
        vPaint.setTextSize( textSize );
        canvas.drawText("ENERGY", firstBottle.centerX() , firstBottle.centerY() - textSize, vPaint);
        canvas.drawText("SAT FAT", secondBottle.centerX() , secondBottle.centerY() - textSize, vPaint);
        canvas.drawText("SUGARS", thirdBottle.centerX() , thirdBottle.centerY() - textSize, vPaint);
        canvas.drawText("SODIUM", fourthBottle.centerX() , fourthBottle.centerY() - textSize, vPaint);

        //Bottle value
        vPaint.setColor(CL_BLACK);
        // Values use the same text size in black, with the baseline at 85% of bottleHeight from
        // the bottle top minus one text size.
        canvas.drawText(valueEnergy, firstBottle.centerX() , firstBottle.top + bottleHeight*0.85f - textSize, vPaint);
        canvas.drawText(valueSatFat, secondBottle.centerX() , secondBottle.top + bottleHeight*0.85f - textSize, vPaint);
        canvas.drawText(valueSugars, thirdBottle.centerX() , thirdBottle.top + bottleHeight*0.85f - textSize, vPaint);
        canvas.drawText(valueSodium, fourthBottle.centerX() , fourthBottle.top + bottleHeight*0.85f - textSize, vPaint);

        //RDI
        canvas.drawText("PER 100mg", fourthBottle.centerX() , fourthBottle.top + bottleHeight + textSize, vPaint);

        //BITMAPS
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        //Scale factors for the star bitmap
        float scaleWidth = ((vCircle.width()/4 - 2)) / width;
        // Sizes the star to the gauge's stroke width; a 196 circle and a 64 px star bitmap give
        // 47/64, about 0.73.
        float scaleHeight = ((vCircle.width()/4 - 2)) / height;

        Matrix matrix = new Matrix();
        // The radius of the arc's center line, where the stroke is drawn, used to place the two
        // angled stars.
        float radius = vArcOut.centerX() - vArcOut.left;

        //Star at the right end of the arc
        matrix.reset();
        // The order matters: move the bitmap's center to the origin, then rotate and scale about
        // it, then move it to the target, so each star turns about its own center.
        matrix.postTranslate(-bitmap.getWidth()/2 , -bitmap.getHeight()/2);
        matrix.postScale(scaleWidth, scaleHeight);
        // Places the star center on the right end of the arc box's horizontal midline.
        matrix.postTranslate(vArcOut.left+vArcOut.width(),vArcOut.centerY());
        canvas.drawBitmap(bitmap, matrix, vPaint);

        //Star at the left end of the arc (rotated 180°)
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth()/2 , -bitmap.getHeight()/2);
        // Turned half a turn before scaling, so it mirrors the right-hand star at the left end.
        matrix.postRotate(180);
        matrix.postScale(scaleWidth, scaleHeight);
        matrix.postTranslate(vArcOut.left,vArcOut.centerY());
        canvas.drawBitmap(bitmap, matrix, vPaint);

        //Star at the top of the arc (rotated -90°)
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth()/2 , -bitmap.getHeight()/2);
        // A quarter turn counterclockwise for the star at the top center of the arc box.
        matrix.postRotate(-90);
        matrix.postScale(scaleWidth, scaleHeight);
        matrix.postTranslate(vArcOut.centerX(),vArcOut.top);
        canvas.drawBitmap(bitmap, matrix, vPaint);

        //Star on the upper-left part of the arc
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth()/2 , -bitmap.getHeight()/2);
        matrix.postRotate(230);
        matrix.postScale(scaleWidth, scaleHeight);
        // Math.cos and Math.sin take radians, so -40 gives about -0.667 and -0.745, putting this
        // star up and to the left of the center at the arc radius.
        matrix.postTranslate((float)(vArcOut.centerX() + Math.cos(-40)*radius ),(float)(vArcOut.centerY() + Math.sin(-40)*radius));
        canvas.drawBitmap(bitmap, matrix, vPaint);

        //Star on the upper-right part of the arc
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth()/2 , -bitmap.getHeight()/2);
        matrix.postRotate(320);
        matrix.postScale(scaleWidth, scaleHeight);
        // Subtracting the same cosine mirrors the previous point, putting this star up and to the
        // right at the same height.
        matrix.postTranslate((float)(vArcOut.centerX() - Math.cos(-40)*radius ),(float)(vArcOut.centerY() + Math.sin(-40)*radius));
        canvas.drawBitmap(bitmap, matrix, vPaint);

    }

    public float getHealthStar() {
        return healthStar;
    }

    /**
     * No range check: any float is drawn as text and scales the sweep, so values over 5 sweep past
     * 250 degrees.
     */
    public void setHealthStar(float healthStar) {
        this.healthStar = healthStar;
        invalidate();
    }

    public String getValueSodium() {
        return valueSodium;
    }

    /**
     * The stored text carries the suffix, so setValueSodium("120") makes getValueSodium return
     * "120mg", and passing that back in gives "120mgmg".
     */
    public void setValueSodium(String value) {
        this.valueSodium = value + "mg";
        invalidate();
    }

    public String getValueSugars() {
        return valueSugars;
    }

    /**
     * Stores the value with a "g" suffix and redraws.
     */
    public void setValueSugars(String value) {
        this.valueSugars = value + "g";
        invalidate();
    }

    public String getValueSatFat() {
        return valueSatFat;
    }

    /**
     * Stores the value with a "g" suffix and redraws.
     */
    public void setValueSatFat(String value) {
        this.valueSatFat = value + "g";
        invalidate();
    }

    public String getValueEnergy() {
        return valueEnergy;
    }

    /**
     * Stores the value with a "% DI*" suffix, so "8" shows as "8% DI*".
     */
    public void setValueEnergy(String value) {
        this.valueEnergy = value + "% DI*";
        invalidate();
    }

    public int getColorBottleEnergy() {
        return colorBottleEnergy;
    }

    /**
     * Takes a code from 0 to 4; onDraw picks the bottle drawable from it on the next draw.
     */
    public void setColorBottleEnergy(int colorBottleEnergy) {
        this.colorBottleEnergy = colorBottleEnergy;
        invalidate();
    }

    public int getColorBottleSugars() {
        return colorBottleSugars;
    }

    /**
     * Same code rules as the energy bottle, for the third bottle from the left.
     */
    public void setColorBottleSugars(int colorBottleSugars) {
        this.colorBottleSugars = colorBottleSugars;
        invalidate();
    }

    public int getColorBottleSatFat() {
        return colorBottleSatFat;
    }

    /**
     * Same code rules, for the second bottle from the left.
     */
    public void setColorBottleSatFat(int colorBottleSatFat) {
        this.colorBottleSatFat = colorBottleSatFat;
        invalidate();
    }

    public int getColorBottleSodium() {
        return colorBottleSodium;
    }

    /**
     * Same code rules, for the rightmost bottle.
     */
    public void setColorBottleSodium(int colorBottleSodium) {
        this.colorBottleSodium = colorBottleSodium;
        invalidate();
    }
}
