/*
 * Holds a View and two int values as public mutable fields.
 */
package com.lanvirel.mobilesibu.z_entity;

import android.view.View;

public class BrandDoMain {

	public View  imageId ;
	public int price_text;
	public int brand_text;

}
