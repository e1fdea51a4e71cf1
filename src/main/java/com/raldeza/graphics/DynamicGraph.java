/*
 * Buffers incoming points in a bounded queue and, on a timer, moves them into a LineGraph and
 * repaints its chart view on the main thread. Producers call addPoint or addPoints from any
 * thread. A background thread launched by start sleeps sleepBetweenRepaints milliseconds per
 * cycle, then posts a drain-and-repaint task to the main looper. initializeView must run before
 * start so that the posted tasks have a view to repaint. stop nulls the buffer, which ends the
 * loop.
 */
package com.raldeza.graphics;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.achartengine.GraphicalView;

public class DynamicGraph  {
	private	GraphicalView	graphicalView;
    private LineGraph lineGraph;
    
    private	long sleepBetweenRepaints;
	/**
	 * Capacity is limit, so add throws IllegalStateException once limit points are waiting
	 * undrained; start recreates the queue after stop has nulled it.
	 */
	LinkedBlockingQueue<Point> buffer;
	private AtomicBoolean dirty = new AtomicBoolean(true);

	// thread responsible for repainting the view
	private	static	Thread	updateThread;
	Handler handler = new Handler(Looper.getMainLooper());
	int limit;
	/**
	 * While true, each drain and each setRealTime call scrolls the x range to the newest points
	 * through moveForward; while false, the range is left unchanged.
	 */
	AtomicBoolean realTime = new AtomicBoolean(true);
	
	public DynamicGraph(String title, String xTitle, String yTitle,
			long sleepBetweenRepaints, int limit, boolean hardLimit) {
		
		this.sleepBetweenRepaints = sleepBetweenRepaints;
		this.lineGraph = new LineGraph(title, xTitle, yTitle, limit, hardLimit);
		this.buffer = new LinkedBlockingQueue<Point>(limit);
		this.limit = limit;
	}

	public void start() {
		if (buffer == null) buffer = new LinkedBlockingQueue<Point>(limit);
		// The field is static, so every DynamicGraph shares it: starting a second graph replaces
		// the reference, and stop on either graph interrupts only the latest thread.
		updateThread = (new Thread() {
			public void run() {
				while (buffer != null) {
					// An interrupt only cuts the sleep short; the loop ends only when stop has set
					// buffer to null.
					try { Thread.sleep(sleepBetweenRepaints);} catch (InterruptedException e) {}
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (buffer != null && buffer.size() > 0) {
								// Holding the instance lock keeps addPoint, addPoints and clear
								// from running while the queue is drained.
								synchronized (DynamicGraph.this) {
									// move at most limit - 1 queued points into the graph
									for (int i = 1; i < limit; i++) {
										Point point = buffer.poll();
										if (point == null) {
											break;
										}
										lineGraph.addNewPoint(point, point.dataset);

									}
								}
								if (realTime.get()) {
									lineGraph.moveForward();
								}
								graphicalView.repaint();
								dirty.set(false);
							}
						}
					});
				}
			}
		});
		updateThread.start();
	}

	public void stop() {
		if (updateThread != null) {
			updateThread.interrupt();
		}
		updateThread = null;
		// clear empties all three series first; the buffer is then nulled so that the update loop
		// exits on its next check.
		clear();
		if (buffer != null) {
			buffer.clear();
		}
		buffer = null;
	}

	public GraphicalView initializeView(Activity act) {
		graphicalView = lineGraph.getView(act);
		lineGraph.setChartNavigation(false);
		return graphicalView;
	}
	
	public synchronized void clear() {
		if (buffer != null) {
			buffer.clear();
		}
		if (lineGraph != null) {
			lineGraph.clear(LineGraph.DATASET.LIVE);
			lineGraph.clear(LineGraph.DATASET.PLAYBACK);
			lineGraph.clear(LineGraph.DATASET.MCG);
		}
	}
	public synchronized void clear(LineGraph.DATASET dataset) {
		if (buffer != null) {
			buffer.clear();
		}
		if (lineGraph != null) {
			lineGraph.clear(dataset);
		}
		dirty.set(true);
	}
    
	/**
	 * Throws NullPointerException after stop until start recreates the buffer, and
	 * IllegalStateException when the queue already holds limit points.
	 */
	public synchronized void addPoint(double x, double y, LineGraph.DATASET dataset) {
		buffer.add(new Point(x, y, dataset));
	}
	
	public synchronized void addPoints(List<Point> points) {
		buffer.addAll(points);
	}

	public void setChartNavigation(final boolean pan) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				lineGraph.setChartNavigation(pan);
				graphicalView.repaint();
			}
		});
	}
	
	public void setRealTime(boolean realTime) {
		this.realTime.set(realTime);
		 handler.post(new Runnable() {
			@Override
			public void run() {
				if (DynamicGraph.this.realTime.get()) {
					lineGraph.moveForward();
				}
				graphicalView.repaint();	
			}
			
		});
	}
	
	public void flipRealTime() {
		setRealTime(!realTime.get());
	}
}
