/*
 * Holds one chart sample: x, y and the series it belongs to.
 */
package com.raldeza.graphics;

public class Point  {

	public double x;
	public double y;
	public LineGraph.DATASET dataset;

	public Point(double x, double y, LineGraph.DATASET dataset) {
		this.x = x;
		this.y = y;
		this.dataset = dataset;
	}
	
	public double getX() {
		return x;
	}

	/**
	 * The cast drops the fraction and wraps values outside the short range.
	 */
	public short getY() {
		return (short) y;
	}
	
	public LineGraph.DATASET getDataset() {
		return dataset;
	}
}
