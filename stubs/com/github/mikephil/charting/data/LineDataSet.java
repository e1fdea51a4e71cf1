// Stand-in for MPAndroidChart's LineDataSet (not served by any registry): a labelled list of entries and how to draw them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Bounds are computed once, in the constructor, from the list as passed; unlike the library's
 * LineDataSet, nothing here adds entries or recomputes the bounds later.
 */
public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    /**
     * Starts at 1 here; the library's line width starts at 2.5.
     */
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private boolean drawFilled;
    private float xMin, xMax, yMin, yMax;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
        calcMinMax();
    }

    private void calcMinMax() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (Entry e : entries) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public void setDrawFilled(boolean enabled) { drawFilled = enabled; }
    public void setColor(int color) { this.color = color; }
    public void setLineWidth(float width) { lineWidth = width; }

    @Override public String getLabel() { return label; }
    @Override public int getEntryCount() { return entries.size(); }
    @Override public Entry getEntryForIndex(int index) { return entries.get(index); }
    @Override public int getColor() { return color; }
    @Override public float getLineWidth() { return lineWidth; }
    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }
    @Override public boolean isDrawValuesEnabled() { return drawValues; }
    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    @Override public float getXMin() { return xMin; }
    @Override public float getXMax() { return xMax; }
    @Override public float getYMin() { return yMin; }
    @Override public float getYMax() { return yMax; }
}
