/*
 * A RadioButton whose label uses the condensed Helvetica Neue face from the app assets. Each of
 * the three constructors calls super and then loads and sets the same font file, so the face is
 * the same whether the button is built in code or from a layout.
 */
package com.jaldeza.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class HelveticaCondensedCustomRadioButton extends RadioButton
{
	private Context c;
	public HelveticaCondensedCustomRadioButton(Context context)
	{
		super(context);
		c=context;
		Typeface tfs=Typeface.createFromAsset(c.getAssets(),"HelveticaNeueLT-Condensed-1.ttf");
		setTypeface(tfs);
		
	}
	
	public HelveticaCondensedCustomRadioButton(Context context,AttributeSet attr,int defstyle)
	{
		super(context,attr,defstyle);
		c=context;
		Typeface tfs=Typeface.createFromAsset(c.getAssets(),"HelveticaNeueLT-Condensed-1.ttf");
		setTypeface(tfs);
	}
	
	/**
	 * A missing asset makes createFromAsset throw here, during inflation.
	 */
	public HelveticaCondensedCustomRadioButton(Context context,AttributeSet attr)
	{
		super(context,attr);
		c=context;
		Typeface tfs=Typeface.createFromAsset(c.getAssets(),"HelveticaNeueLT-Condensed-1.ttf");
		setTypeface(tfs);
		
		
	}
	
		
}
