/*
 * Draws the current hand of bones as a horizontally scrolling strip and lets the player scroll it,
 * lift a bone by touching it, and drag it upward onto the board. The constructor loads every
 * texture, derives the strip geometry from the piece image and registers the box as a game
 * listener; draw then runs each frame and calls drawBones, while the synchronized onTouch changes
 * the shared scroll, hover and drag state that draw reads. Which hand is shown comes from
 * currentSet, and updateScrollLimits must run again whenever that hand changes size, as
 * onTurnChanged and onBoneDrawn do. In two-player single-device games a label naming the player
 * whose turn it is covers the strip until the next touch.
 */
package com.galvotix.dominoes.gameview;

import android.content.Context;
import android.view.MotionEvent;

import com.zallevia.general.Tween;
import com.zallevia.mpclient.GameType;
import com.zallevia.opengl.GLBufferUtil;
import com.zallevia.opengl.MeshBuffers;
import com.zallevia.opengl.TextureLoader;
import com.zallevia.opengl.TouchListener;
import com.zallevia.opengl2d.BoundType;
import com.zallevia.opengl2d.GLImage;
import com.zallevia.opengl2d.TextRenderer;
import com.galvotix.dominoes.DebugLog;
import com.galvotix.dominoes.R;
import com.galvotix.game.Bone;
import com.galvotix.game.BoneTreeListener;
import com.galvotix.game.DominoGame;
import com.galvotix.game.Player;
import com.galvotix.game.ScoreEvent;

import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import static javax.microedition.khronos.opengles.GL10.*;

public class GLBoneBox implements TouchListener, BoneTreeListener {
   private final DominoGame game;
   private GLHud hud;
   private final float width;
   private final GLImage pieceImage;
   private final GLImage touchImage;
   private float originX;
   private float originY;
   private int maskTexture;
   private int maskLeftTexture;
   private final float pieceSpacing;
   private final float pieceGap;
   private final float leftOffset;
   private final FloatBuffer colorBuffer;
   private float top;
   private float right;
   private MeshBuffers[] labelImages;
   private final FloatBuffer playableColors;
   private final FloatBuffer dimmedColors;
   private final float faceWidth;
   private final float faceHeight;
   private final float pipOffsetY;
   private final float pipOffsetX;
   private final int[] pipTextures;
   private final FloatBuffer pipTexCoords;
   private MeshBuffers boxMesh;
   private float contentWidth;
   private float maxScroll;
   private float scrollX;
   private float pressX;
   private float prevX;
   private float downX;
   private float downY;
   private final float[] whiteColor;
   private Tween liftAnimation;
   private TextRenderer labelFactory;
   private long pressTime;
   private Bone draggedBone;
   private Bone hoveredBone;
   private MeshBuffers highlightImage;
   private boolean highlightMode;

   public GLBoneBox( GL10 gl, GLHud hud, DominoGame game, Context context, float x, float y ) {
      this.scrollX = 0.0F;
      this.whiteColor = new float[]{1.0F, 1.0F, 1.0F, 1.0F};
      this.liftAnimation = null;
      this.labelFactory = new TextRenderer();
      this.pressTime = -1L;
      this.draggedBone = null;
      this.hoveredBone = null;
      this.highlightMode = false;
      this.game = game;
      this.hud = hud;
      // In landscape the strip is 0.407 view units narrower than the view.
      this.width = hud.isLandscape()?hud.getViewWidth() - 0.407F:hud.getViewWidth();
      this.setPosition( x, y );
      this.pieceImage = new GLImage( gl,
         TextureLoader.loadBitmap( context, R.drawable.piece_btm_128 ),
         BoundType.HEIGHT, 0.3F );
      this.touchImage = new GLImage( gl,
         TextureLoader.loadBitmap( context, R.drawable.bone_btm_touch_128 ),
         BoundType.WIDTH, this.pieceImage.getWidth() );
      this.maskTexture = TextureLoader.loadTexture(gl, context, R.drawable.mask, false, false );
      this.maskLeftTexture = TextureLoader.loadTexture(gl, context, R.drawable.mask_left, false, false );
      // Spacing is 92% of a piece width, so neighbouring bones overlap slightly; pieceGap is the
      // width of the band at each edge where bones are faded by a mask.
      this.pieceSpacing = this.pieceImage.getWidth() * 0.92F;
      this.pieceGap = this.pieceImage.getWidth() * 0.15F;
      this.leftOffset = -this.pieceImage.getWidth() * 0.05F;
      // Black at 20% alpha, used only for the backing rectangle drawn behind the strip in
      // portrait.
      this.colorBuffer = GLBufferUtil.createFloatBuffer( new float[] {
         0.0F, 0.0F, 0.0F, 0.2F,
         0.0F, 0.0F, 0.0F, 0.2F,
         0.0F, 0.0F, 0.0F, 0.2F,
         0.0F, 0.0F, 0.0F, 0.2F } );
      // Labels are stored in getPlayers order so onTurnChanged can pick one by that player's
      // index.
      this.labelImages = new MeshBuffers[this.game.getPlayers().length];
      this.labelFactory.setStyle( 0.0871F / this.hud.getViewHeight() * (float)this.hud.getScreen().getHeight(), -1, true );
      Player[] players = this.game.getPlayers();
      for ( int i = 0; i < players.length; i++ ) {
         String headerText = context.getResources().getString( R.string.bonebox_view ) + " \"" + players[i].playerName + "\".";
         this.labelImages[i] = this.labelFactory.createImage( gl, headerText, BoundType.HEIGHT, 0.067F ).getSprite();
      }
      this.playableColors = GLBufferUtil.createFloatBuffer( new float[] {
         0.0F, 0.0F, 0.0F, 1.0F,
         0.0F, 0.0F, 0.0F, 1.0F,
         0.0F, 0.0F, 0.0F, 1.0F,
         0.0F, 0.0F, 0.0F, 1.0F } );
      this.dimmedColors = GLBufferUtil.createFloatBuffer( new float[] {
         0.0F, 0.0F, 0.0F, 0.6F,
         0.0F, 0.0F, 0.0F, 0.6F,
         0.0F, 0.0F, 0.0F, 0.6F,
         0.0F, 0.0F, 0.0F, 0.6F } );
      // The stretch terms widen the pip texture coordinates past 0..1 so one texture unit covers
      // faceHeight in world units; for example a quad twice as wide as faceHeight gets a u span of
      // 2, and each pip image sits as a faceHeight square centred on the piece.
      this.faceWidth = this.pieceImage.getHeight() * 0.8333F;
      this.faceHeight = this.pieceImage.getWidth() * 0.714F;
      float stretchX = this.pieceImage.getWidth() / this.faceHeight - 1.0F;
      float stretchY = this.pieceImage.getHeight() / this.faceHeight - 1.0F;
      float[] faceCoords = new float[] { 0.0F - stretchX / 2.0F, 0.0F - stretchY / 2.0F, 1.0F + stretchX / 2.0F, 0.0F - stretchY / 2.0F, 1.0F + stretchX / 2.0F, 1.0F + stretchY / 2.0F, 0.0F - stretchX / 2.0F, stretchY / 2.0F + 1.0F };
      this.pipTexCoords = GLBufferUtil.createFloatBuffer( faceCoords );
      float uvHeightSpan = faceCoords[5] - faceCoords[1];
      // Left u minus right u, so this span and pipOffsetX are negative.
      float uvWidthSpan = faceCoords[0] - faceCoords[2];
      this.pipTextures = new int[] {
         TextureLoader.loadTexture( gl, context, R.drawable.pips_1_64, false, false ),
         TextureLoader.loadTexture( gl, context, R.drawable.pips_2_64, false, false ),
         TextureLoader.loadTexture( gl, context, R.drawable.pips_3_64, false, false ),
         TextureLoader.loadTexture( gl, context, R.drawable.pips_4_64, false, false ),
         TextureLoader.loadTexture( gl, context, R.drawable.pips_5_64, false, false ),
         TextureLoader.loadTexture( gl, context, R.drawable.pips_6_64, false, false )
      };
      // Pip half A is shifted by +pipOffsetY and half B by -pipOffsetY, a quarter of 0.8333 of the
      // v span each way.
      this.pipOffsetY = uvHeightSpan * 0.8333F * 0.5F / 2.0F;
      this.pipOffsetX = 0.094F * uvWidthSpan / 2.0F;
      // Reads top and right, so it depends on setPosition having run above; later setPosition
      // calls do not rebuild this mesh.
      float[] containerCoords = new float[] { 0.0F, this.top, 0.0F, this.right, this.top, 0.0F, this.right, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
      MeshBuffers baseSprite = this.pieceImage.getSprite();
      this.boxMesh = new MeshBuffers( gl, GLBufferUtil.createFloatBuffer( containerCoords ), baseSprite.getNormals(), baseSprite.getTexCoords(), baseSprite.getIndices(), baseSprite.getIndexCount() );
      // Needs pieceImage and pieceSpacing, so it must follow their assignment.
      this.updateScrollLimits();
      if ( this.game.gameType == GameType.SP_TWO_PLAYERS ) {
         this.highlightMode = true;
      }

      game.addListener( this );
   }

   public void release( GL10 gl ) {
      gl.glDeleteTextures(this.pipTextures.length, this.pipTextures, 0 );
      gl.glDeleteTextures(2, new int[] { this.maskLeftTexture, this.maskTexture }, 0 );
      this.touchImage.release( gl );
      this.pieceImage.release( gl );
      this.boxMesh.release( gl );

      for ( MeshBuffers labelImage : this.labelImages ) {
         labelImage.release( gl );
      }

   }

   /**
    * The box height is fixed at 0.3, the same height the piece image is bound to.
    */
   public void setPosition( float x, float y ) {
      this.originX = x;
      this.originY = y;
      this.right = this.originX + this.width;
      this.top = this.originY + 0.3F;
   }

   /**
    * scrollX stays between -maxScroll and 0. With 7 bones, contentWidth is twice the piece's right
    * edge plus 6 spacings plus leftOffset; if that fits in width, maxScroll and scrollX both
    * become 0. An empty hand gives size minus one, so the formula subtracts a spacing.
    */
   public void updateScrollLimits() {
      this.contentWidth = this.pieceImage.getRight() * 2.0F + this.pieceSpacing * (float)( this.game.getBones( this.currentSet() ).size() - 1 ) + this.leftOffset;
      this.maxScroll = this.contentWidth - this.width;
      if ( this.maxScroll <= 0.0F ) {
         this.maxScroll = 0.0F;
         this.scrollX = 0.0F;
      }

   }

   public void draw( GL10 gl ) {
      // The texture matrix is reset because drawBones translates it to place masks and pips.
      gl.glMatrixMode( GL_TEXTURE );
      gl.glLoadIdentity();
      gl.glMatrixMode( GL_MODELVIEW );
      gl.glBlendFunc( GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA );
      gl.glEnableClientState( GL_COLOR_ARRAY );
      gl.glPushMatrix();

      if ( this.originY != 0.0F || this.originX != 0.0F ) {
         gl.glTranslatef( this.originX, this.originY, 0.0F );
      }

      if ( !this.hud.isLandscape() ) {
         gl.glDisable( GL_TEXTURE_2D );
         gl.glColorPointer( 4, GL_FLOAT, 0, this.colorBuffer );
         this.boxMesh.draw( gl );
         gl.glEnable( GL_TEXTURE_2D );
      }

      // Starts one spacing left of the first slot because every loop step advances before drawing,
      // so the first bone lands at the piece's right edge plus leftOffset plus scrollX.
      gl.glTranslatef( this.pieceImage.getRight() + this.leftOffset + this.scrollX - this.pieceSpacing, this.pieceImage.getTop(), 0.0F );
      Bone localBone = this.hoveredBone;
      // Walks the slots until it reaches the hovered bone and draws the touch image there, raised
      // by the lift tween's current value.
      if ( localBone != null && this.liftAnimation != null ) {
         gl.glDisableClientState( GL_COLOR_ARRAY );
         gl.glPushMatrix();
         Iterator bonePairs = this.game.getBones( this.currentSet() ).iterator();

         while ( bonePairs.hasNext() ) {
            Bone listBone = (Bone)bonePairs.next();
            gl.glTranslatef( this.pieceSpacing, 0.0F, 0.0F );
            if ( listBone == localBone ) {
               gl.glTranslatef( 0.0F, this.liftAnimation.currentValue(), 0.0F );
               this.touchImage.draw( gl );
               break;
            }
         }

         gl.glPopMatrix();
         gl.glEnableClientState( GL_COLOR_ARRAY );
      }

      if ( !this.highlightMode ) {
         this.drawBones( gl );
      }

      gl.glDisableClientState( GL_COLOR_ARRAY );
      gl.glPopMatrix();
      // The label is centred horizontally and at half the 0.3 box height.
      if ( this.highlightMode ) {
         gl.glPushMatrix();
         gl.glTranslatef( this.width / 2.0F, 0.15F, 0.0F );
         if ( this.highlightImage != null ) {
            this.highlightImage.draw( gl );
         }

         gl.glPopMatrix();
      }

   }

   private void drawBones( GL10 gl ) {
      boolean playerControllable;
      MeshBuffers pieceMesh = this.pieceImage.getSprite();
      // Both texture units blend toward the white environment colour; unit 1 stays disabled and is
      // switched on only for masked bones.
      gl.glActiveTexture( GL_TEXTURE0 );
      gl.glEnable( GL_TEXTURE_2D );
      gl.glTexEnvf( GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_BLEND );
      gl.glTexEnvfv( GL_TEXTURE_ENV, GL_TEXTURE_ENV_COLOR, this.whiteColor, 0 );
      gl.glClientActiveTexture( GL_TEXTURE0 );
      gl.glEnableClientState( GL_TEXTURE_COORD_ARRAY );
      gl.glActiveTexture( GL_TEXTURE1 );
      gl.glDisable( GL_TEXTURE_2D );
      gl.glTexEnvf( GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_BLEND );
      gl.glTexEnvfv( GL_TEXTURE_ENV, GL_TEXTURE_ENV_COLOR, this.whiteColor, 0 );
      gl.glClientActiveTexture( GL_TEXTURE1 );
      gl.glEnableClientState( GL_TEXTURE_COORD_ARRAY );

      playerControllable = this.game.isCurrentControllable();
      gl.glVertexPointer( 3, GL_FLOAT, 0, pieceMesh.getVertices() );
      gl.glNormalPointer( GL_FLOAT, 0, pieceMesh.getNormals() );
      // loopLeft and loopRight follow each bone's left and right edge in box coordinates, starting
      // one spacing before the first slot like the translation in draw.
      float loopLeft = this.scrollX + (0.0F - this.pieceSpacing);
      float loopRight = this.pieceImage.getWidth() + loopLeft;

      for (Bone bonePairs : (CopyOnWriteArrayList<Bone>) game.getBones(currentSet())) {
         gl.glTranslatef(pieceSpacing, 0.0F, 0.0F);
         loopLeft += pieceSpacing;
         loopRight += pieceSpacing;
         boolean moving = bonePairs.isMoving();
         boolean leftMask = false;
         float maskOffset = 0.0F;
         int maskTex = this.maskLeftTexture;
         int texUnit;
         // A bone being dragged is drawn offset by its own position minus its slot position,
         // inside its own pushed matrix, so it follows the coordinates set during the drag.
         if (moving) {
            gl.glPushMatrix();
            gl.glTranslatef(bonePairs.getPosX() - (loopLeft + this.pieceImage.getRight()),
                    bonePairs.getPosY(), 0.0F);
            texUnit = GL_TEXTURE0;
         } else {
            // bones near either edge of the box are faded out through a mask on texture unit 0
            if (loopLeft < this.pieceGap) {
               leftMask = true;
               maskTex = this.maskLeftTexture;
               maskOffset = ((this.pieceGap - loopLeft) / this.pieceImage.getWidth() + this.leftOffset / this.pieceImage.getWidth()) * -1.0F;
            } else if (loopRight >= this.width - this.pieceGap) {
               leftMask = true;
               maskTex = this.maskTexture;
               maskOffset = -(this.width - this.pieceGap - loopRight) / this.pieceImage.getWidth() - this.pieceGap / this.pieceImage.getWidth();
            }
            // A masked bone moves its piece texture to unit 1 so the mask can occupy unit 0.
            if (leftMask) {
               texUnit = GL_TEXTURE1;
            } else {
               texUnit = GL_TEXTURE0;
            }
         }
         // Bones are dimmed to 60% alpha when the current player cannot act or the bone is not
         // visible.
         FloatBuffer colorBuffer = playerControllable && bonePairs.isVisible()?this.playableColors:this.dimmedColors;
         gl.glColorPointer( 4, GL_FLOAT, 0, colorBuffer );
         gl.glActiveTexture(texUnit);
         gl.glEnable( GL_TEXTURE_2D );
         gl.glBindTexture(GL_TEXTURE_2D, pieceMesh.getTexture() );
         gl.glClientActiveTexture(texUnit);
         gl.glTexCoordPointer( 2, GL_FLOAT, 0, pieceMesh.getTexCoords() );
         if (leftMask) {
            gl.glActiveTexture( GL_TEXTURE0 );
            gl.glEnable( GL_TEXTURE_2D );
            gl.glBindTexture( GL_TEXTURE_2D, maskTex );
            gl.glMatrixMode( GL_TEXTURE );
            gl.glPushMatrix();
            gl.glTranslatef( maskOffset, 0.0F, 0.0F );
            gl.glMatrixMode( GL_MODELVIEW );
            gl.glClientActiveTexture( GL_TEXTURE0 );
            gl.glTexCoordPointer( 2, GL_FLOAT, 0, pieceMesh.getTexCoords() );
         }

         gl.glDrawElements( GL_TRIANGLES, pieceMesh.getIndexCount(), GL_UNSIGNED_SHORT, pieceMesh.getIndices() );
         gl.glClientActiveTexture(texUnit);
         // Pips reuse the piece mesh with the stretched face coordinates and a shifted texture
         // matrix, on the same unit as the piece texture.
         gl.glTexCoordPointer( 2, GL_FLOAT, 0, this.pipTexCoords );
         gl.glActiveTexture(texUnit);
         gl.glEnable( GL_TEXTURE_2D );
         gl.glMatrixMode( GL_TEXTURE );
         gl.glPushMatrix();
         gl.glTranslatef( this.pipOffsetX, this.pipOffsetY, 0.0F );
         // Pip counts index pipTextures from 1 to 6; a count of 0 draws nothing, leaving that half
         // blank.
         if ( bonePairs.pipsA > 0 ) {
            gl.glBindTexture( GL_TEXTURE_2D, this.pipTextures[bonePairs.pipsA - 1] );
            gl.glDrawElements( GL_TRIANGLES, pieceMesh.getIndexCount(), GL_UNSIGNED_SHORT, pieceMesh.getIndices() );
         }

         gl.glTranslatef( 0.0F, -this.pipOffsetY * 2.0F, 0.0F );
         if ( bonePairs.pipsB > 0 ) {
            gl.glBindTexture( GL_TEXTURE_2D, this.pipTextures[bonePairs.pipsB - 1] );
            gl.glDrawElements( GL_TRIANGLES, pieceMesh.getIndexCount(), GL_UNSIGNED_SHORT, pieceMesh.getIndices() );
         }

         gl.glPopMatrix();
         gl.glMatrixMode( GL_MODELVIEW );
         // Undoes the mask's texture-matrix push on unit 0 and turns unit 1 off again, so the next
         // bone starts from the same state.
         if (leftMask) {
            gl.glActiveTexture( GL_TEXTURE0 );
            gl.glEnable( GL_TEXTURE_2D );
            gl.glMatrixMode( GL_TEXTURE );
            gl.glPopMatrix();
            gl.glMatrixMode( GL_MODELVIEW );
            gl.glActiveTexture( GL_TEXTURE1 );
            gl.glDisable( GL_TEXTURE_2D );
         }

         if (moving) {
            gl.glPopMatrix();
         }

         // The bone that crosses the right edge is still drawn; bones after it are skipped.
         if (loopRight > this.width) {
            break;
         }
      }

      // Leaves unit 1 off and unit 0 in modulate mode with texture coordinates enabled.
      gl.glClientActiveTexture( GL_TEXTURE1 );
      gl.glDisableClientState( GL_TEXTURE_COORD_ARRAY );
      gl.glActiveTexture( GL_TEXTURE1 );
      gl.glDisable( GL_TEXTURE_2D );
      gl.glActiveTexture( GL_TEXTURE0 );
      gl.glEnable( GL_TEXTURE_2D );
      gl.glTexEnvf( GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_MODULATE );
      gl.glClientActiveTexture( GL_TEXTURE0 );
      gl.glEnableClientState( GL_TEXTURE_COORD_ARRAY );
   }

   @Override
   public synchronized boolean onTouch( MotionEvent touch ) {
      boolean consumed = false;
      float scaledWidth = this.hud.getViewWidth();
      // Pixels become view units, with Y flipped because screen Y grows downward; on a 1000-pixel
      // screen with a view height of 2, a touch at y=250 gives 750 pixels and then 1.5.
      float touchX = touch.getX() / (float)this.hud.getScreen().getWidth() * scaledWidth;
      float scaledHeight = this.hud.getViewHeight();
      float touchY = (float)this.hud.getScreen().getHeight() - touch.getY();
      touchY = touchY / (float)this.hud.getScreen().getHeight() * scaledHeight;
      // Once a press is active, events are handled even outside the box, so a drag continues off
      // the strip; only ACTION_DOWN sets consumed.
      if (this.pressTime >= 0L || touchX >= this.originX && touchX <= this.right && touchY >= this.originY && touchY <= this.top) {
         if (touch.getAction() == MotionEvent.ACTION_DOWN) {
            consumed = true;
            this.downX = touchX;
            this.downY = touchY;
            this.prevX = touchX;
            this.pressTime = System.currentTimeMillis();
            // Any press hides the turn label and shows the bones.
            this.highlightMode = false;
            this.hoveredBone = this.boneAt( touchX );
            if ( this.hoveredBone != null ) {
               this.pressX = touchX;
               // The lift rises from 0 to 0.145 over 250 milliseconds.
               this.liftAnimation = new Tween( 250L, 0.0F, 0.145F );
               DebugLog.log( "GLBoneBox: hovering " + this.hoveredBone );
            }
         }

         if (touch.getAction() == MotionEvent.ACTION_UP || touch.getAction() == MotionEvent.ACTION_CANCEL) {
            // Only ACTION_UP counts as a successful drop; a cancel drops the bone without success.
            this.releaseBone( touch.getAction() == MotionEvent.ACTION_UP );
            this.pressTime = -1L;
            this.hoveredBone = null;
         }

         boolean isMove = touch.getAction() == MotionEvent.ACTION_MOVE;
         if (isMove && this.pressTime >= 0L) {
            // Dragging above the strip starts a drag, but only when the current player can act and
            // a bone is hovered.
            if (touchY > this.top) {
               if (this.game.isCurrentControllable() && this.draggedBone == null && this.hoveredBone != null) {
                  this.draggedBone = this.hoveredBone;
                  this.draggedBone.setMoving(true);
                  this.hud.getBoardView().clearCache( this.draggedBone );
               }
            } else if (this.draggedBone != null && Math.abs(touchX - this.pressX) < this.pieceSpacing * 1.5F) {
               this.releaseBone( false );
            } else if (this.draggedBone == null) {
               // Scrolling clamps at 0: with scrollX at -0.2 and a delta of +0.3, the sum 0.1 sets
               // scrollX to 0. A leftward move that would pass -maxScroll is ignored whole, not
               // clamped. pressX shifts with the scroll so it stays over the same bone.
               float dragDelta = touchX - this.prevX;
               if (this.scrollX + dragDelta >= 0.0F) {
                  this.scrollX = 0.0F;
               } else if (dragDelta > 0.0F || this.scrollX + dragDelta > -this.maxScroll) {
                  this.scrollX += dragDelta;
                  this.pressX += dragDelta;
               }
            }

            if (this.draggedBone != null) {
               this.draggedBone.setPosition(touchX, touchY, 0);
               this.hud.getBoardView().updateTarget(this.draggedBone, touchX, touchY);
            }

            // Updated on every move, so each delta is measured from the previous event.
            this.prevX = touchX;
         }
      }

      return consumed;
   }

   private Bone boneAt( float touchX ) {
      // touchX is in view units and is not made relative to originX. With spacing 0.2, scrollX
      // -0.5 and touchX 0.3, (0.3 + 0.5) / 0.2 = 4 selects index 4; an index past the end,
      // including any index into an empty hand, returns null.
      int boneIndex = (int)(( touchX - this.scrollX ) / this.pieceSpacing );
      CopyOnWriteArrayList sourceBones = this.game.getBones( this.currentSet() );
      return sourceBones.size() > boneIndex?(Bone)sourceBones.get( boneIndex ):null;
   }

   public void releaseBone( boolean success ) {
      if ( this.draggedBone != null ) {
         this.draggedBone.setMoving( false );
         this.hud.getBoardView().dropBone( this.draggedBone, success );
         this.draggedBone = null;
      }

   }

   /**
    * Shows the current player's hand when they can be controlled here, otherwise the local
    * player's.
    */
   private Player currentSet() {
      Player turnPlayer = this.game.getCurrentPlayer();
      return !this.game.isControllable( turnPlayer )?this.game.getLocalPlayer():turnPlayer;
   }

   @Override
   public void onPlayerLeft( Player player ) {}

   @Override
   public void onPassed( Player player ) {}

   @Override
   public void onRoundEnded( DominoGame game, Player winner, int reason ) {}

   @Override
   public void onDrawRequested( Player player, boolean forced ) {}

   @Override
   public synchronized void onBonePlayed( Player player, ScoreEvent move ) {}

   @Override
   public void onRoundWon( Player winner, int reason ) {}

   @Override
   public void onTurnChanged( Player player ) {
      if ( player != null ) {
         this.updateScrollLimits();
         if ( this.game.gameType == GameType.SP_TWO_PLAYERS ) {
            Player[] players = this.game.getPlayers();

            for ( int i = 0; i < players.length; i++ ) {
               if ( players[i] == player ) {
                  this.highlightImage = this.labelImages[i];
               }
            }

            this.highlightMode = true;
         }
      }

   }

   @Override
   public void onBoneDrawn( Player player, Bone bone, boolean forced ) {
      // Runs first so maxScroll reflects the larger hand before the jump below.
      this.updateScrollLimits();
      // Scrolls to the right end so the most recently drawn bones come into view.
      if ( this.maxScroll > 0.0F ) {
         this.scrollX = -this.maxScroll;
      }

   }
}
