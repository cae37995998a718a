/*
 * Draws and edits a color as hue, saturation and value. A horizontal hue strip sits at the top, a
 * saturation/value gradient rectangle for the selected hue is below it, and a swatch of the
 * current color is at the bottom. setCurrentColor converts an ARGB int into the three floats and
 * getCurrentColor converts them back. Touches set hue in the strip, or set saturation and value in
 * the gradient, and each change calls invalidate so onDraw repaints from the same fields. The
 * panel has a fixed size that initPaints shrinks to fit the screen.
 */
package com.zallevia.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class ColorPickerView extends View {
	private Paint markerPaint;
	/**
	 * Shared by every fill in onDraw: the hue lines, the shader-filled gradient and the swatch, so
	 * its shader and color are reset between those uses.
	 */
	private Paint huePaint;
	private Paint circlePaint;
	private int touchX;
	private int touchY;
	private int panelWidth = 310;
	private int panelHeight = 290;
	/**
	 * Both bar heights come from the initial 290-pixel panel height, 290 * 0.13 = 37.7 truncated
	 * to 37, and are not recomputed when initPaints shrinks the panel.
	 */
	private int hueBarHeight = (int) (panelHeight * 0.13f);
	private int bottomBarHeight = (int) (panelHeight * 0.13f);
	final int marginX = 5;
	final int marginY = 5;
	/**
	 * The bottom bound follows the panel height once initPaints has fitted it to the screen: with
	 * 290 pixels, top 42, bottom 290 - 37 - 5 = 248.
	 */
	final int gradientTop = hueBarHeight + marginY;
	int gradientBottom = panelHeight - bottomBarHeight - marginY;
	private boolean svDragging = false;
	private boolean hueDragging = false;
	private float hue = 0, saturation = 0, value = 0;
	/**
	 * Scratch HSV arrays with full saturation and value that onDraw reuses: hueHsv takes each
	 * column's hue, and pureHueHsv takes the selected hue for the gradient's right edge.
	 */
	private float[] hueHsv = new float[] { 0, 1, 1 };
	private float[] pureHueHsv = new float[] { 0, 1, 1 };
	private Context context;

	public ColorPickerView(Context context, int color) {
		super(context);
		this.context = context;
		this.setCurrentColor(color);
		initPaints();
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Fields still hold their zero defaults when a constructor body runs, so this test passes
		// and the view starts on the fixed default color.
		if (hue == 0 && saturation == 0 && value == 0)
			this.setCurrentColor(0xFF0000FF);
		initPaints();
	}

	private void initPaints() {
		huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		huePaint.setTextAlign(Paint.Align.CENTER);
		huePaint.setTextSize(12);

		markerPaint = new Paint();
		markerPaint.setColor(0xff000000);
		markerPaint.setStrokeWidth(3);

		circlePaint = new Paint();
		circlePaint.setColor(0xff000000);
		circlePaint.setStrokeWidth(1);
		circlePaint.setStyle(Paint.Style.STROKE);

		final WindowManager windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		// The screen size less fixed margins caps the panel, and the positive checks stop a tiny
		// or unreported display from setting a zero or negative size.
		final int screenWidth = windowManager.getDefaultDisplay().getWidth() - 10;
		final int screenHeight = windowManager.getDefaultDisplay().getHeight() - 80;
		if (panelWidth > screenWidth && screenWidth > 0)
			panelWidth = screenWidth;
		if (panelHeight > screenHeight && screenHeight > 0)
			panelHeight = screenHeight;
		// Recomputed because the field initializer used the unshrunk panel height.
		gradientBottom = panelHeight - bottomBarHeight - marginY;
	}
	
	public int getCurrentColor() {
		// Alpha is not stored, so the returned color is always opaque.
		return Color.HSVToColor(new float[] { hue, saturation, value });
	}
	
	public void setCurrentColor(int currentColor){
		final float[] hsv = new float[3];
		Color.colorToHSV(currentColor, hsv);
		hue = hsv[0];
		saturation = hsv[1];
		value = hsv[2];
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean drawnMarker = false;
		// Draws one vertical line per pixel column with hue x / panelWidth * 360; with a width of
		// 310, column 155 gets hue 180.
		for (float x = 0; x < panelWidth; x++) {
			float p = x / panelWidth;
			hueHsv[0] = p * 360;
			huePaint.setStrokeWidth(1);
			huePaint.setColor(Color.HSVToColor(hueHsv));
			canvas.drawLine(x, 0, x, hueBarHeight, huePaint);
			// The marker goes on the first column whose hue reaches the selected hue, so hue 0
			// marks column 0, and a hue above the last column's (358.8 at width 310) draws no
			// marker.
			if(!drawnMarker && hueHsv[0] >= hue){
				canvas.drawLine(x,0, x, hueBarHeight, markerPaint);
				drawnMarker = true;
			}
		}
		pureHueHsv[0] = hue;
		final int hueColor = Color.HSVToColor(pureHueHsv);
		// A vertical white-to-black shader multiplied by a horizontal white-to-pure-hue shader
		// gives white at top left, the pure hue at top right and black along the bottom, the same
		// mapping onTouchEvent uses for saturation and value.
		final LinearGradient valueShader = new LinearGradient(0, gradientTop,
				0, gradientBottom, 0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
		final LinearGradient satShader = new LinearGradient(0, gradientTop,
				panelWidth, gradientTop, 0xFFFFFFFF, hueColor, Shader.TileMode.CLAMP);
		final ComposeShader shader = new ComposeShader(valueShader, satShader,
				PorterDuff.Mode.MULTIPLY);
		huePaint.setShader(shader);
		canvas.drawRect(0, gradientTop, panelWidth,
				gradientBottom, huePaint);
		// Cleared so the swatch below fills with a flat color instead of the gradient.
		huePaint.setShader(null);

		// The selection ring stays hidden until a touch has set both coordinates to non-zero
		// values.
		if (touchX != 0 && touchY != 0) {
			canvas.drawCircle(touchX, touchY, 10, circlePaint);
		}

		huePaint.setStyle(Paint.Style.FILL);
		huePaint.setColor(Color.HSVToColor(new float[] { hue, saturation,
				value }));
		// The swatch of the current color fills the strip from gradientBottom + marginY down to
		// the panel bottom.
		canvas.drawRect(0, gradientBottom + marginY, panelWidth,
				panelHeight, huePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The requested specs are ignored, and the view always asks for the fitted panel size.
		this.setMeasuredDimension(panelWidth, panelHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			return true; // ACTION_DOWN is ignored
		float x = event.getX();
		float y = event.getY();

		// A hue drag starts only while no saturation/value drag is active, and the next block has
		// the reverse check, so one gesture cannot move both; x = 155 on a 310-pixel panel gives
		// hue 180.
		if (!svDragging && x > 0 && x < panelWidth && y > 0
				&& y < hueBarHeight) {
			hueDragging = true;
			hue = (x / panelWidth) * 360;
			invalidate();
		}
		if (!hueDragging && x > 0 && x < panelWidth
				&& y > gradientTop && y < gradientBottom) {
			svDragging = true;
			touchX = (int) x;
			touchY = (int) y;
			// Value falls from 1 at the top of the gradient to 0 at its bottom; with y = 145,
			// gradientTop 42 and gradientBottom 248, 1 - 103 / 206 is 0.5.
			value = 1f - (touchY - gradientTop)
					/ (float) (gradientBottom - gradientTop);
			// Saturation grows from left to right; 155 / 310 gives 0.5.
			saturation = touchX / (float) panelWidth;
			invalidate();
		}
		// Only ACTION_UP ends a drag, and because ACTION_DOWN returns early, the first point a
		// gesture applies is its first move.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			svDragging = false;
			hueDragging = false;
		}

		return true;
	}

}
