/*
 * Callbacks for when a WheelView starts and stops scrolling.
 */
package com.lanvirel.mobilesibu.z_tool.wheel_realize.wheel_widget;

public interface OnWheelScrollListener {
    public void onScrollingStarted(WheelView wheel);
    public void onScrollingFinished(WheelView wheel);
}
