package com.zallevia.chart;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Quick and dirty chart data wrapper
 *
 */
public class ChartData {

	/**
	 * Holds only ChartEntry objects, sorted ascending by x after each add; getLastX and the casts
	 * below rely on both.
	 */
	public ArrayList entries = new ArrayList(); 

	/** add coordinate to data
	 * 
	 * @param x x value
	 * @param y y value
	 * @param label x axes label
	 */
	public synchronized void add(double x, double y, String label) {
		
		// add
		entries.add(new ChartEntry(x, y, label));
		
		// sort ascending
		Collections.sort(entries);
	}

	/**
	 * Max x for entire data string (max x).
	 * 
	 * @return x value of the last entry
	 */
	public synchronized double getLastX() {
		
		// Sorting puts the largest x last; empty data gives 0.
		return entries.size() > 0 ? ((ChartEntry) entries.get(entries.size() - 1)).x : 0.0;
	}
	

	/**
	 * Max y value for entire data string.
	 * 
	 * @return max y value
	 */
	public synchronized double getMaxY() {
		
		// Starting at 0 means empty data, or data with only negative y values, gives 0.
		double max = 0.0;

		for (ChartEntry entry : (ArrayList<ChartEntry>) entries) {
		
			// set if higher
			max = (entry.y > max) ? entry.y : max;
		}
		
		return max;
	}
	
	/**
	 * Sum of y values.
	 * 
	 * @return sum of y values
	 */
	public synchronized double getSumY() {
		
		double sum = 0.0;

		for (ChartEntry entry : (ArrayList<ChartEntry>) entries) {
			sum += entry.y;
		}
		
		return sum;
	}

	/**
	 * For quick iterations in draw method.
	 * @return array of given data entries
	 */
	public synchronized ChartEntry[] toArray() {

		return (ChartEntry[]) entries.toArray(new ChartEntry[entries.size()]);
	}

}
