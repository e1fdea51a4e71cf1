// Stand-in for MPAndroidChart's LineChart (not served by any registry): a View drawing its data sets as polylines, or its no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Extends View, not ViewGroup as the library's charts do, and has no touch handling: touchEnabled
 * and pinchZoom are only stored.
 */
public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private Description description = new Description();
    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean touchEnabled = true;
    private boolean pinchZoom;
    private float scaleX = 1f, scaleY = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public boolean isTouchEnabled() { return touchEnabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public boolean isPinchZoomEnabled() { return pinchZoom; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }
    public XAxis getXAxis() { return xAxis; }
    public void setDescription(Description d) { description = d; }
    public Description getDescription() { return description; }
    public LineData getData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** The chart never shows less zoom than this: with scaleX 10 a tenth of the x range is visible. */
    public void setScaleMinima(float scaleX, float scaleY) {
        // Here the clamped values are the drawn zoom itself, anchored at the data's minimum x and
        // y, with no panning.
        this.scaleX = Math.max(1f, scaleX);
        this.scaleY = Math.max(1f, scaleY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextSize(12f * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, w / 2f, h / 2f, paint);
            return;
        }

        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        // The viewport starts at the left/bottom of the data and spans 1/scale of its range.
        float xSpan = Math.max(xMax - xMin, 1e-6f) / scaleX;
        float ySpan = Math.max(yMax - yMin, 1e-6f) / scaleY;
        float pad = 8f * density;
        float left = pad, top = pad, right = w - pad, bottom = h - pad;

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (ILineDataSet set : data.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            Path line = new Path();
            float firstX = 0, lastX = 0;
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = left + (e.getX() - xMin) / xSpan * (right - left);
                float py = bottom - (e.getY() - yMin) / ySpan * (bottom - top);
                if (i == 0) {
                    line.moveTo(px, py);
                    firstX = px;
                } else {
                    line.lineTo(px, py);
                }
                lastX = px;
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    canvas.drawCircle(px, py, 3f * density, paint);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(lastX, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(line, paint);
        }
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(8f * density);
        // Only two x labels are drawn, the first value and the end of the visible span, and no
        // grid, axis line or legend, unlike the library.
        if (xAxis.isDrawLabelsEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.valueOf(xMin), left, h - 1f, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.valueOf(xMin + xSpan), right, h - 1f, paint);
        }
        if (description != null && description.getText() != null && !description.getText().isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, bottom - 2f, paint);
        }
    }
}
