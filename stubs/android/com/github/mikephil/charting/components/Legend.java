// Stand-in for MPAndroidChart (not served by a registry): the chart's legend (this stand-in does not draw one).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
