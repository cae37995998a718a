/*
 * Shows queued text messages one at a time over an icon, each for 3.5 seconds. enqueue and draw
 * are synchronized on the same queue, so messages can be added between frames; draw takes the next
 * message only when none is showing, and frees a message's text image once its time is up.
 */
package com.galvotix.dominoes.gameview;

import android.content.Context;

import com.zallevia.opengl.TextureLoader;
import com.zallevia.opengl.TiledPlane;
import com.zallevia.opengl2d.BoundType;
import com.zallevia.opengl2d.GLImage;
import com.zallevia.opengl2d.TextRenderer;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class MessageBanner {
   private final TextRenderer font;
   private GLImage currentText;
   private TiledPlane icon;
   private Vector pending;
   private float originX;
   private float originY;
   private float textY;
   private float offsetY;
   private float textSize;
   private long shownAt;

   public MessageBanner(GL10 gl, Context ctx, float rightEdge, float screenHeight, float scaleX, int resId) {
      this.font = new TextRenderer();
      this.pending = new Vector();
      this.shownAt = 0L;
      this.icon = new TiledPlane(ctx, gl, TextureLoader.loadBitmap(ctx, resId),
         128, BoundType.WIDTH, scaleX);
      // Text is 27.5% of the icon height.
      this.textSize = this.icon.getHeight() * 0.275F;
      this.font.setStyle(20.0F, -1);
      this.originX = this.icon.getWidth() / 2.0F + rightEdge;
      this.originY = this.icon.getHeight() / 2.0F + screenHeight;
      this.textY = this.originY + this.icon.getHeight() * 0.16F;
   }

   public synchronized void draw(GL10 gl) {
      if (this.currentText == null && !this.pending.isEmpty()) {
         String nextMessage = (String)this.pending.remove(0);
         // Messages longer than 23 characters are cut to 21 characters plus "...", so a
         // 30-character message becomes 24.
         if (nextMessage.length() > 23) {
            nextMessage = nextMessage.substring(0, 21) + "...";
         }

         this.currentText = this.font.createImage(nextMessage, BoundType.HEIGHT, this.textSize);
         this.shownAt = System.currentTimeMillis();
      }

      if (this.currentText != null) {
         gl.glPushMatrix();
         gl.glTranslatef(this.originX, this.originY + this.offsetY, 0.0F);
         this.icon.draw(gl);
         gl.glTranslatef(0.0F, this.textY - this.originY, 0.0F);
         this.currentText.draw(gl);
         gl.glPopMatrix();
         // Timed from when the message first appeared; the next queued message shows on the
         // following draw call.
         if (this.shownAt + 3500L < System.currentTimeMillis()) {
            this.currentText.release(gl);
            this.currentText = null;
         }
      }

   }

   public void release(GL10 gl) {
      this.icon.unload(gl);
      if (this.currentText != null) {
         this.currentText.release(gl);
      }

   }

   public synchronized void enqueue(String displayMessage) {
      this.pending.add(displayMessage);
   }
}
