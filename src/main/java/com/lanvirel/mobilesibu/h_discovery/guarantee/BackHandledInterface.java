/*
 * Lets the host activity hold the fragment that gets first say on back presses.
 */
package com.lanvirel.mobilesibu.h_discovery.guarantee;

public interface BackHandledInterface {

	public abstract void setSelectedFragment(BackHandleFragment selectedFragment);
}
