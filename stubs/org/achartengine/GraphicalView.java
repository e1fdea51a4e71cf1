// Stand-in for achartengine's GraphicalView (not served by any registry): a View that draws each series as a polyline.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws only a background, optional horizontal grid lines with y labels, and one polyline per
 * series; unlike the library's view, it draws no x labels, legend, axis titles or point markers
 * and ignores touch, so the renderer's zoom, pan, legend and xLabels settings change nothing.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** Redraws the chart; safe to call from any thread. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        int[] m = renderer.getMargins(); // top, left, bottom, right
        float left = m[1], top = m[0], right = w - m[3], bottom = h - m[2];
        if (right <= left || bottom <= top) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, w, h, paint);
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }

        double[] r = renderer.getRange();
        if (r == null || r.length < 4) {
            r = dataRange();
        }
        double xMin = r[0], xMax = r[1], yMin = r[2], yMax = r[3];
        if (!(xMax > xMin)) { xMax = xMin + 1; }
        if (!(yMax > yMin)) { yMax = yMin + 1; }

        int yLabels = renderer.getYLabels();
        if (renderer.isShowGrid() || yLabels > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setTextSize(renderer.getLabelsTextSize());
            for (int i = 0; i <= Math.max(yLabels, 1); i++) {
                float y = bottom - (bottom - top) * i / Math.max(yLabels, 1);
                if (renderer.isShowGrid()) {
                    paint.setColor(renderer.getGridColor());
                    canvas.drawLine(left, y, right, y, paint);
                }
                if (yLabels > 0) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(renderer.getLabelsColor());
                    double v = yMin + (yMax - yMin) * i / yLabels;
                    canvas.drawText(String.format("%.0f", v), 0, y, paint);
                    paint.setStyle(Paint.Style.STROKE);
                }
            }
        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        paint.setStyle(Paint.Style.STROKE);
        // A series without a renderer, or a renderer without a series, is skipped here; the
        // library's ChartFactory rejects a dataset and renderer whose counts differ.
        int n = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
        for (int s = 0; s < n; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer sr = renderer.getSeriesRendererAt(s);
            paint.setColor(sr.getColor());
            paint.setStrokeWidth(sr.getLineWidth());
            Path path = new Path();
            synchronized (series) {
                int count = series.getItemCount();
                for (int i = 0; i < count; i++) {
                    float px = (float) (left + (series.getX(i) - xMin) / (xMax - xMin) * (right - left));
                    float py = (float) (bottom - (series.getY(i) - yMin) / (yMax - yMin) * (bottom - top));
                    if (i == 0) {
                        path.moveTo(px, py);
                    } else {
                        path.lineTo(px, py);
                    }
                }
                if (count > 0) {
                    canvas.drawPath(path, paint);
                }
            }
        }
        canvas.restore();
    }

    /** The smallest box holding every point of every series. */
    private double[] dataRange() {
        double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE;
        double yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            if (series.getItemCount() == 0) {
                continue;
            }
            xMin = Math.min(xMin, series.getMinX());
            xMax = Math.max(xMax, series.getMaxX());
            yMin = Math.min(yMin, series.getMinY());
            yMax = Math.max(yMax, series.getMaxY());
        }
        if (xMin > xMax) {
            return new double[] { 0, 1, 0, 1 };
        }
        return new double[] { xMin, xMax, yMin, yMax };
    }
}
