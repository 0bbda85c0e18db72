// Stand-in for MPAndroidChart (not served by a registry): one line of a LineChart, its points and look (the label is not shown: this stand-in draws no legend).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    private final List<Entry> entries;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = color;
    private float lineWidth = 1f;
    private float circleSize = 4f;
    private boolean drawCubic;
    private boolean drawValues = true;
    private boolean drawFilled;
    private int fillColor = color;
    private int fillAlpha = 85;

    public LineDataSet(List<Entry> yVals, String label) {
        this.entries = yVals == null ? new ArrayList<Entry>() : yVals;
    }

    public List<Entry> getYVals() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    /** In dp. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Circle radius, in dp. */
    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    /** Smooth the line between points. */
    public void setDrawCubic(boolean drawCubic) {
        this.drawCubic = drawCubic;
    }

    /** Write each value over its point. */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /** Fill the area under the line. */
    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /** 0..255. */
    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }
}
