/*
 * Draws a strip of five nutrition cells, each split into an upper part holding a name and a weight
 * and a lower part holding a value, over background images picked by a colour code. Public setters
 * fill three parallel five-slot arrays for weight, value and colour, indexed 0 energy, 1 fat, 2
 * saturates, 3 sugars, 4 salt. The cell names come from a string array resource read during
 * drawing. onMeasure fixes the height from the width and sets the frame and text scale that onDraw
 * then uses, so drawing relies on an earlier measure pass. Background drawables are turned into
 * bitmaps and rescaled to each cell before they are drawn.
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

public class TrafficLight extends View {
    /**
     * Colour codes taken by the set...Color methods; any other value is drawn with the white
     * background.
     */
    public static final int COLOR_WHITE = 0;
    public static final int COLOR_GREEN = 1;
    public static final int COLOR_YELLOW = 2;
    public static final int COLOR_RED = 3;
    
    /**
     * Vertical gap in pixels between the upper and lower part of each cell.
     */
    private static int spPartCell = 1;
    /**
     * Horizontal gap in pixels between neighbouring cells; four gaps separate the five cells.
     */
    private static int spBetweenCells = 3;
    
    /**
     * Placeholder texts shown until the setters replace them; slot order is energy, fat,
     * saturates, sugars, salt, matching the setters below.
     */
    private String[] weightItem = {"? kJ", "? g", "? g", "? g", "? g"};
    private String[] valueItem =  {"? %", "? %", "? %", "<?%", "? %"};
    private int[] colorItem = {COLOR_WHITE, COLOR_WHITE, COLOR_WHITE, COLOR_WHITE, COLOR_WHITE};
    /**
     * Filled from resources on each draw; its length sets how many cells are drawn, so it must
     * have no more entries than the five data slots.
     */
    private String[] itemsName;
    
    private RectF vFrame = new RectF();
    private RectF cellFrame = new RectF();
    private Paint vPaint = new Paint();
    private Context mContext = null;
    /**
     * Display density, used to scale text sizes; it stays 1 until the first measure pass.
     */
    private float scaleText = 1;
    
    public TrafficLight(Context context) {
        super(context);
        mContext = context;
    }
    
    public TrafficLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        scaleText =  getContext().getResources().getDisplayMetrics().density;
        
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();
        int minw = pLeft + pRight + getSuggestedMinimumWidth();      
        // The width takes the full size offered by the parent unless padding plus the suggested
        // minimum is larger; the measure mode is not consulted.
        int w = Math.max(minw, MeasureSpec.getSize(widthMeasureSpec));
        // Height keeps a fixed ratio to the width, and the frame is then inset by one pixel, less
        // four cell gaps on the right and one part gap at the bottom: with width 1000 and no
        // padding, h is 285 (285.79 truncated) and the frame spans 1 to 987 across and 1 to 283
        // down, so five cells of 197.2 plus four 3-pixel gaps end at 999.
        int h = (int) ((w * 0.28579f) + pTop  + pBottom);
        
        // semi frame
        vFrame.set(pLeft + 1, pTop + 1, w - pRight -1 - spBetweenCells * 4, h - pBottom -1 - spPartCell);        
        
        // The paint is shared by all drawing in onDraw; centred alignment makes each text x
        // coordinate the horizontal centre of its cell.
        vPaint.setAntiAlias(true);
        vPaint.setColor(Color.WHITE);
        vPaint.setTextAlign(Paint.Align.CENTER);
        vPaint.setStrokeWidth(1);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // left moves cell by cell; each cell is a fifth of the frame width, plus one gap.
        float left = vFrame.left;
        Resources res = getResources();
        Bitmap buffBmp;
        
        //string resources
        itemsName = res.getStringArray(R.array.itemsName);
        // fonts
        Typeface fontCondensedRegular = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_condensed_regular.ttf");
        // The regular face is the default and the bold one is swapped in only for the value text.
        Typeface fontBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
                                                        
        vPaint.setTypeface(fontCondensedRegular);
        // draw cells
        for(int i = 0; i < itemsName.length; i++){
            //1-th part of cell
            buffBmp = drawableToBitmap(res.getDrawable(getCellTopColor(colorItem[i])));            
            // The upper part takes the top 64.352% of the frame height; for a frame height of 282
            // that is about 181.5 pixels.
            cellFrame.set(left, vFrame.top, left + vFrame.width() * 0.20f, vFrame.top + vFrame.height() * 0.64352f);
            // Scaling the bitmap to the cell size first means drawBitmap, with a null source
            // rectangle, maps it almost one to one onto cellFrame.
            buffBmp = getResizedBitmap(buffBmp, cellFrame.height() , cellFrame.width());
            // draw background bitmap 
            canvas.drawBitmap(buffBmp, null, cellFrame, vPaint);
            // draw name
            vPaint.setTextSize(14 * scaleText);            
            // The name sits 4 scaled units above the part's centre and the weight 16 below it, so
            // the two lines stack around the middle.
            canvas.drawText(itemsName[i], cellFrame.centerX(), cellFrame.centerY() - 4 * scaleText, vPaint);
            // draw weight 
            vPaint.setTextSize(20 * scaleText);            
            canvas.drawText(weightItem[i], cellFrame.centerX(), cellFrame.centerY() + 16 * scaleText, vPaint);
            
            // 2-th part of cell
            buffBmp = drawableToBitmap(res.getDrawable(getCellBottomColor(colorItem[i])));            
            // The lower part starts one part gap below the upper part and runs to the frame
            // bottom, taking the rest of the height minus that gap.
            cellFrame.set(left, vFrame.top + spPartCell + vFrame.height() * 0.64352f, left + vFrame.width() * 0.20f, vFrame.top + vFrame.height());
            // draw background bitmap 
            buffBmp = getResizedBitmap(buffBmp, cellFrame.height(), cellFrame.width());
            canvas.drawBitmap(buffBmp, null, cellFrame, vPaint);
            // draw value 
            vPaint.setTextSize(17 * scaleText); 
            // Bold is set only for the value and reset right after, so the next cell's name and
            // weight are drawn in the regular face.
            vPaint.setTypeface(fontBold);
            canvas.drawText(valueItem[i], cellFrame.centerX(), cellFrame.centerY() + 4 * scaleText, vPaint);            
            vPaint.setTypeface(fontCondensedRegular);
            
            // incr left pos of cell
            left += vFrame.width() * 0.20f + spBetweenCells;
        }        
    }
    
    /**
     * Maps a colour code to the lower-part drawable; unknown codes fall back to white, so every
     * cell still gets a background.
     */
    private int getCellBottomColor(int color) {
        switch(color){
            case COLOR_WHITE: return R.drawable.tl_white_cell_bottom;
            case COLOR_GREEN: return R.drawable.tl_green_cell_bottom;
            case COLOR_YELLOW: return R.drawable.tl_yellow_cell_bottom;
            case COLOR_RED: return R.drawable.tl_red_cell_bottom;
            default: return R.drawable.tl_white_cell_bottom;
        }
    }

    /**
     * Same mapping as getCellBottomColor, but for the upper part of a cell.
     */
    private int getCellTopColor(int color) {
        switch(color){
            case COLOR_WHITE: return R.drawable.tl_white_cell_top;
            case COLOR_GREEN: return R.drawable.tl_green_cell_top;
            case COLOR_YELLOW: return R.drawable.tl_yellow_cell_top;
            case COLOR_RED: return R.drawable.tl_red_cell_top;
            default: return R.drawable.tl_white_cell_top;
        }
    }
    
    // set data to view
    public void setEnergyWeight(String value) {
        // Setters only store the value; it shows up on the next draw of the view.
        weightItem[0] = value;
    } 
    
    public void setEnergyValue (String value){
        valueItem[0] = value;
    }
    
    public void setEnergyColor(int color){
        colorItem[0] = color;
    }
    
    public void setFatWeight(String value) {
        weightItem[1] = value;
    } 
    
    public void setFatValue (String value){
        valueItem[1] = value;
    }
    
    public void setFatColor(int color){
        colorItem[1] = color;
    }
    
    public void setSaturatesWeight(String value) {
        weightItem[2] = value;
    } 
    
    public void setSaturatesValue (String value){
        valueItem[2] = value;
    }
    
    public void setSaturatesColor(int color){
        colorItem[2] = color;
    }
    
    public void setSugarsWeight(String value) {
        weightItem[3] = value;
    } 
    
    public void setSugarsValue (String value){
        valueItem[3] = value;
    }
    
    public void setSugarsColor(int color){
        colorItem[3] = color;
    }
    
    public void setSaltWeight(String value) {
        weightItem[4] = value;
    } 
    
    public void setSaltValue (String value){
        valueItem[4] = value;
    }
    
    public void setSaltColor(int color){
        colorItem[4] = color;
    }
        
    /**
     * Resize bitmap
     * @param bitmap
     * @param newHeight
     * @param newWidth     
     */    
    public Bitmap getResizedBitmap(Bitmap bitmap, float newHeight, float newWidth) {
        // Scale factors map the source size onto the target: a 100 by 50 bitmap resized to 197.2
        // by 181.5 uses factors 1.972 and 3.63, applied by createBitmap with filtering on to
        // smooth the scaled pixels.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = newWidth / width; 
        float scaleHeight = newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, width, height, matrix, true
        );

        return resizedBitmap;
    }
    
    public static Bitmap drawableToBitmap (Drawable d) {
        Bitmap bitmap; 
        // A BitmapDrawable hands back its own bitmap; any other drawable is rendered at its
        // intrinsic size into a new ARGB bitmap, so it must report a positive width and height.
        if (d instanceof BitmapDrawable)
            bitmap = ((BitmapDrawable)d).getBitmap();
        else {
            bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
        }

        return bitmap;

    }
}
