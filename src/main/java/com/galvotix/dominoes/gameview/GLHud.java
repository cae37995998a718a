/*
 * Draws the in-game heads-up layer over the domino board: tiled background, board, per-player
 * avatars with names, scores and face-down hand pieces, the remaining-bones count, a scrolling
 * message feed and, in multiplayer, a chat button and bubble. The constructor fixes view-relative
 * anchors, loads images and registers the HUD as the game's bone-tree and score listener.
 * layoutHands computes the per-player position arrays lazily on the next overlay draw while
 * layoutDirty is set, and the draw methods read them. Game callbacks queue feed messages, start
 * tweens for played and drawn bones, and re-evaluate the draw button. release drops those
 * registrations and frees the images held in its fields.
 */
package com.galvotix.dominoes.gameview;

import android.graphics.Color;
import android.util.TypedValue;

import com.zallevia.general.Tween;
import com.zallevia.general.Vect2f;
import com.zallevia.mpclient.GameType;
import com.zallevia.opengl.AbstractGLRenderer;
import com.zallevia.opengl.GLRendererSurfaceView;
import com.zallevia.opengl.MeshBuffers;
import com.zallevia.opengl.TextureLoader;
import com.zallevia.opengl.TiledPlane;
import com.zallevia.opengl2d.BoundType;
import com.zallevia.opengl2d.Button2;
import com.zallevia.opengl2d.ButtonListener;
import com.zallevia.opengl2d.GLImage;
import com.zallevia.opengl2d.Scene;
import com.zallevia.opengl2d.TextRenderer;
import com.galvotix.dominoes.DebugLog;
import com.galvotix.dominoes.R;
import com.galvotix.game.Bone;
import com.galvotix.game.DominoGame;
import com.galvotix.game.DominoType;
import com.galvotix.game.MugginsGame;
import com.galvotix.game.Player;
import com.galvotix.game.ScoreEvent;
import com.galvotix.game.ScoreListener;
import com.galvotix.game.BoneTreeListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GLHud extends Scene implements ButtonListener, ScoreListener, BoneTreeListener {

	private final DominoGame game;

	/**
	 * Cached per value from getTurnSecondsLeft(), indexed directly, so that value must stay within
	 * 0..25 or turnSecondsImage throws.
	 */
	private final GLImage[] turnSecondsImages = new GLImage[26];
	/**
	 * Vertical spacing used by layoutHands: names sit at avatar y plus this offset, scores at
	 * avatar y minus it (name y minus twice the offset).
	 */
	private final float rowOffset;
	private final float centerX;
	private final float centerY;
	/**
	 * False only for block games; it decides whether the draw button and the remaining-bones count
	 * exist.
	 */
	private final boolean hasDrawPile;
	private final GameActivityBase context;
	private final float scrollOffset;
	// positions of the avatar graphic for each player
	private final float[][] avatarPos;
	// positions of each player's name
	private final float[][] namePos;
	// positions of each player's score
	private final float[][] scorePos;
	// horizontal position of the first piece of each player
	private final float handX[];
	// horizontal distance between the pieces of each player
	private final float pieceStep[];
	private final Player[] players;
	
	// score images, recreated when a player's score changes
	private HashMap scoreImages = new HashMap();
	/**
	 * Points value each score image was built from; a missing key or a different value makes
	 * scoreImage rebuild the image.
	 */
	private HashMap lastScores = new HashMap();
	// general purpose text renderer 
	private TextRenderer textRenderer;
	private BoneCountOverlay bonusPanel = null;
	private GLBoneBox boneBox;
	private GLImage avatarImage;
	private GLImage avatarLeft;
	private GLImage avatarBg;
	private TiledPlane background;
	private GLBoard boardView;
	private GLImage pieceImage;
	/**
	 * Maps a drawn bone to its x and y Tween pair. Finished tweens are stored as null rather than
	 * removed, so a key may map to null.
	 */
	private Map boneTweens = Collections.synchronizedMap(new HashMap());
	/**
	 * Texture id swapped into the avatar background sprite for the current player; it is not a
	 * GLImage, so release deletes it directly.
	 */
	private int activeTexture;
	private Button2 drawButton;
	private MessageBanner chatBubble;
	/**
	 * Y of the chat button in multiplayer, 0 otherwise; both constructor branches assign it
	 * because it is final.
	 */
	private final float chatY;
	private final HashMap nameImages = new HashMap();
	/**
	 * Feed translation: the left margin in landscape or the screen centre in portrait for x, and a
	 * small margin plus 0.3 for y.
	 */
	private final float[] avatarOffset = new float[2];
	/**
	 * [0] button x, [1] button y, [2] y of the count label, offset from the button by 0.55 of its
	 * top extent; drawn-bone tweens also start from [0] and [1].
	 */
	private final float[] drawBtnPos = new float[3];
	private MessageFeed messages;
	private GLImage countImage;
	/**
	 * Where the Muggins overlay is drawn; x is set in the constructor and y in layoutHands.
	 */
	private final float[] bonusPos = new float[2];
	/**
	 * Start value that differs from any non-negative bone count, so the first draw creates
	 * countImage before drawing it.
	 */
	private int lastCount = -10;
	private Button2 chatButton;
	private Refreshable chatListener;
	private boolean shifted = false;
	// set when the hands need to be laid out before the next draw
	boolean layoutDirty = true;


	/**
	 * All positions here are in the scene's view units from getViewWidth and getViewHeight, and
	 * landscape and portrait pick different anchors throughout.
	 */
	public GLHud(GameActivityBase context, GL10 gl, GLRendererSurfaceView screen, AbstractGLRenderer renderer,
			DominoGame game) {
		super(gl, screen, renderer);

		this.context = context;
		this.game = game;

		centerX = getViewWidth()/2;
		centerY = getViewHeight()/2; 
		rowOffset = 0.035175f; 

		players = game.getPlayers();
		
		hasDrawPile = game.dominoType != DominoType.BLOCK;

		avatarPos = new float[players.length][2];
		namePos = new float[players.length][2];
		scorePos = new float[players.length][2];
		handX = new float[players.length];
		pieceStep = new float[players.length];

		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, context.getResources()
				.getDisplayMetrics());
		scrollOffset = 0;
		
		boneBox = new GLBoneBox(gl, this, game, context, 0, 0);
		messages = new MessageFeed(this);
		// Landscape right-justifies the feed and portrait centres it, matching the avatarOffset x
		// chosen below.
		messages.setAlignment(isLandscape() ? MessageFeed.RIGHT_JUSTIFIED : MessageFeed.CENTERED);

		avatarOffset[0] = isLandscape() ? 0.021f : centerX;
		avatarOffset[1] = (isLandscape() ? 0.0192625f : 0.038525f) + 0.3f; 

		background = new TiledPlane(context, gl, TextureLoader.loadBitmap(context, R.drawable.bg_384), 128,
				getViewWidth(), getViewHeight());
		boardView  = new GLBoard(gl, this, game, context, centerX + (isLandscape() ? getViewWidth() * .15f : 0),
				centerY + (isLandscape() ? getViewHeight() * .03f : 0));
		avatarBg = new GLImage(gl, TextureLoader.loadBitmap(context, R.drawable.avatar_bg_128), BoundType.HEIGHT, 0.185f);
		avatarImage = new GLImage(gl, TextureLoader.loadBitmap(context, R.drawable.avatar_std_32), BoundType.HEIGHT, 0.08325f);
		avatarLeft = new GLImage(gl, TextureLoader.loadBitmap(context, R.drawable.avatar_left_32), BoundType.HEIGHT, 0.08325f);
		pieceImage = new GLImage(gl, TextureLoader.loadBitmap(context, R.drawable.piece_small_32), BoundType.HEIGHT, 0.07035f);
		activeTexture = TextureLoader.loadTexture(gl, context, R.drawable.avatar_bg_active_128);
		textRenderer = new TextRenderer();
		// Converts the 0.0871 view-height fraction to screen pixels; for example a view height of
		// 1.0 on a 1280 px screen gives about 111.5 px.
		textRenderer.setStyle(0.0871f / getViewHeight() * screen.getHeight(), Color.WHITE, true);

		// Player names are rendered once here and freed in release; only scores are rebuilt later.
		for(Player player : players)
			nameImages.put(player, textRenderer.createImage(gl, player.playerName, BoundType.HEIGHT, 0.067f));

		if(hasDrawPile) {
			GLImage draw = new GLImage(gl, TextureLoader.loadBitmap(context, R.drawable.btn_draw_128), BoundType.WIDTH, 0.2035f);
			GLImage drawPressed = new GLImage(gl, TextureLoader.loadBitmap(context, R.drawable.btn_draw_pressed_128),
					BoundType.WIDTH, 0.2035f);
			GLImage drawDisabled = new GLImage(gl, TextureLoader.loadBitmap(context, R.drawable.btn_draw_disabled_128),
					BoundType.WIDTH, 0.2035f);

			// Places the button one right extent in from the right edge of the view.
			drawBtnPos[0] = getViewWidth() - draw.getRight();
			drawBtnPos[1] = draw.getTop() + (isLandscape() ? 0f : 0.3f) ;
			drawBtnPos[2] = drawBtnPos[1] + draw.getTop() * .55f; 

			drawButton = new Button2(new Vect2f(drawBtnPos[0], drawBtnPos[1]), draw, drawPressed, drawDisabled);
			addButton(drawButton);

		}
		else drawBtnPos[0] = getViewWidth();

		if(game.gameType == GameType.MP) {
			GLImage chatIcon = new GLImage(gl, TextureLoader.loadBitmap(context, R.drawable.btn_chat_128), BoundType.WIDTH,
					0.2035f);
			GLImage chatClicked = new GLImage(gl, TextureLoader.loadBitmap(context, R.drawable.btn_chat_pressed_128),
					BoundType.WIDTH, 0.2035f);

			float inX, inY, btnW;

			inY = chatIcon.getTop() + (isLandscape() ? 0f : 0.30f);
			chatY = inY; 
			
			// In landscape the chat button sits left of the draw button when one exists, shifted
			// by that button's 0.2035 width.
			if(isLandscape()) {
				inX = drawButton == null ? getViewWidth() - chatIcon.getRight()
						: getViewWidth() - 0.2035f - chatIcon.getRight();
				btnW = getViewWidth() * 0.5f; 
			}
			else {
				inX = chatIcon.getRight();
				btnW = getViewWidth() * 0.7f; 
			}

			chatButton = new Button2(new Vect2f(inX, inY), chatIcon, chatClicked);
			addButton(chatButton);

			// The bubble spans btnW: in landscape it ends at the chat button's right edge and
			// points right, in portrait it starts at the button's left edge; its y is one top
			// extent above the button.
			chatBubble = new MessageBanner(gl, context, isLandscape() ? inX + chatIcon.getRight() - btnW : inX - chatIcon.getRight(), inY + chatIcon.getTop(),
					btnW, isLandscape() ? R.drawable.chat_bubble_right : R.drawable.chat_bubble);


		}
		else {
			chatY = 0;
		}

		// Only Muggins games get the bone-count overlay; bonusPanel stays null otherwise and
		// drawOverlay skips it.
		if(game instanceof MugginsGame) {
			bonusPanel = new BoneCountOverlay(context, gl, this, (MugginsGame) game);
			bonusPos[0] = getViewWidth() - 0.12f - 0.0210f;
		}

		// Registered as a BoneTreeListener, matching the removeListener cast in release.
		game.addListener((BoneTreeListener) this);
		game.setScoreListener(this);
		// Registers the HUD as its own scene's listener so onButtonReleased handles the chat and
		// draw buttons.
		this.addListener(this);
		// Sets the draw button's initial enabled state for whoever moves first.
		updateDrawButton();
	}


	/**
	 * Touch listeners are added here rather than in the constructor; HudRenderer calls this after
	 * setOverlay, and release removes both.
	 */
	public void register() {
		getScreen().addTouchListener(boneBox);
		getScreen().addTouchListener(boardView);
	}
	@Override
	public void release(GL10 gl) {
		super.release(gl);

		game.removeListener((BoneTreeListener) this);
		game.setScoreListener(null);
		boneBox.release(gl);
		messages.releaseEntries(gl); 
		background.unload(gl);
		boardView.release(gl);
		if(chatBubble != null) chatBubble.release(gl);
		avatarBg.release(gl);
		avatarImage.release(gl);
		avatarLeft.release(gl);
		pieceImage.release(gl);
		gl.glDeleteTextures(1, new int[] { activeTexture }, 0);

		for(Player player : (Set<Player>) nameImages.keySet())
			((GLImage) nameImages.get(player)).release(gl);

		for(Player player : (Set<Player>) scoreImages.keySet())
			((GLImage) scoreImages.get(player)).release(gl);

		if(countImage != null) countImage.release(gl);
		if(bonusPanel != null) bonusPanel.release(gl);
		for(GLImage pcImage : turnSecondsImages)
			if(pcImage != null) pcImage.release(gl);
		
		getScreen().removeTouchListener(boneBox);
		getScreen().removeTouchListener(boardView);
		
	}

	// invoked just before the next draw() call  
	private void layoutHands() {

		float nameRight, scoreX, pieceStepX, x, y;
		GLImage currScore;

		for(int i = 0; i < players.length; i++) {

			// Each row starts from the view top, offset by the avatar background's bottom extent.
			y = getViewHeight() + avatarBg.getBottom();

			if(!isLandscape()) {
				switch(i) {
				case 2:
				case 3: 
					
					y -= avatarBg.getHeight()*.95f;
				}

				switch(i) {
				case 0:
				case 2:
					x = avatarBg.getRight();
					break;
				case 1:
				case 3:
					x = getViewWidth() - avatarBg.getRight();
					break;
					
				default:
					x = 0;
				}
			}
			else {
				x = avatarBg.getRight();
				// Rows are 0.95 avatar heights apart; with a height of 0.185 that is 0.17575, so
				// player 2 sits 0.3515 below player 0.
				y -= avatarBg.getHeight()*.95f * i;
			}

			avatarPos[i][0] = x;
			avatarPos[i][1] = y;

			// player names, beside the avatar
			nameRight = ((GLImage) nameImages.get(players[i])).getRight();

			// Offset from the avatar centre by the avatar's and the name's right extents; portrait
			// players 1 and 3 negate it so their names extend toward the screen centre.
			x = avatarBg.getRight() + nameRight;

			if(!isLandscape()) {
				switch(i) {
				case 1:
				case 3:
					x *= -1;
				break;
				
				}
			}
			
			namePos[i][0] = x + avatarPos[i][0];
			namePos[i][1] = avatarPos[i][1] + rowOffset;
			// player score and pieces
			currScore = scoreImage(players[i]);

			scoreX = currScore.getRight() + avatarBg.getRight();
			pieceStepX = pieceImage.getRight();
			// The hand starts 0.035 past the score's right extent; mirrored players also negate
			// pieceStep so their pieces run leftward.
			x = currScore.getRight() + 0.0350f;

			if(!isLandscape()) {
				switch(i) {
				case 1:
				case 3:
					scoreX *= -1;
					pieceStepX *= -1;
					x *= -1;
				}
			}
			
			pieceStep[i] = pieceStepX;

			scorePos[i][0] = scoreX + avatarPos[i][0];
			scorePos[i][1] = namePos[i][1] - rowOffset * 2;
			handX[i] = x + scorePos[i][0];
			
		}

		if(!isLandscape()) {
			// Portrait anchors the Muggins overlay below the last avatar when there are more than
			// three players, otherwise below index 1.
			float lastY = avatarPos[avatarPos.length > 3 ?  avatarPos .length-1 : 1][1];
			bonusPos[1] = lastY + avatarBg.getBottom() - 0.12f - 0.0105f;
		}
		else {
			bonusPos[1] = getViewHeight() - 0.12f - 0.0105f*2;
		}

		game.setPositions(avatarPos);
 
	}
	
	
	@Override
	public synchronized void drawOverlay(GL10 gl) {
		super.drawOverlay(gl);

		// Lays out once before the first overlay draw, and again whenever layoutDirty is set.
		if(layoutDirty) {
			layoutHands();
			layoutDirty = false;
		}

		// Background is drawn opaque, overwriting the frame without blending; what follows blends
		// again.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ZERO);
		gl.glPushMatrix();
		// The background is drawn centred on the view.
		gl.glTranslatef(centerX, centerY, 0);
		background.draw(gl);
		gl.glPopMatrix();
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		
		// Layer order is fixed by call order: background, board, Muggins overlay, player panels,
		// then the chat bubble on top.
		boardView.draw(gl);
		
		// --- draw bone count 
		if(bonusPanel != null) {
			gl.glPushMatrix();
			gl.glTranslatef(bonusPos[0], bonusPos[1], 0);
			bonusPanel.draw(gl);
			gl.glPopMatrix();
		}
		drawPlayers(gl);

		if(chatBubble != null)
			chatBubble.draw(gl);
	}


	@Override
	public synchronized void draw(GL10 gl) {
		super.draw(gl);

		// The local copy keeps the push and the pop below paired within one frame.
		boolean shifter = shifted;

		if(shifter) {
			gl.glPushMatrix();
			gl.glTranslatef(0, scrollOffset, 0);
		}
		
		// piece count 
		if(hasDrawPile) {
			// Rebuilds the count text only when the pile size changes, releasing the previous
			// image first.
			if(lastCount != game.getBonesAvailable()) {
				if(countImage != null) countImage.release(gl);
				lastCount = game.getBonesAvailable();
				countImage = textRenderer.createImage(gl, "" + lastCount, BoundType.HEIGHT, 0.067f);
			}

			gl.glPushMatrix();
			gl.glTranslatef(drawBtnPos[0], drawBtnPos[2], 0);
			countImage.draw(gl);
			gl.glPopMatrix();
		}

		gl.glPushMatrix();
		gl.glTranslatef(avatarOffset[0], avatarOffset[1], 0);
		messages.draw(gl);
		gl.glPopMatrix();

		if(shifter)
			gl.glPopMatrix();

		// Drawn after the pop, so the shift never applies to the bone box.
		boneBox.draw(gl);
	}

	/**
	 * Draws in passes over all players (avatar backgrounds, avatar icons, then names, scores and
	 * hand pieces) inside one matrix push. x and y track the point last translated to, so each
	 * glTranslatef moves by the difference to the next target instead of resetting the matrix.
	 */
	private synchronized void drawPlayers(GL10 gl) {
	
		gl.glPushMatrix();
		
		MeshBuffers buffers;
		float x = 0, y = 0;
		boolean refreshTexture = true;
		int currentTextureId = -1, textureId;

		// The background sprite's arrays are bound once for all players; only the texture switches
		// between the normal and the current-player version.
		buffers = avatarBg.getSprite();
		buffers.bindArrays(gl);
		for(int i = 0; i < players.length; i++) {

			gl.glTranslatef(avatarPos[i][0] - x, avatarPos[i][1] - y, 0);

			x = avatarPos[i][0];
			y = avatarPos[i][1];

			textureId = players[i] != game.getCurrentPlayer() ? buffers.getTexture() : activeTexture;

			// only rebind when the texture changes
			if(refreshTexture || textureId != currentTextureId) {
				buffers.bindTextureId(gl, textureId);
				refreshTexture = false;
				currentTextureId = textureId;
			}

			avatarBg.getSprite().drawElements(gl);
		}

		buffers.unbindBuffers(gl);

		for(int i = 0; i < players.length; i++) {
			gl.glTranslatef(avatarPos[i][0] - x, avatarPos[i][1] - y, 0);
			x = avatarPos[i][0];
			y = avatarPos[i][1];

			// Finished players show the left icon, the current player in multiplayer shows the
			// turn countdown, everyone else the standard avatar.
			if(players[i].isFinished())
				avatarLeft.draw(gl);
			else if(game.gameType == GameType.MP && game.getCurrentPlayer() == players[i]) {
				GLImage pcImage = turnSecondsImage(gl);

				pcImage.draw(gl);
			}
			else { 
				avatarImage.draw(gl);
				
			}
		}

		for(int i = 0; i < players.length; i++) {
			GLImage nameImage = (GLImage) nameImages.get(players[i]);
			gl.glTranslatef(namePos[i][0] - x, namePos[i][1] - y, 0);
			x = namePos[i][0];
			y = namePos[i][1];

			
			nameImage.draw(gl);

			GLImage currScore = scoreImage(players[i]);
			gl.glTranslatef(scorePos[i][0] - x, scorePos[i][1] - y, 0);
			x = scorePos[i][0];
			y = scorePos[i][1];
			
			
			currScore.draw(gl);
			gl.glTranslatef(handX[i] - x, 0, 0);
			x = handX[i];

			CopyOnWriteArrayList bones = game.getBones(players[i]);

			pieceImage.getSprite().bindAll(gl);

			int pieceIndex = 0;

			for(Iterator iter = bones.iterator(); iter.hasNext();) {
				float scale = 0;
				boolean animating = false;
				float pieceX, pieceY;

				Bone piece = (Bone) iter.next();
				// Resting slot: for example handX 0.4 with a mirrored step of -0.05 puts the third
				// piece (index 2) at 0.3.
				pieceX = handX[i] + (pieceStep[i]) * pieceIndex;

				// A finished tween also reads as null here, so such bones fall through to the
				// resting row.
				if(boneTweens.get(piece) != null) {
					Tween tweens[] = (Tween[]) boneTweens.get(piece);

					// Tween values are added to the slot and end at 0, so the piece slides from
					// the draw button into its slot.
					pieceX += tweens[0].currentValue();
					pieceY = tweens[1].currentValue() + scorePos[i][1];

					// Cleared once finished; this frame still draws with the final values.
					if(tweens[0].isFinished()) boneTweens.put(piece, null);

					// With progress 0.25 the scale term is 1.5 and the piece is drawn at 2.5 times
					// size; at progress 1 it is drawn at normal size.
					scale = 2 * (1 - tweens[0].progress());
					animating = true;
				}
				else pieceY = scorePos[i][1];

				// Animated pieces change pieceY, so y is tracked alongside x for the delta
				// translation.
				gl.glTranslatef(pieceX - x, pieceY - y, 0);

				if(animating) {
					// The scale is pushed and popped so it never leaks into the running delta
					// translation.
					gl.glPushMatrix();
					gl.glScalef(1 + scale, 1 + scale, 0);
				}
				pieceImage.getSprite().drawElements(gl);
				if(animating) gl.glPopMatrix();

				pieceIndex++;
				x = pieceX;
				y = pieceY;
			}

			pieceImage.getSprite().unbindBuffers(gl);
		}

		gl.glPopMatrix();
	}

	// returns the player's score image, recreating it when the score has changed
	private synchronized GLImage scoreImage(Player player) {
		if(!lastScores.containsKey(player) || ((Integer) lastScores.get(player)).intValue() != player.getPoints()) {
			GLImage img = (GLImage) scoreImages.get(player);
			if(img != null) addImage(img);
			img = textRenderer.createImage("" + player.getPoints(), BoundType.HEIGHT, 0.067f);
			scoreImages.put(player, img);
			// lastScores is updated before layoutHands runs, so the scoreImage calls inside that
			// layout find this score current and do not recurse again.
			lastScores.put(player, player.getPoints());
			// trigger a layout
			layoutHands();

			DebugLog.log("GLHud: new score " + player.getPoints() + " " + player);
		}


		return (GLImage) scoreImages.get(player);

	}


	@Override
	public void onBonePlayed(Player player, ScoreEvent move) {

		int index = 0;
		Player[] players = game.getPlayers();

		for(int i = 0; i < players.length; i++)
			if(player == players[i]) {
				index = i;
				break;
			}

		Bone bone = game.getBone(move.boneA, move.boneB);
		// Starts the played bone at the playing player's avatar, relative to its board position,
		// and tweens the offset to 0 over 1000 ms.
		bone.setAnimX(new Tween(1000, -(centerX + boardView.getOffsetX() - avatarPos[index][0] + bone.getPosX()), 0));
		bone.setAnimY(new Tween(1000, -(centerY + boardView.getOffsetY() - avatarPos[index][1] + bone.getPosY()), 0));
		// Scale tweens from -1 to 0 over 800 ms, finishing before the 1000 ms position tweens.
		bone.setAnimScale(new Tween(800, -1, 0));

		updateDrawButton();
	}

	@Override 
	public void onBoneDrawn(Player player, Bone piece, boolean forced) {
		int index = 0;
		for(index = 0; index < players.length; index++)
			if(players[index] == player)
				break;

		int boneCount = game.getBones(player).size();

		float y = scorePos[index][1];
		// Target slot is the end of the hand row. With 3 bones and a step of 0.05, for example,
		// the slot lands 0.15 past handX.
		float x = handX[index] + (pieceStep[index]) * boneCount;

		Tween[] tweens = new Tween[2];
		// Offsets are the distance from the slot back to the draw button; with scorePos y as the
		// base, pieceY starts exactly at the button's y and slides to the row.
		tweens[0] = new Tween(700, -(x - drawBtnPos[0]), 0);
		tweens[1] = new Tween(700, -(y - drawBtnPos[1]), 0);
		boneTweens.put(piece, tweens);

		updateDrawButton();

	}

	@Override
	public void onTurnChanged(Player player) {

		if(player != null)
			messages.addMessage(player.playerName + "'s turn.");

		updateDrawButton();
	}


	@Override
	public void onRoundEnded(DominoGame game, Player winner, int reason) {
		boardView.resetOffsets();
	}


	@Override
	public void onPassed(Player player) {
		if(player != null)
			messages.addMessage(player.playerName + " passed.");

		updateDrawButton();
	}

	/**
	 * Enabled only when there is a current player, isControllable and canDraw both accept them,
	 * and at least one bone remains in the pile.
	 */
	private void updateDrawButton() {
		if(drawButton != null) {
			Player curr = game.getCurrentPlayer();
			if(curr != null && game.isControllable(curr) && game.canDraw(curr)
					&& game.getBonesAvailable() > 0) {
				drawButton.setEnabled(true);
				DebugLog.log("GLHud: draw btn enable for " + curr);
			}
			else drawButton.setEnabled(false);
		}
	}


	@Override
	public void onButtonPressed(Button2 button) {
	}


	@Override
	public void onButtonReleased(Button2 button) {

		if(button == chatButton) {
			DebugLog.log("GLHud: chat btn");

			if(chatListener != null)
				chatListener.refresh();
		}
		
		if(button == drawButton) {
			Player curr = game.getCurrentPlayer();
			if(game.isControllable(curr))
				game.requestDraw(curr.playerId, false);
		}

	}


	@Override
	public void onDrawRequested(Player player, boolean forced) {
		// The draw button stays disabled after a draw request until the next updateDrawButton.
		if(drawButton != null)
			drawButton.setEnabled(false);
	}


	/**
	 * Builds each countdown image on first use and reuses it afterwards; 0 is shown as a tilde.
	 */
	private synchronized GLImage turnSecondsImage(GL10 gl) {

		int seconds = game.getTurnSecondsLeft();
		GLImage img = turnSecondsImages[seconds]; 
		if(img == null) {
			img = textRenderer.createImage(seconds == 0 ? "~" : "" + seconds, BoundType.HEIGHT, 0.09f);
			turnSecondsImages[seconds] = img; 
		}

		return img;
	}

	@Override
	public void onRoundWon(Player winner, int reason) {

	}


	@Override
	public void onPlayerLeft(Player player) {

	}


	/**
	 * Set by HudRenderer.setOverlay to the activity.
	 */
	public void setChatListener(Refreshable chatListener) {
		this.chatListener = chatListener;
	}


	@Override
	public void onScoreAwarded(Player player, int value) {

		messages.addMessage(player.playerName + " scored " + value + ".");
	}


	/**
	 * Prefixes the sender's name; an unknown id logs a warning and shows nothing.
	 */
	public void showChatMessage(long playerId, String msg) {
		Player player = game.getPlayerById(playerId);
		
		if(player != null)
			chatBubble.enqueue(player.playerName + ": " + msg);
		else
			DebugLog.warn("GLHud: chat msg, but could not get player");
		
		DebugLog.log("GLHud: show chat msg: " + msg);
	}


	/**
	 * Drops whatever bone the bone box is dragging, passing false to releaseBone.
	 */
	public void releaseDraggedBone() {
		boneBox.releaseBone(false);
		
	}
	
	public GLBoard getBoardView() {
		return boardView;
	}
}
