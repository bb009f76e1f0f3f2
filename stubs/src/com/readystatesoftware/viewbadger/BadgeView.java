/*
 * Stands in for android-viewbadger's com.readystatesoftware.viewbadger.BadgeView (not in any
 * registry here): a small TextView placed in a corner of its target, a RelativeLayout (the only
 * kind of target the app gives it), hidden until show().
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
	/** Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right. */
	public static final int POSITION_TOP_RIGHT = 2;

	private boolean shown;

	public BadgeView(Context context, View target) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.RED);
		// The badge goes inside target, which must be a RelativeLayout; the library wraps any
		// target in a new FrameLayout.
		setVisibility(View.GONE);
		((RelativeLayout) target).addView(this);
		setBadgePosition(POSITION_TOP_RIGHT);
	}

	public void setBadgePosition(int position) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(position <= 2 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(position % 2 == 0 ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		shown = true;
	}

	public void hide() {
		setVisibility(View.GONE);
		shown = false;
	}

	/** Whether show() was called last, whatever the target's own visibility. */
	@Override
	public boolean isShown() {
		return shown;
	}
}
