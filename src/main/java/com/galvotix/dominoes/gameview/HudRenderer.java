/*
 * Sets up the GL state and creates the GLHud scene that draws the whole game view. Automatic
 * loading is off; onLoad logs two GL limits, builds the HUD with the live GL context, installs it
 * as the overlay and only then registers its touch listeners. onDrawScene only clears the colour
 * buffer, leaving all other drawing to the HUD overlay. Chat messages and dragged-bone releases
 * from the activity are forwarded to the HUD, and ignored until one exists.
 */
package com.galvotix.dominoes.gameview;

import com.zallevia.opengl.AbstractGLRenderer;
import com.zallevia.opengl.GLRendererSurfaceView;
import com.zallevia.opengl2d.Scene;
import com.galvotix.dominoes.DebugLog;
import com.galvotix.game.DominoGame;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that creates the HUD scene and sets up the GL state for it.
 */
public class HudRenderer extends AbstractGLRenderer {


	private GLHud hud;
	private GameActivityBase context;
	private DominoGame game;

	public HudRenderer(GameActivityBase context, GLRendererSurfaceView glView, DominoGame game) {
		super(glView);
		
		this.context = context;
		this.game = game; 
		
		setAutoLoad(false);
	}

	@Override
	protected void onPrepare(GL10 gl) {

	}

	@Override
	protected void onLoad(GL10 gl) {

		int param[] = new int[1];
		gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_UNITS, param, 0);
		DebugLog.log("GL: max textures " + param[0]);
		
		int stackParam[] = new int[1];
		gl.glGetIntegerv(GL10.GL_MAX_MODELVIEW_STACK_DEPTH, stackParam, 0);
		DebugLog.log("GL: matrix stack " + stackParam[0]);
		
		
		GLHud newHud = new GLHud(context, gl, surfaceView, this, game);
		// setOverlay also stores the HUD and wires the activity as its chat listener, so register
		// runs on a fully set up HUD.
		setOverlay(newHud);
		
		newHud.register();	 
	}

	@Override
	public void setOverlay(Scene g) {
		super.setOverlay(g);
		// Only a GLHud may be passed; any other Scene fails this cast.
		this.hud = (GLHud) g;
		hud.setChatListener(context);
	}
	
	

	@Override
	protected void onUnload(GL10 gl) {

	}

	@Override
	protected void onDrawScene(GL10 gl) {

		// Only colour is cleared; depth testing is disabled in onCreateResources, so no depth
		// clear is needed.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

	}

	@Override
	protected void onSetProjection(GL10 gl) {

	}

	@Override
	protected void onCreateResources(GL10 gl) {
		
		setFpsLogging(false);
		
		gl.glClearColor(0.25490198f, 0.29411766f, 0.3529412f, 1f);

		/*** Our own new defaults ***/
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glDisable(GL10.GL_FOG);
		gl.glDisable(GL10.GL_STENCIL_TEST);
		// With depth testing off, the 2D layers rely purely on draw order.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		gl.glEnable(GL10.GL_DITHER);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		// Back-face culling 
		gl.glEnable(GL10.GL_CULL_FACE);
		// Back faces are culled, so sprites must be wound front-facing to appear.
		gl.glCullFace(GL10.GL_BACK);

		// Texture-related 
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glActiveTexture(GL10.GL_TEXTURE0);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		
	}

	public void showChatMessage(long playerId, String msg) {

		// hud stays null until onLoad has run, so earlier calls are dropped.
		if(hud != null)
			hud.showChatMessage(playerId, msg);
	}

	public void releaseDraggedBone() {
		
		if(hud != null)
			hud.releaseDraggedBone();
	}

}
