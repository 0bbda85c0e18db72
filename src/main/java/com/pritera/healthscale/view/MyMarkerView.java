/*
 * Marker for the chart library. It inflates the given layout and writes the highlighted entry's
 * value into its tvContent text. It then offsets itself so it sits centred horizontally above the
 * touched point.
 */
package com.pritera.healthscale.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.lanvirel.sibuhome_v3.R;

/**
 * 折线图上点选某点时显示该点数值的标记
 */
public class MyMarkerView extends MarkerView {
    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The value uses Java's default float text, so 70 appears as 70.0.
        tvContent.setText(String.valueOf(e.getVal()));
    }

    /** 标记水平居中于该点 */
    @Override
    public int getXOffset() {
        return -(getWidth() / 2);
    }

    /** 标记显示在该点上方 */
    @Override
    public int getYOffset() {
        return -getHeight();
    }
}
