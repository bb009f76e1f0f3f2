/*
 * Plain holder pairing a category's ID with its name.
 */
package com.jaldeza.apps.bean;

public class CategoryBean {
	
	public String catID;
	public String catName;

}
