/*
 * Holds one chart point with fixed x and y and a changeable label, ordered by x so ChartData's
 * sort keeps entries ascending.
 */
package com.zallevia.chart;

public class ChartEntry implements Comparable {

	@Override
	// wrapper for default comparable definition by x coordinate
	public int compareTo(Object another) {
		
		return compareByX((ChartEntry) another);
	}
	
	public final double x;
	public final double y;
	
	public String label;
	
	public ChartEntry(double x, double y, String label) {
		
		this.x = x;
		this.y = y;
		this.label = label;
	}

	public int compareByX(ChartEntry other) {
		// Double.compareTo places NaN after all numbers and -0.0 before 0.0.
		return Double.valueOf(x).compareTo(other.x);
	}

}
