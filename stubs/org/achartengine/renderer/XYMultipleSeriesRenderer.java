// Stand-in for achartengine's XYMultipleSeriesRenderer (not served by any registry): chart-wide look, range and series renderers.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Only stores settings; margins and range are copied in and out, so changing an array after
 * setMargins, or one that getMargins returned, leaves the renderer as it was, unlike the library,
 * which keeps and returns the margins array itself.
 */
public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private boolean applyBackgroundColor;
    private int marginsColor = Color.TRANSPARENT;
    private int backgroundColor = Color.BLACK;
    private boolean showLegend = true;
    private boolean showGrid;
    private int gridColor = Color.GRAY;
    private int xLabels = 5, yLabels = 5;
    private int[] margins = { 20, 30, 10, 20 };
    private float labelsTextSize = 10f;
    private int labelsColor = Color.LTGRAY;
    private float axisTitleTextSize = 12f;
    private double[] range; // xMin, xMax, yMin, yMax; null = fit the data
    private boolean zoomX = true, zoomY = true, panX = true, panY = true;

    public synchronized void addSeriesRenderer(XYSeriesRenderer r) { renderers.add(r); }
    public synchronized int getSeriesRendererCount() { return renderers.size(); }
    public synchronized XYSeriesRenderer getSeriesRendererAt(int i) { return renderers.get(i); }

    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public void setMarginsColor(int color) { marginsColor = color; }
    public int getMarginsColor() { return marginsColor; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setShowLegend(boolean show) { showLegend = show; }
    public boolean isShowLegend() { return showLegend; }
    public void setShowGrid(boolean show) { showGrid = show; }
    public boolean isShowGrid() { return showGrid; }
    public void setGridColor(int color) { gridColor = color; }
    public int getGridColor() { return gridColor; }
    public void setXLabels(int n) { xLabels = n; }
    public int getXLabels() { return xLabels; }
    public void setYLabels(int n) { yLabels = n; }
    public int getYLabels() { return yLabels; }
    public void setMargins(int[] m) { margins = m.clone(); }
    public int[] getMargins() { return margins.clone(); }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setLabelsColor(int color) { labelsColor = color; }
    public int getLabelsColor() { return labelsColor; }
    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
    public float getAxisTitleTextSize() { return axisTitleTextSize; }
    public synchronized void setRange(double[] r) { range = r == null ? null : r.clone(); }
    public synchronized double[] getRange() { return range == null ? null : range.clone(); }
    public void setZoomEnabled(boolean x, boolean y) { zoomX = x; zoomY = y; }
    public boolean isZoomXEnabled() { return zoomX; }
    public boolean isZoomYEnabled() { return zoomY; }
    public void setPanEnabled(boolean x, boolean y) { panX = x; panY = y; }
    public boolean isPanXEnabled() { return panX; }
    public boolean isPanYEnabled() { return panY; }
}
