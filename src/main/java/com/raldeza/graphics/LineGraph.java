/*
 * Holds three line series (live, playback, MCG) in one chart dataset, with one renderer for each,
 * and builds the chart view from them. Points are appended through addNewPoint. moveForward
 * recomputes the visible window from the combined bounds of all three series. With hardLimit set,
 * an x span wider than limit clears everything instead of scrolling. Otherwise the x range becomes
 * the last limit units up to the newest x.
 */
package com.raldeza.graphics;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineGraph {
	// axis title text size
	private float axisTitleTextSize = 18;
	// dataset to display
	private XYSeries liveDataset;
	private XYSeries playBackDataset;
	private XYSeries mcgDataset;
	
	// view to draw the graph
	private GraphicalView view;
	// the renderer to customize the appearance of the graph and the series
	private XYSeriesRenderer liveDatasetRenderer = new XYSeriesRenderer();
	private XYSeriesRenderer playBackDatasetRenderer = new XYSeriesRenderer();
	private XYSeriesRenderer mcgDatasetRenderer = new XYSeriesRenderer();
	public int limit;
	private boolean hardLimit = true;
	
	// list to contain all the datasets that we want to add to the graph
    private XYMultipleSeriesDataset mDatasets = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer chartRenderer = new XYMultipleSeriesRenderer();

    public static enum DATASET {
    	LIVE, PLAYBACK, MCG;
    	
    	/**
    	 * Gives each constant's position in mDatasets and in the renderer list, matching the order
    	 * in which the constructor adds the series: LIVE 0, PLAYBACK 1, MCG 2.
    	 */
    	public int index() {
    		switch (this) {
    			case PLAYBACK:
    				return 1;
    			case MCG:
    				return 2;
    		}
    		return 0;
    	}
    }
	
	LineGraph(String title, String xTitle, String yTitle, int limit, boolean hardLimit) {
		liveDataset = new TimeSeries(title);
		playBackDataset = new TimeSeries(title);
		mcgDataset = new TimeSeries(title);
		this.limit = limit;
		this.hardLimit = hardLimit;
		
		// Series and renderers are added in the same order, because the multi-series renderer
		// pairs the nth renderer with the nth series.
		mDatasets.addSeries(liveDataset);
		liveDatasetRenderer.setColor(Color.DKGRAY);
        liveDatasetRenderer.setFillPoints(true);
        liveDatasetRenderer.setLineWidth(4);
	    chartRenderer.addSeriesRenderer(liveDatasetRenderer);

		mDatasets.addSeries(playBackDataset);
		playBackDatasetRenderer.setColor(Color.BLUE);
        playBackDatasetRenderer.setFillPoints(true);
        playBackDatasetRenderer.setLineWidth(4);
	    chartRenderer.addSeriesRenderer(playBackDatasetRenderer);

		mDatasets.addSeries(mcgDataset);
		mcgDatasetRenderer.setColor(Color.RED);
		mcgDatasetRenderer.setFillPoints(true);
		mcgDatasetRenderer.setLineWidth(6);
	    chartRenderer.addSeriesRenderer(mcgDatasetRenderer);

	    chartRenderer.setApplyBackgroundColor(true);
	    // Alpha 0 makes the margin area fully transparent.
	    chartRenderer.setMarginsColor(Color.argb(00, 1, 1, 1));
	    chartRenderer.setBackgroundColor(Color.TRANSPARENT);
	    chartRenderer.setShowLegend(false);
	    chartRenderer.setShowGrid(true);
	    chartRenderer.setGridColor(Color.BLACK);
	    // Zero x labels hides the x-axis numbers, while the y axis gets about ten labels.
	    chartRenderer.setXLabels(0);
	    chartRenderer.setYLabels(10);
	    chartRenderer.setMargins(new int[] { 0, 40, 0, 0 });
	    chartRenderer.setLabelsTextSize(40);
	    chartRenderer.setLabelsColor(Color.BLACK);
	}

	private XYSeries datasetOf(DATASET dataset) {
		switch (dataset) {
			case LIVE: return liveDataset;
			case PLAYBACK: return playBackDataset;
			case MCG: return mcgDataset;
		}
		
		return null;
	}
	
	private void clearDataSets() {
		liveDataset.clear();
		mcgDataset.clear();
		playBackDataset.clear();
	}
	
	void addNewPoint(double x, double y, DATASET dataset) {
		datasetOf(dataset).add(x, y);
	}
	
	/**
	 * Point.getY returns a short, so the stored y is truncated toward zero: 12.9 becomes 12.
	 */
	void addNewPoint(Point p, DATASET dataset) {
		datasetOf(dataset).add(p.getX(), p.getY());
	}

	void clear(DATASET dataset) {
		datasetOf(dataset).clear();
	}
	
	/**
	 * The 18 sp title size is converted to pixels using the context's display metrics, so axis
	 * titles keep the same physical size on screens of different density.
	 */
	GraphicalView getView(Context context) {
		view = ChartFactory.getLineChartView(context, mDatasets, chartRenderer);
		axisTitleTextSize = TypedValue.applyDimension(
			    TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
		chartRenderer.setAxisTitleTextSize(axisTitleTextSize);
		return view;
	}
	
	public void moveForward() {
		double maxX = Math.max(
				liveDataset.getMaxX(),
				Math.max(
						playBackDataset.getMaxX(), 
						mcgDataset.getMaxX()
				)
			);

		double minX =  Math.min(
				liveDataset.getMinX(),
				Math.min(
						playBackDataset.getMinX(),
						mcgDataset.getMinX()
				)
			);		
		// Example: with minX 100, maxX 250 and limit 100, 250 − 100 = 150 exceeds 100, so all
		// three series are cleared and the range is left as it was; with minX 160 the window
		// scrolls instead.
		if (hardLimit && maxX - (double)limit > minX) {
			clearDataSets();
		} else {
			double ystart = Math.min(
					liveDataset.getMinY(),
					Math.min(
							playBackDataset.getMinY(), 
							mcgDataset.getMinY()
					)
				);
			double yend =  Math.max(
					liveDataset.getMaxY(),
					Math.max(
							playBackDataset.getMaxY(),
							mcgDataset.getMaxY()
					)
				);
			
			// The y range covers the lowest and highest value of every series. With maxX 250 and
			// limit 100, x runs from 150 to 250.
			chartRenderer.setRange(new double[] { 
					maxX - (double)limit,
					maxX,
					ystart,
					yend
					});
		}
	}

	/**
	 * Zoom and pan are switched together on both axes.
	 */
	public void setChartNavigation(boolean enabled) {
		chartRenderer.setZoomEnabled(enabled,enabled);
		chartRenderer.setPanEnabled(enabled,enabled);
	}
}
