/*
 * Recursively attaches, from the given root down, a keyboard-hiding touch listener to every view
 * that is not an EditText. Views added after the call get no listener.
 */
package com.jaldeza.apps.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard when the user touches anything but a text field.
 */
public class HideKeyboard {

	public static void setupUI(final Activity activity, View view) {
		if (!(view instanceof EditText)) {
			// setOnTouchListener replaces any touch listener the view already had.
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					View focus = activity.getCurrentFocus();
					if (focus != null) {
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
					}
					// Returning false leaves the touch unconsumed, so the view still gets its
					// normal clicks and scrolling.
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				setupUI(activity, ((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
