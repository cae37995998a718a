package com.zallevia.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Real ChartView
 *
 */
public class ChartView extends View {

	// custom paint renderer
	private ChartRenderer renderer = null;
	
	//dynamic data holder
	private ChartData valueHolder = new ChartData();
		
	/**
	 * Only the inflation constructor exists, so this view is created from a layout.
	 */
	public ChartView(Context context, AttributeSet attrs) {	
		super(context, attrs);
		
		// create renderer instance
		renderer = new ChartRenderer(context);
	}
	
	
	/**
	 * For alternative rendering and settings use the renderer.
	 * 
	 * @return the paint renderer
	 */
	public ChartRenderer getChartRenderer() {
		return renderer;
	}
	
	
	/**
	 * @return the values to feed the chart
	 */
	public ChartData getChartValueHolder() {
		// The live holder is returned; adding entries does not redraw, so callers invalidate the
		// view themselves.
		return valueHolder;
	}

	@Override
	public void onDraw(Canvas canvas) {

		// The renderer draws over the full view size.
		renderer.draw(canvas, valueHolder, this.getWidth(), this.getHeight());
	}
}
