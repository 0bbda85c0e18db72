/*
 * Callback receiving a WheelView with its old and new values.
 */
package com.lanvirel.mobilesibu.z_tool.wheel_realize.wheel_widget;

public interface OnWheelChangedListener {

    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
