// Stand-in for achartengine's ChartFactory (not served by any registry): builds the line-chart view.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    private ChartFactory() {
    }

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        if (dataset == null || renderer == null) {
            throw new IllegalArgumentException("Dataset and renderer must not be null");
        }
        return new GraphicalView(context, dataset, renderer);
    }
}
