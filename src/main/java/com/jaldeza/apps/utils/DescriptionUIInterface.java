/*
 * Single callback: implementers refresh their own UI when updateUI runs.
 */
package com.jaldeza.apps.utils;

public interface DescriptionUIInterface {

	void updateUI();
}
