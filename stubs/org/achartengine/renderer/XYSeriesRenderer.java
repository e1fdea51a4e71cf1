// Stand-in for achartengine's XYSeriesRenderer (not served by any registry): how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private boolean fillPoints;
    private float lineWidth = 1f;

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setFillPoints(boolean fill) { this.fillPoints = fill; }
    public boolean isFillPoints() { return fillPoints; }
    public void setLineWidth(float width) { this.lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
}
