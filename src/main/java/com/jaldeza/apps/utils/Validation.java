package com.jaldeza.apps.utils;

import android.util.Patterns;

/**
 * Input checks used by the register and checkout forms.
 */
public class Validation {

	/**
	 * matches() needs the whole string to fit Android's e-mail pattern; a null argument throws.
	 */
	public static boolean isValidEmailAddress(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
