// Stand-in for MPAndroidChart (not served by a registry): a value axis; its range is the data's unless set.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private int labelCount = 6;
    private boolean startAtZero = true;
    private float axisMaxValue = Float.NaN;

    /** How many value labels (and grid lines) the axis shows, 2 or more. */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** Whether the axis starts at 0 rather than at the smallest value. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    /** A fixed top of the axis, instead of the largest value. */
    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /** Back to the largest value as the top. */
    public void resetAxisMaxValue() {
        axisMaxValue = Float.NaN;
    }

    /** NaN when not set. */
    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}
