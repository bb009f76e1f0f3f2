/*
 * A TextView in the bold condensed Helvetica Neue face that draws a thin horizontal stroke across
 * its first line of text before the text itself is painted. The Paint and Rect are made once per
 * instance and reused on every draw.
 */
package com.jaldeza.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LineHelveticaBoldCustomTextView extends TextView {
	private Context c;
	// set up for every constructor: onDraw draws the line with them
	private Paint mPaint = new Paint();
	/**
	 * Filled by getLineBounds in each onDraw instead of a new Rect per frame.
	 */
	private Rect mRect = new Rect();
	{
		// Stroke style with a width of 2 pixels, so drawLine gives a thin line.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		// Integer.MIN_VALUE is 0x80000000; read as an ARGB colour that is alpha 128 with zero red,
		// green and blue, a half-transparent black.
		mPaint.setColor(Integer.MIN_VALUE);
	}

	public LineHelveticaBoldCustomTextView(Context context) {
		super(context);
		c = context;
		Typeface tfs = Typeface.createFromAsset(c.getAssets(),
				"HelveticaNeueLT-BoldCond-1.ttf");
		setTypeface(tfs);

	}

	public LineHelveticaBoldCustomTextView(Context context, AttributeSet attr,
			int defstyle) {
		super(context, attr, defstyle);
		c = context;
		Typeface tfs = Typeface.createFromAsset(c.getAssets(),
				"HelveticaNeueLT-BoldCond-1.ttf");
		setTypeface(tfs);
	}

	public LineHelveticaBoldCustomTextView(Context context,
			AttributeSet attributes) {
		super(context, attributes);
		c = context;
		Typeface tfs = Typeface.createFromAsset(c.getAssets(),
				"HelveticaNeueLT-BoldCond-1.ttf");
		setTypeface(tfs);
	}
	
	
	@Override
    protected void onDraw(Canvas canvas) {
        getLineCount();
        
       
        final Rect r = mRect;
        final Paint paint = mPaint;
        // getLineBounds fills r with the first line's box and returns that line's baseline y.
        final int baseline = getLineBounds(0, r); // baseline of the first line

        canvas.drawLine(r.left, baseline + 1 - 5, r.right, baseline + 1 - 5, paint);
   
        
        // Runs after the line is drawn, so the glyphs are painted on top of it.
        super.onDraw(canvas);
    }

}
