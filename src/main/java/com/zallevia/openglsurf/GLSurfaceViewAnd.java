/*
 * SurfaceView that forwards surface lifecycle callbacks to a GLRenderer when one is set, and
 * records whether the surface is valid and its current size.
 */
package com.zallevia.openglsurf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.Semaphore;

public class GLSurfaceViewAnd extends SurfaceView implements
SurfaceHolder.Callback
{
	/**
	 * One permit, and static, so it is shared by every instance of this view.
	 */
	static final Semaphore renderLock = new Semaphore(1);

	/** 游戏状态的渲染器 */
	private GLRenderer renderer;

	/** 处理渲染的线程 */
	RenderThread renderThread;

	EglHelper eglHelper;
	
	/** 渲染模式 */
	private int renderMode;

	/** 当前窗口宽高 */
	private int viewWidth, viewHeight;

	/**
	 * 窗口是否创建并处于一个有效的状态
	 */
	private boolean surfaceValid;

	public GLSurfaceViewAnd(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		renderMode = 1;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Each callback tolerates a null renderer; the state flags are updated whether or not one
		// is set.
		if (renderer != null)
			renderer.onSurfaceCreated();
		surfaceValid = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if (renderer != null)
			renderer.onSurfaceDestroyed();
		surfaceValid = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		if (renderer != null)
			renderer.onSurfaceChanged(w, h);
		// Width and height are stored after the renderer has been notified with the same values.
		viewWidth = w;
		viewHeight = h;
	}
}
