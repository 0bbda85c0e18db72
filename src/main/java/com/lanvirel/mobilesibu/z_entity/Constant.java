/*
 * Process-wide mutable flags and a URL string; the flags start false except netActivity, which
 * starts true.
 */
package com.lanvirel.mobilesibu.z_entity;

public class Constant {

	public static boolean TOPTAG = false;

	public static boolean LOAGINGTAG = false;

	public static String url = "";

	public static boolean netActivity = true;

}
