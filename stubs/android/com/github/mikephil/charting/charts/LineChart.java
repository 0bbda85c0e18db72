// Stand-in for MPAndroidChart's LineChart (not served by a registry): draws its LineData plainly (axes, grid, limit lines, lines) and has no touch gestures.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private LineData data;
    private String description = "Description";
    private int descriptionColor = Color.BLACK;
    private float descriptionTextSize = 9f;
    private float descriptionX = Float.NaN;
    private float descriptionY = Float.NaN;
    private boolean drawGridBackground = true;
    /** Left, top, right, bottom of the plot area, in pixels; NaN until setViewPortOffsets. */
    private float offLeft = Float.NaN, offTop, offRight, offBottom;
    /** Share of the x range drawn, 0..1; animateX runs it up. */
    private float phaseX = 1f;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Keeps the data; the chart shows it at its next redraw (invalidate). */
    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Text drawn at the description position (bottom right by default); "" for none. */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionColor(int color) {
        descriptionColor = color;
    }

    /** In dp. */
    public void setDescriptionTextSize(float size) {
        descriptionTextSize = size;
    }

    /** Where the description's right end sits, in pixels. */
    public void setDescriptionPosition(float x, float y) {
        descriptionX = x;
        descriptionY = y;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Fixed distances of the plot area from the view's edges, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offLeft = left;
        offTop = top;
        offRight = right;
        offBottom = bottom;
    }

    /** Reveals the lines from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    // This stand-in has no touch gestures, no highlight, no marker and no border, so these settings change nothing.

    public void setNoDataTextDescription(String text) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setBorderColor(int color) {
    }

    public void setMarkerView(MarkerView v) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without setViewPortOffsets the plot area keeps fixed margins of 40, 15, 15 and 30 dp
        // (left, top, right, bottom); the library sizes its offsets from the axis labels and
        // legend instead.
        float left = Float.isNaN(offLeft) ? 40 * density : offLeft;
        float top = Float.isNaN(offLeft) ? 15 * density : offTop;
        float right = getWidth() - (Float.isNaN(offLeft) ? 15 * density : offRight);
        float bottom = getHeight() - (Float.isNaN(offLeft) ? 30 * density : offBottom);
        if (right <= left || bottom <= top) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        // With no data, or only empty sets, nothing but the grid background and the description is
        // drawn; the library writes its no-data text in the chart instead.
        if (data != null && hasEntries()) {
            drawChart(canvas, left, top, right, bottom);
        }
        if (description != null && description.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(descriptionColor);
            paint.setTextSize(descriptionTextSize * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, Float.isNaN(descriptionX) ? getWidth() - 10 * density : descriptionX,
                    Float.isNaN(descriptionY) ? getHeight() - 10 * density : descriptionY, paint);
        }
    }

    private boolean hasEntries() {
        for (LineDataSet set : data.getDataSets()) {
            if (!set.getYVals().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void drawChart(Canvas canvas, float left, float top, float right, float bottom) {
        // value range of the y axis and index range of the x axis
        float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        int xCount = data.getXVals().size();
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                yMin = Math.min(yMin, e.getVal());
                yMax = Math.max(yMax, e.getVal());
                xCount = Math.max(xCount, e.getXIndex() + 1);
            }
        }
        // The range ends exactly at the data's extremes (or at 0 and a set maximum), without the
        // space the library adds above and below the values by default.
        if (axisLeft.isStartAtZeroEnabled()) {
            yMin = Math.min(0f, yMin);
        }
        if (!Float.isNaN(axisLeft.getAxisMaxValue())) {
            yMax = axisLeft.getAxisMaxValue();
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        float xRange = Math.max(xCount - 1, 1);
        float w = right - left, h = bottom - top;

        // y axis: grid lines and labels
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        int n = axisLeft.getLabelCount();
        for (int i = 0; i < n; i++) {
            // Labels sit at n even steps of the raw range and always show one decimal; the library
            // picks rounded step values instead.
            float v = yMin + i * (yMax - yMin) / (n - 1);
            float y = bottom - (v - yMin) / (yMax - yMin) * h;
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                line(canvas, left, y, right, y, Color.LTGRAY);
            }
            String label = String.format(Locale.US, "%.1f", v);
            y += axisLeft.getTextSize() * density / 3; // centres the labels on the grid line
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
                text(canvas, label, left - 4 * density, y, axisLeft.getTextSize(), axisLeft.getTextColor(), Paint.Align.RIGHT);
            }
            // The right axis only repeats the left axis's labels here and gets no grid lines, axis
            // line or limit lines of its own, all of which the library draws.
            if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
                text(canvas, label, right + 4 * density, y, axisRight.getTextSize(), axisRight.getTextColor(), Paint.Align.LEFT);
            }
        }

        // x axis: grid lines and labels
        boolean bottomAxis = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        for (int i = 0; i < xCount; i += xAxis.getSpaceBetweenLabels() + 1) {
            float x = left + i / xRange * w;
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                line(canvas, x, top, x, bottom, Color.LTGRAY);
            }
            if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && i < data.getXVals().size()) {
                float y = bottomAxis ? bottom + (xAxis.getTextSize() + 4) * density : top - 4 * density;
                text(canvas, data.getXVals().get(i), x, y, xAxis.getTextSize(), xAxis.getTextColor(), Paint.Align.CENTER);
            }
        }

        // axis lines
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float y = bottomAxis ? bottom : top;
            line(canvas, left, y, right, y, Color.GRAY);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            line(canvas, left, top, left, bottom, Color.GRAY);
        }

        // limit lines of the left axis
        for (LimitLine l : axisLeft.getLimitLines()) {
            float y = bottom - (l.getLimit() - yMin) / (yMax - yMin) * h;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(l.getLineWidth() * density);
            line(canvas, left, y, right, y, l.getLineColor());
            if (l.getLabel() != null && l.getLabel().length() > 0) {
                boolean atRight = l.getLabelPosition() == LimitLine.LimitLabelPosition.POS_RIGHT;
                text(canvas, l.getLabel(), atRight ? right - 4 * density : left + 4 * density, y - 4 * density,
                        l.getTextSize(), l.getTextColor(), atRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
            }
        }

        // the lines, revealed up to phaseX of the width
        canvas.save();
        canvas.clipRect(0, 0, left + phaseX * w + 10 * density, getHeight());
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            Path path = new Path();
            float px = 0, py = 0, firstX = 0;
            for (int i = 0; i < entries.size(); i++) {
                float x = left + entries.get(i).getXIndex() / xRange * w;
                float y = bottom - (entries.get(i).getVal() - yMin) / (yMax - yMin) * h;
                if (i == 0) {
                    path.moveTo(x, y);
                    firstX = x;
                } else if (set.isDrawCubicEnabled()) {
                    // Smoothing puts both control points at the horizontal midpoint of two points,
                    // not on the library's cubic curve shaped by the neighbouring points.
                    float mid = (px + x) / 2;
                    path.cubicTo(mid, py, mid, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                px = x;
                py = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float x = left + e.getXIndex() / xRange * w;
                float y = bottom - (e.getVal() - yMin) / (yMax - yMin) * h;
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleSize() * density, paint);
                if (set.isDrawValuesEnabled()) {
                    text(canvas, String.format(Locale.US, "%.1f", e.getVal()), x, y - (set.getCircleSize() + 4) * density,
                            data.getValueTextSize(), data.getValueTextColor(), Paint.Align.CENTER);
                }
            }
        }
        canvas.restore();
    }

    /** Draws a line with the current stroke width. */
    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color) {
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /** Draws text of size sizeDp; y is the baseline. */
    private void text(Canvas canvas, String s, float x, float y, float sizeDp, int color, Paint.Align align) {
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(sizeDp * density);
        paint.setTextAlign(align);
        canvas.drawText(s, x, y, paint);
        paint.setStyle(style);
    }
}
