package com.zallevia.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.zallevia.general.AppUtils;
import com.zallevia.general.RandomUtils;

/**
 * Simple but handy canvas chart renderer.
 *
 */
public class ChartRenderer {

	private Context context;
	
	// general styling
	private int textColor = Color.parseColor("#DCD0D0");
	private int unitColor = Color.parseColor("#DCD0D0");
	private int strokeColor = Color.parseColor("#999093");
	private int fillColor = Color.parseColor("#999093");
	private int backgroundColor = Color.parseColor("#283f46");
	private int backgroundAlpha = 180;
	
	/**
	 * The text sizes are scaled by density in initPaints, but the two stroke widths are used as
	 * raw pixel values.
	 */
	private float labelTextSizeDp = 10.0f;
	private float unitTextSizeDp = 12.0f;
	private float strokeWidthDp = 3.0f;
	private float lineStrokeWidthDp = 3.5f;
	
	private float density;
    private float labelTextSize;
    private float unitTextSize;
    private float tickLength;
    private float labelGap;
    
    private boolean showUnit = true;
    private boolean showAxes  = true;
    private boolean showTicks = true;
    private boolean showLabels = true;
    
    private int tickCount = 5;
    
    private ChartData data = null;
    
    // vector width and height
    private int width = 0;
    private int height = 0;
    
    // unit labels
    private String unitSuffix = "";
    private String unitPrefix = "";
 
    // paints
    private Paint strokePaint;    
    private Paint fillPaint;
    private Paint labelPaint;
    private Paint titlePaint;
    private Paint axisPaint;    
    private Paint backgroundPaint;
    private Paint unitPaint;    
	    
    
	public ChartRenderer(Context context) {
		
		this.context = context;
		
    	// create paints
    	initPaints();
	}

	// the chart is drawn without any padding
	private float getPaddingLeft() {
		return 0.0f;
	}

	private float getPaddingRight() {
		return 0.0f;
	}

	private float getPaddingTop() {
		return 0.0f;
	}

	private float getPaddingBottom() {
		return 0.0f;
	}
    
	// init anti aliased paints
	private void initPaints() {
	
		// dimensions
		density = AppUtils.getDensity(context);
    	// Text sizes and the label gap scale with density, e.g. density 2 gives 20 px labels, 24
    	// px unit text and a 6 px gap.
    	labelTextSize = labelTextSizeDp * density;
    	unitTextSize = unitTextSizeDp * density;
    	// Twice the stroke width, so 6 px at any density.
    	tickLength = strokeWidthDp * 2;
    	labelGap = 3 * density;
    			
		// background for content
    	backgroundPaint = new Paint();
    	backgroundPaint.setColor(backgroundColor);
    	// setColor also sets alpha from the color, so alpha has to be applied after it.
    	backgroundPaint.setAlpha(backgroundAlpha);
    	
		// line curve
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(lineStrokeWidthDp);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		// fill area below line curve
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);		
		
		// text label for axes
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(textColor);
		labelPaint.setTextSize(labelTextSize);
		labelPaint.setTypeface(Typeface.DEFAULT);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		
		// text label for title or axes description
		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setColor(textColor);
		titlePaint.setTextSize(labelTextSize);
		titlePaint.setTypeface(Typeface.DEFAULT);
				
		// axis and ticks
		axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		axisPaint.setColor(textColor); 
		axisPaint.setStrokeWidth(strokeWidthDp);
		
		// text label unit sum
		unitPaint = new Paint();
		unitPaint.setTextAlign(Paint.Align.RIGHT);
		unitPaint.setColor(unitColor);
		unitPaint.setTextSize(unitTextSize);
		unitPaint.setAntiAlias(true);
	}
	
	
	/**
	 * Draw representation of given chart data on given canvas 
	 * 
	 * @param canvas canvas
	 * @param data chart data
	 * @param width targeted width
	 * @param height targeted height
	 */
	public void draw(Canvas canvas, ChartData data, int width, int height) {
		this.width = width;
		this.height = height;
		this.data = data;
		
		drawChart(canvas);
	}
	
	
	/**
	 * Draw the chart on the given canvas. Nothing is done if no canvas is given.
	 * 
	 * @param canvas to draw on
	 */
	private void drawChart(Canvas canvas) {

		if(canvas == null) return;
		
		// copy data
		ChartEntry[] array = data.toArray();
		
		double maxX = data.getLastX();
		double maxY = data.getMaxY();

		// Reserves a strip below the chart for x labels, e.g. 20 + 6 = 26 px at density 2.
		float xLabelHeight = (showLabels) ? labelTextSize + labelGap : 0;
		float canvasWidth = width - getPaddingRight() - getPaddingLeft();
		float canvasHeight = height - getPaddingTop() - getPaddingBottom() - xLabelHeight;

		// background
		canvas.drawRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft()
				+ canvasWidth, getPaddingTop() + canvasHeight,
				backgroundPaint);

		// line path
		Path path = new Path();
		// Starts one label width left of 0 so the first point at x >= 0 passes the spacing test
		// below.
		float minPrintFancyX = -1 * 42.3f * density; 
		float y = 0;
		float x = 0;

		// move to leftmost point before first coordinate
		path.setLastPoint(getPaddingLeft(), getPaddingTop() + canvasHeight + 1);
		path.lineTo(getPaddingLeft(), getPaddingTop() + canvasHeight);

		// draw chart line through all entries
		for (ChartEntry entry : array) {

			// calculate coordinates
			x = getPaddingLeft() + (float) (canvasWidth * (entry.x / maxX));
			// Only 95% of the height is used, leaving headroom: with canvasHeight 200, a point
			// equal to maxY lands at y = 10.
			y = getPaddingTop() + canvasHeight
					- ((float) (canvasHeight * 0.95f * (entry.y / maxY)));

			// next line segment
			path.lineTo(x, y);

			// enough space for additional text labels
			if (minPrintFancyX + 42.3f * density <= x
					&& x + 42.3f * density <= this.width) {

				// draw bottom line tick
				canvas.drawLine(
						getPaddingLeft() + x + (strokeWidthDp / 2), 
						getPaddingTop() + canvasHeight, 
						getPaddingLeft() + x
								+ (strokeWidthDp / 2), 
						getPaddingTop() + canvasHeight
								+ tickLength, axisPaint);

				// print axisX label tick label
				if(showLabels) {
					canvas.drawText(entry.label, 
					    	getPaddingLeft() + x + 5,
					    	getPaddingTop() + canvasHeight + labelGap + tickLength + (labelTextSize / 3), 
					    	labelPaint);
				}
			
				// set new min print point
				minPrintFancyX = x;
			}
		}

		// move to rightmost point
		path.lineTo(getPaddingLeft() + canvasWidth, getPaddingTop()
				+ canvasHeight);
		// Drops back 1 px below the bottom on the right so the path closes outside the clip.
		path.lineTo(getPaddingLeft() + canvasWidth, getPaddingTop()
				+ canvasHeight + 1);

		// clip canvas 
		canvas.clipRect(new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft()
				+ canvasWidth, getPaddingTop() + canvasHeight));

		// draw lines
		canvas.drawPath(path, strokePaint);
		// Fill is drawn after the stroke, so it covers the inner half of the stroke.
		canvas.drawPath(path, fillPaint);
		
		// clip fullscreen for axes, labels, ...
		canvas.clipRect(new Rect(0, 0, this.width, this.height));

		// unit sum label
		if(showUnit) {
			float unitLabelPadding = (unitTextSize / 5);
			// The y sum is rounded to a whole number and right-aligned, since unitPaint uses
			// Align.RIGHT.
			canvas.drawText(unitPrefix + (Math.round(data.getSumY())) + unitSuffix, 
					getPaddingLeft() + canvasWidth
							- unitLabelPadding, getPaddingTop() + unitTextSize, 
					unitPaint);
		}
		
		// draw axes
		if (showAxes) {

			// draw y axis from bottom to top
			canvas.drawLine(getPaddingLeft() + (strokeWidthDp / 2), getPaddingTop(),
					getPaddingLeft() + (strokeWidthDp / 2), getPaddingTop()
							+ canvasHeight, axisPaint);

			// draw x axis from left to right
			canvas.drawLine(getPaddingLeft(), getPaddingTop() + canvasHeight
					- (strokeWidthDp / 2), getPaddingLeft() + canvasWidth,
					getPaddingTop() + canvasHeight - (strokeWidthDp / 2),
					axisPaint);
		}

		// draw ticks
		if (showTicks) {

			// Ticks run from 1 to tickCount; none is drawn at 0.
			for (int i = 1; i <= tickCount; i++) {

				// Same 0.95 scale as the curve, so tick i marks i/tickCount of maxY: tickCount 5
				// and maxY 50 give ticks at 10, 20, 30, 40, 50.
				y = getPaddingTop()+ canvasHeight- ((float) (canvasHeight * 0.95f) * ((float) i / (float) tickCount));

				String label = RandomUtils.roundTo(((float) i / (float) tickCount) * maxY, 1) + unitSuffix;

				// draw tick line and text label
				canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + tickLength, y, axisPaint);
				canvas.drawText(label, getPaddingLeft() + tickLength + labelGap, y + (labelTextSize / 3), labelPaint);
			}
		}
	}

	/**
	 * Hide or show labels on axes
	 * 
	 * @param showLabels
	 */
	public void setShowLabels(boolean showLabels) {
		
		this.showLabels = showLabels;
	}
	
	/**
	 * Set prefix displayed before y sums
	 * 
	 * @param unitPrefix y sum prefix
	 */
	public void setUnitPrefix(String unitPrefix) {
		this.unitPrefix = unitPrefix;
	}
	
	
	
	/**
	 * Set stroke color (global)
	 * 
	 * @param color
	 */
	public void setStrokeColor(int color) {
		// Every style setter rebuilds all paints, which also recomputes the density-based sizes.
		strokeColor = color;
		
		// re-init paints
		initPaints();
	}
	
	/**
	 * Set text (labels and axes) color (global)
	 * 
	 * @param color
	 */
	public void setTextColor(int color) {
		textColor = color;
		
		// re-init paints
		initPaints();
	}
	
	/**
	 * Set y sum (top right) label color (global)
	 * 
	 * @param color
	 */
	public void setUnitColor(int color) {
		unitColor = color;
		
		// re-init paints
		initPaints();
	}
	
	/**
	 * Set inner chart background color (global)
	 * 
	 * @param color
	 */
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		
		// re-init paints
		initPaints();
	}
	
	
	/**
	 * Set inner chart background alpha value (global)
	 * 
	 * @param alpha
	 */
	public void setBackgroundAlpha(int alpha) {
		backgroundAlpha = alpha;
		
		// re-init paints
		initPaints();
	}


}
