// Stand-in for MPAndroidChart's XAxis (not served by any registry): the chart's x axis settings.
package com.github.mikephil.charting.components;

public class XAxis {
    private boolean drawLabels = true;

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
}
