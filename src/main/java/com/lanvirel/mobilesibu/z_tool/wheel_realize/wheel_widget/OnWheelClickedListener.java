/*
 * Callback receiving a WheelView and the index of a clicked item.
 */
package com.lanvirel.mobilesibu.z_tool.wheel_realize.wheel_widget;

public interface OnWheelClickedListener {
    public void onItemClicked(WheelView wheel, int itemIndex);
}
