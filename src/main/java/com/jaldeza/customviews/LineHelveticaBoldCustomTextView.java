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
	private Paint mPaint;
	private Rect mRect;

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

		
		
		
		mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Integer.MIN_VALUE);
	}
	
	
	@Override
    protected void onDraw(Canvas canvas) {
        getLineCount();
        
       
        final Rect r = mRect;
        final Paint paint = mPaint;
        final int baseline = getLineBounds(0, r); // baseline of the first line

        canvas.drawLine(r.left, baseline + 1 - 5, r.right, baseline + 1 - 5, paint);
   
        
        super.onDraw(canvas);
    }

}
