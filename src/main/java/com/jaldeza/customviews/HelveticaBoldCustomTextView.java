/*
 * A TextView that shows its text in the bold condensed Helvetica Neue face loaded from the app's
 * assets, whichever constructor builds it. Each constructor calls Typeface.createFromAsset again,
 * so every instance loads and holds its own Typeface object.
 */
package com.jaldeza.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HelveticaBoldCustomTextView extends TextView
{
		 private Context c;
		 
		 /**
		  * The one-argument form is for creating the view in code; the two- and three-argument
		  * forms are for XML inflation with attributes and a default style.
		  */
		 public HelveticaBoldCustomTextView(Context context)
		 {
			 super(context);
			 c=context;
			 Typeface tfs = Typeface.createFromAsset(c.getAssets(),"HelveticaNeueLT-BoldCond-1.ttf");
			 setTypeface(tfs);
		 }
		 public HelveticaBoldCustomTextView (Context context,AttributeSet attr,int defStyle)
		 {
			 super(context, attr, defStyle);
			 c=context;
			 Typeface tfs = Typeface.createFromAsset(c.getAssets(), "HelveticaNeueLT-BoldCond-1.ttf");
			 setTypeface(tfs);
		 }
		 public HelveticaBoldCustomTextView (Context context,AttributeSet attr)
		 {
			 super(context, attr);
			 c=context;
			 Typeface tfs = Typeface.createFromAsset(c.getAssets(), "HelveticaNeueLT-BoldCond-1.ttf");
			 setTypeface(tfs);
		 }
}
