// Stand-in for MPAndroidChart (not served by a registry): the view a chart shows over a selected point, made from a layout (this stand-in's LineChart selects no points).
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Shows the selected point's entry. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Where the marker's left edge sits from the point, in pixels. */
    public abstract int getXOffset();

    /** Where the marker's top edge sits from the point, in pixels. */
    public abstract int getYOffset();
}
