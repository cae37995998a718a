/*
 * Draws a HUD cluster made of the round score as text, with four small squares around it, one per
 * direction, each showing pips from the game's per-direction scores. The text image is cached and
 * rebuilt only when the round score changes, so updateCount runs once in the constructor and again
 * at every draw. The squares are placed by successive relative translations inside one pushed
 * matrix, so the whole cluster follows the caller's current transform.
 */
package com.galvotix.dominoes.gameview;

import android.content.Context;
import android.graphics.Color;

import com.zallevia.opengl.MeshBuffers;
import com.zallevia.opengl.TextureLoader;
import com.zallevia.opengl2d.BoundType;
import com.zallevia.opengl2d.GLImage;
import com.zallevia.opengl2d.TextRenderer;
import com.galvotix.dominoes.R;
import com.galvotix.game.Dir;
import com.galvotix.game.MugginsGame;

import javax.microedition.khronos.opengles.GL10;

public class BoneCountOverlay {

	private final GLImage square;
	private GLImage textImage;

	private final TextRenderer textRenderer = new TextRenderer();
	private final GLHud view;
	private final MugginsGame game;
	/**
	 * Starts at -1 so the constructor's first updateCount normally builds textImage, because
	 * rebuilding happens only when the score differs.
	 */
	private int lastScore = -1;

	/**
	 * Indexed by Dir.toInt(), then 0 for x and 1 for y; each entry is a square's offset from the
	 * cluster centre in view units.
	 */
	private float[][] squareOffsets = new float[4][2];

	public BoneCountOverlay(Context context, GL10 gl, GLHud view,
			MugginsGame game) {
		this.game = game;
		this.view = view;
		// Converts a size given as a fraction of view height into screen units. For example, a
		// view height of 2 and a screen height of 800 give 0.0884 / 2 * 800 ≈ 35.4.
		float textSpacing = 0.0884f / view.getViewHeight()
				* view.getScreen().getHeight();
		textRenderer.setStyle(textSpacing, Color.WHITE, true);
		float squareWidth = 0.1104f;

		square = new GLImage(gl, TextureLoader.loadBitmap(context,
				R.drawable.piece_small_square_32), BoundType.WIDTH, squareWidth);

		squareOffsets[Dir.UP.toInt()][0] = 0;
		squareOffsets[Dir.UP.toInt()][1] = 0.0856f;
		squareOffsets[Dir.DOWN.toInt()][0] = 0;
		squareOffsets[Dir.DOWN.toInt()][1] = -0.0856f;
		squareOffsets[Dir.LEFT.toInt()][0] = -0.0856f;
		squareOffsets[Dir.LEFT.toInt()][1] = 0f;
		squareOffsets[Dir.RIGHT.toInt()][0] = 0.0856f;
		squareOffsets[Dir.RIGHT.toInt()][1] = 0;
		updateCount(gl);
	}

	private void updateCount(GL10 gl) {
		int score = game.getRoundScore();
		if (lastScore != score) {
			lastScore = score;
			if (textImage != null) {
				textImage.release(gl);
			}
			textImage = textRenderer.createImage(lastScore + "",
					BoundType.HEIGHT, 0.068f);
		}
	}

	public void release(GL10 gl) {
		square.release(gl);
		textImage.release(gl);
	}

	public void draw(GL10 gl) {
		updateCount(gl);
		gl.glPushMatrix();
		textImage.draw(gl);
		int[] allScores = game.getScoresByDir();
		Dir[] dirs = Dir.values();
		float xOffset = 0;
		float yOffset = 0;
		for (Dir dir : dirs) {
			// translations are relative to the previous square's position
			gl.glTranslatef(squareOffsets[dir.toInt()][0] - xOffset,
					squareOffsets[dir.toInt()][1] - yOffset, 0);
			square.draw(gl);
			int offsetScore = allScores[dir.toInt()];
			// Scores above 6 are halved with integer division before drawing as pips, e.g. 10
			// becomes 5 and 9 becomes 4.
			if (offsetScore > 6) {
				offsetScore /= 2;
			}
			if (offsetScore > 0) {
				// The pip mesh is bound only around drawPipValue and unbound right after, so other
				// draws don't see its arrays.
				MeshBuffers indicatorBuffer = view.getBoardView().getPipMesh();
				indicatorBuffer.bindArrays(gl);
				view.getBoardView().drawPipValue(gl, offsetScore);
				indicatorBuffer.unbindBuffers(gl);
			}
			// Remember this square's absolute offset so the next translation can subtract it.
			xOffset = squareOffsets[dir.toInt()][0];
			yOffset = squareOffsets[dir.toInt()][1];
		}
		gl.glPopMatrix();
	}
}
