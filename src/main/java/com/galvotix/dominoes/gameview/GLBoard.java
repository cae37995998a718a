package com.galvotix.dominoes.gameview;

import android.content.Context;
import android.view.MotionEvent;

import com.zallevia.opengl.MeshBuffers;
import com.zallevia.opengl.TextureLoader;
import com.zallevia.opengl.TouchListener;
import com.zallevia.opengl2d.BoundType;
import com.zallevia.opengl2d.Scene;
import com.zallevia.opengl2d.SpriteFactory;
import com.galvotix.dominoes.DebugLog;
import com.galvotix.dominoes.R;
import com.galvotix.game.Bone;
import com.galvotix.game.DominoGame;
import com.galvotix.game.Placement;
import com.galvotix.game.Player;

import javax.microedition.khronos.opengles.GL10;

/**
 * Helper class for drawing and moving gameboard
 */
public class GLBoard implements TouchListener
{
    /**
     * Main screen
     */
    private final Scene screen;
    /**
     * Game instance
     */
    private final DominoGame game;
    /**
     * Gameboard tiles
     */
    private MeshBuffers pieceMesh;
    /**
     * Mesh instance for drawing pips on tiles
     */
    private MeshBuffers pipMesh;
    /**
     * Textures for pip sprites
     */
    private int pipTextures[];
    /**
     * faded tile texture
     */
    private final int fadedTexture;
    /**
     * Yellow tile texture when player wants to attach the bone here
     */
    private final int selectedTexture;
    /**
     * Initial offsets
     */
    private final float originX, originY;
    /**
     * Current board offsets
     */
    private float offsetX, offsetY, maxOffset;
    /**
     * Current bone positions while a player moves a tile
     */
    private Placement placements[] = null;
    /**
     * Bone that is being moved
     */
    private Bone cachedBone = null;
    /**
     * Current placement target
     */
    private Placement targetPlacement = null;
    /**
     * Current Pinch to zoom start length
     */
    private float pinchStart = -1;
    /**
     * Scale at the moment user clicks 2nd finger
     */
    private float pinchBaseScale = 1.0f;
    /**
     * Screen scale when user zooms
     */
    private float scale = 1.0f;

    /**
     * Last touch x and y
     */
    private float lastX, lastY;

    /**
     * Creates helper object for a gameboard rendered on screen
     * @param gl - gl context
     * @param screen - parent screen instance
     * @param game - game to instantiate gameboard for
     * @param context - android activity context
     * @param x - first tile x position
     * @param y - first tile y position
     */
    public GLBoard(GL10 gl, Scene screen, DominoGame game, Context context,
                   float x, float y)
    {
        this.screen = screen;
        this.game = game;
        this.originX = x;
        this.originY = y;

        // Runs with offsets at 0 and scale 1, so that maxOffset is set before the first touch.
        clampOffsets();

        //load tiles
        pieceMesh = SpriteFactory.createSprite(gl, context, R.drawable.piece_small_32, BoundType.WIDTH, 0.1104f);
        pipMesh = SpriteFactory.createSprite(gl, context, R.drawable.pips_1_32, BoundType.WIDTH, 0.072f);
        fadedTexture = TextureLoader.loadTexture(gl, context, R.drawable.piece_small_faded_32);
        selectedTexture = TextureLoader.loadTexture(gl, context, R.drawable.piece_small_selected_32);

        //get pip textures
        pipTextures = new int[]{pipMesh.getTexture(),
                TextureLoader.loadTexture(gl, context, R.drawable.pips_2_32),
                TextureLoader.loadTexture(gl, context, R.drawable.pips_3_32),
                TextureLoader.loadTexture(gl, context, R.drawable.pips_4_32),
                TextureLoader.loadTexture(gl, context, R.drawable.pips_5_32),
                TextureLoader.loadTexture(gl, context, R.drawable.pips_6_32)
        };

    }

    /**
     * Releases all graphical objects
     * @param gl - gl context
     */
    public void release(GL10 gl)
    {
        // Every pip texture is deleted, including pipMesh's own texture, which is entry 0.
        gl.glDeleteTextures(pipTextures.length, pipTextures, 0);
        // fadedTexture and selectedTexture were loaded separately, so they are deleted separately
        // here.
        gl.glDeleteTextures(2, new int[] {fadedTexture, selectedTexture}, 0);

        pieceMesh.release(gl);
        pipMesh.release(gl);
    }

    /**
     * Board draw function
     * @param gl - gl context
     */
    public void draw(GL10 gl)
    {
        gl.glPushMatrix();

        //set origins
        gl.glTranslatef(originX + offsetX, originY + offsetY, 0);

        if (scale != 1)
        {
            gl.glScalef(scale, scale, scale);
        }

        // With modulate mode, the alpha set by glColor4f in drawPiece and drawPips fades the
        // textures.
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        pieceMesh.bindArrays(gl);   // Point To The Vertex Buffer

        //draw place indicators
        Placement[] _placements = placements;
        if (_placements != null)
        {
            gl.glPushMatrix();

            float lastX = 0, lastY = 0;
            for (Placement pl : _placements)
            {
                // Translations add up inside one pushed matrix, so each step moves only by the
                // change from the previous placement.
                gl.glTranslatef(pl.x - lastX, pl.y - lastY, 0);
                lastX = pl.x;
                lastY = pl.y;

                gl.glPushMatrix();

                // The slot value is used as a rotation angle in degrees.
                gl.glRotatef(pl.slot, 0, 0, 1);
                if (pl == targetPlacement)
                    pieceMesh.bindTextureId(gl, selectedTexture);
                else
                    pieceMesh.bindTextureId(gl, fadedTexture);

                // Draw all of the triangles to the screen.
                pieceMesh.drawElements(gl);

                gl.glPopMatrix();
            }

            gl.glPopMatrix();
        }
        pieceMesh.unbindBuffers(gl);

        //draw played bones
        Bone bones[] = game.getAllBones();

        // The array is sized before the null check, so a null bones array throws here and the
        // check below never helps.
        float cords[] = new float[bones.length * 2];

        if (bones != null)
        {
            gl.glPushMatrix();

            pieceMesh.bindArrays(gl);
            pieceMesh.bindTexture(gl);

            // px and py are not reset after the piece loop, so the pip loop continues from the
            // last bone's position, which the matrix still holds.
            float px = 0, py = 0;  //draw each bone

            for (int i = 0; i < bones.length; i++)
            {
                final Bone b = bones[i];
                // Bones without an attach direction are not on the board and are skipped in both
                // loops; their cords entries stay 0.
                if (b.getAttachDir() == null)
                    continue;

                float x = b.getAnimatedX();
                float y = b.getAnimatedY();
                cords[i * 2] = x;
                cords[i * 2 + 1] = y;

                gl.glTranslatef(x - px, y - py, 0);

                drawPiece(gl, b);

                px = x;
                py = y;
            }

            pieceMesh.unbindBuffers(gl);

            //then draw pips
            pipMesh.bindArrays(gl);

            for (int i = 0; i < bones.length; i++)
            {
                final Bone b = bones[i];
                if (b.getAttachDir() == null)
                    continue;

                gl.glTranslatef(cords[i * 2] - px, cords[i * 2 + 1] - py, 0);
                px = cords[i * 2];
                py = cords[i * 2 + 1];
                drawPips(gl, b);
            }

            pipMesh.unbindBuffers(gl);

            gl.glPopMatrix();
        }

        gl.glPopMatrix();
    }

    /**
     * Renders piece at current canvas state
     */
    private void drawPiece(GL10 gl, Bone bone)
    {
        gl.glPushMatrix();

        // The layer value is used as a rotation angle in degrees.
        if (bone.getLayer() != 0)
        {
            gl.glRotatef(bone.getLayer(), 0, 0, 1);
        }

        float scale = bone.getScale();
        // The bone's scale sets its alpha, not its size; white is restored afterwards so that
        // later draws are not faded.
        if (scale != 1)
            gl.glColor4f(1, 1, 1, scale);

        // Draw all of the triangles to the screen.
        pieceMesh.drawElements(gl);

        if (scale != 1)
            gl.glColor4f(1, 1, 1, 1);

        gl.glPopMatrix();
    }

    /**
     * Renders pips for a bone at current canvas state
     */
    private void drawPips(GL10 gl, Bone bone)
    {
        gl.glPushMatrix();

        float scale = bone.getScale();
        if (scale != 1)
            gl.glColor4f(1, 1, 1, scale);

        if (bone.getLayer() != 0)
        {
            gl.glRotatef(bone.getLayer(), 0, 0, 1);
        }

        // The A half is drawn 0.04 above the centre and the B half 0.04 below, since -0.08 moves
        // down from +0.04.
        gl.glTranslatef(0, 0.04f, 0);

        // A value of 0 draws no pips; values 1 to 6 map to pipTextures[0] to [5].
        if (bone.pipsA > 0)
            drawPipValue(gl, bone.pipsA);

        gl.glTranslatef(0, -0.08f, 0);

        if (bone.pipsB > 0)
            drawPipValue(gl, bone.pipsB);

        if (scale != 1)
            gl.glColor4f(1, 1, 1, 1);

        gl.glPopMatrix();
    }

    /**
     * Draws number of pips for one bone side
     *
     * @param pips - number of pips
     */
    public void drawPipValue(GL10 gl, int pips)
    {
        // Pips must be between 1 and 6, or the array index goes out of bounds.
        pipMesh.bindTextureId(gl, pipTextures[pips - 1]);
        pipMesh.drawElements(gl);
    }

    public void clearCache(Bone bone)
    {
        cachedBone = null;
    }

    /**
     * Updates placements and handles current finger position
     *
     * @param b - currently draged bone
     * @param x - x coord of a finger
     * @param y - y coord of a finger
     */
    public void updateTarget(Bone b, float x, float y)
    {
        // Placements are fetched again only when the dragged bone changes or after dropBone has
        // cleared them.
        if (placements == null || cachedBone != b)
        {
            placements = game.getBonePositions(b);
            cachedBone = b;
        }

        Placement target = null;
        // The finger position is changed into board space, without the origin and pan offset.
        final float ix = x - originX - offsetX;
        final float iy = y - originY - offsetY;
        float minDist = Float.MAX_VALUE;
        final Placement[] _placements = placements;
        if (_placements != null)
        {
            for (Placement pl : _placements)
            {
                // Placements are scaled to match the zoom, but the finger position is not divided
                // by scale.
                final float acx = (pl.x * scale) - ix;
                final float acy = (pl.y * scale) - iy;
                final float dist = (float) Math.sqrt(acx * acx + acy * acy);
                
                // Takes the nearest placement within 0.42 board units; beyond that, nothing is a
                // target.
                if (dist < (0.42f) && dist < minDist)
                {
                    minDist = dist;
                    target = pl;
                }
            }
        }
        if (target != null)
        {
            targetPlacement = target;
        }
        else
        {
            targetPlacement = null;
        }
    }

    /**
     * Called when player stops touching screen to drop the bone
     *
     * @param b - bone being dragged
     */
    public void dropBone(Bone b, boolean sync)
    {
        Player localPlayer = game.getCurrentPlayer();
        final Placement tar = targetPlacement;
        // A bone is played only when synced, the current player exists, and a target is selected;
        // drag state is cleared in every case.
        if (localPlayer != null &&
            game.isCurrentPlayer(localPlayer) &&
            sync && tar != null)
        {
            game.getQueue().queueBonePlacement(localPlayer, b, tar);
        }
        placements = null;
        targetPlacement = null;
        cachedBone = null;
    }

    public MeshBuffers getPipMesh()
    {
        return pipMesh;
    }

    /**
     * Touch event detection
     *
     * @param event - touch event
     */
    @Override
    public boolean onTouch(MotionEvent event)
    {
        boolean consumed = false;

        if (event.getPointerCount() == 1)
        {
            //handle scrolling
            float x = screen.getViewWidth() * (event.getX() / screen.getScreen().getWidth());
            float y = screen.getViewHeight() * ((screen.getScreen().getHeight() - event.getY())
                      / screen.getScreen().getHeight());

            if (event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_MOVE)
            {
                // A drag that follows a pinch restarts from the current point, so the board does
                // not jump.
                if (pinchStart != -1)
                {
                    //user slipped to pinch
                    pinchStart = -1;
                    lastX = 0;
                    lastY = 0;
                }

                // Zero is used as "no previous point", so a touch exactly at x or y = 0 does not
                // pan.
                if (lastX != 0 && lastY != 0)
                {
                    //get the X,Y of start and stop of the movement
                    float diffX = x - lastX;
                    float diffY = y - lastY;

                    offsetX += diffX;
                    offsetY += diffY;
                    
                    clampOffsets();

                    DebugLog.debug("GLBoard: diff x " + offsetX + " y " + offsetY);
                }

                lastX = x;
                lastY = y;
                consumed = true;
            }
            else if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                //cancel scrolling
                lastX = 0;
                lastY = 0;
                pinchStart = -1;
            }
        }
        else
        {
            //handle zooming
            float pointerCoords[][] = new float[2][2];

            // Only the first two pointers count; any extra fingers are ignored.
            for (int i = 0; i < 2; i++)
            {
                pointerCoords[i][0] = event.getX(i);
                pointerCoords[i][1] = event.getY(i);
            }

            float x_dist = pointerCoords[0][0] - pointerCoords[1][0];
            float y_dist = pointerCoords[0][1] - pointerCoords[1][1];

            float e_dist = (float) Math.sqrt(x_dist * x_dist + y_dist * y_dist);

            // The first multi-touch event records the base distance; later ones scale by its
            // ratio. For example, a base of 200 px at scale 1 with a new distance of 300 px gives
            // 1.5.
            if (pinchStart > 0)
            {
                float newScale = (e_dist / pinchStart) * pinchBaseScale;
                // Zoom is kept between 1 and 2.
                if (newScale >= 1 && newScale <= 2)
                    scale = newScale;
                else if (newScale > 2)
                    scale = 2;
                else
                    scale = 1;
                
                clampOffsets();
            }
            else
            {
                pinchStart = e_dist;
                pinchBaseScale = scale;
            }

            consumed = true;
        }

        return consumed;
    }

    private void clampOffsets()
    {
        // The pan limit is half the view width times the scale; the same limit applies to x and y.
        // For example, a view width of 4 at scale 1.5 gives 3.
        maxOffset = (screen.getViewWidth() / 2.0f) * scale;
        
        if (Math.abs(offsetX) > maxOffset)
        {
            offsetX = maxOffset * Math.signum(offsetX);
        }
        
        if (Math.abs(offsetY) > maxOffset)
        {
            offsetY = maxOffset * Math.signum(offsetY);
        }
    }

    /**
     * Resets offsets to default (0)
     */
    public void resetOffsets()
    {
        // maxOffset is not recomputed here; with both offsets at 0 it does not need to be.
        offsetX = 0;
        offsetY = 0;
    }

    /**
     * Returns current x offset
     */
    public float getOffsetX()
    {
        return offsetX;
    }

    /**
     * Returns current y offset
     */
    public float getOffsetY()
    {
        return offsetY;
    }
}
