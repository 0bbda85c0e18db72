/*
 * Supplies a wheel's item count, item text by index, and maximum length.
 */
package com.lanvirel.mobilesibu.z_tool.wheel_realize.wheel_widget;

public interface WheelAdapter {
    public int getItemsCount();
    public String getItem(int index);
    public int getMaximumLength();
}
