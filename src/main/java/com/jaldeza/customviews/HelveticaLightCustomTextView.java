/*
 * A TextView in the light condensed Helvetica Neue face from the app assets, applied by all three
 * constructors after the superclass is set up. Each new instance loads the font file again rather
 * than sharing one Typeface.
 */
package com.jaldeza.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HelveticaLightCustomTextView extends TextView
{
	private Context c;
	public HelveticaLightCustomTextView(Context context)
	{
		super(context);
		c=context;
		Typeface tfs=Typeface.createFromAsset(c.getAssets(),"HelveticaNeueLT-LightCond-1.ttf");
		setTypeface(tfs);
		
	}
	
	public HelveticaLightCustomTextView(Context context,AttributeSet attr,int defstyle)
	{
		super(context,attr,defstyle);
		c=context;
		Typeface tfs=Typeface.createFromAsset(c.getAssets(),"HelveticaNeueLT-LightCond-1.ttf");
		setTypeface(tfs);
	}
	
	/**
	 * Constructor used for XML inflation; a wrong asset name fails here.
	 */
	public HelveticaLightCustomTextView(Context context,AttributeSet attr)
	{
		super(context,attr);
		c=context;
		Typeface tfs=Typeface.createFromAsset(c.getAssets(),"HelveticaNeueLT-LightCond-1.ttf");
		setTypeface(tfs);
		
		
	}
	
}
