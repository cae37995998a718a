/*
 * Shows short status lines as a stack that scrolls into place and fades out. addMessage only
 * queues text; draw turns queued text into images, frees entries that expired on the previous
 * frame, advances the scroll and fade timers, and draws the lines. Each line fades in over 400 ms
 * once its row reaches y 0 or above, stays opaque until 1900 ms, fades out over 500 ms and is
 * released after 2400 ms.
 */
package com.galvotix.dominoes.gameview;

import android.graphics.Color;

import com.zallevia.opengl2d.BoundType;
import com.zallevia.opengl2d.Scene;
import com.zallevia.opengl2d.TextRenderer;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public class MessageFeed {

	public static final int RIGHT_JUSTIFIED = 0, CENTERED = 1;
	private final TextRenderer textRenderer;
	private int alignment = CENTERED;
	/**
	 * Negative while new lines slide in: each new line subtracts one line height (0.07705) and
	 * elapsed time adds it back until it clamps at 0.
	 */
	private float scrollY = 0;
	/**
	 * -1 means no timing yet, so the next draw's delta is 0.
	 */
	private long lastMillis = -1;
	private ArrayList entries = new ArrayList();
	/**
	 * Entries released at the start of the next draw, after being drawn one last time.
	 */
	private ArrayList expired = new ArrayList();
	private ArrayList pending = new ArrayList();

	public MessageFeed(Scene hud) {

		textRenderer = new TextRenderer();
		textRenderer.setStyle(.067f / hud.getViewHeight() * hud.getScreen().getHeight() * 1.3f,
				Color.WHITE, true);
	}

	public synchronized void releaseEntries(GL10 gl) {
		pending.clear();
		// removeAll before addAll puts each live entry into expired exactly once, so no image is
		// released twice.
		expired.removeAll(entries);
		expired.addAll(entries);
		entries.clear();
		for(Iterator it = expired.iterator(); it.hasNext();)
			((FeedEntry) it.next()).image.release(gl);
		expired.clear();
	}

	public synchronized void addMessage(String msg) {
		pending.add(msg);
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public synchronized void draw(GL10 gl) {
		FeedEntry entry;
		String info;

		for(Iterator iter = pending.iterator(); iter.hasNext();) {

			info = (String) iter.next();
			entry = new FeedEntry(this, textRenderer.createImage(gl, info, BoundType.HEIGHT,
					.067f));

			// new entries added at beginning on list, making it easier to
			// identify and remove expired items
			entries.add(0, entry);
			scrollY -= .07705f;

			if(entries.size() == 1)
				// restart timing for the first entry
				lastMillis = -1;
		}

		pending.clear();

		for(Iterator it = expired.iterator(); it.hasNext();) {
			FeedEntry old = (FeedEntry) it.next();
			old.image.release(gl);
			entries.remove(old);
		}

		expired.clear();

		if(entries.size() == 0)
			return;

		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Delta is elapsed time in 400 ms units, and scrolling moves 0.067 per 0.4 delta; for
		// example 160 ms gives delta 0.4 and scrolls 0.067.
		float delta = lastMillis >= 0 ? (float) (System.currentTimeMillis() - lastMillis) / 400
				: 0;

		lastMillis = System.currentTimeMillis();

		scrollY += delta / .4f * .067f;
		
		
		if(scrollY > 0)
			scrollY = 0;

		gl.glPushMatrix();
		gl.glTranslatef(0, scrollY, 0);

		// lineY starts at scrollY and grows by one line height per entry, so a line starts timing
		// only when its row reaches 0.
		float lineY = scrollY;
		for(Iterator iter = entries.iterator(); iter.hasNext();) {
			entry = (FeedEntry) iter.next();

			// if onscreen
			if(lineY >= 0 && entry.startTime == -1)
				entry.startTime = System.currentTimeMillis();
			
			if(entry.startTime != -1) {
				long elapsed = lastMillis - entry.startTime;

				if(elapsed > 1500 + 500 + 400)
					expired.add(entry);
				else if(elapsed > 1500 + 400)
					entry.alpha = 1f - ((elapsed - 1500 - 400) / 500.0f);
				else if(elapsed > 0 && elapsed <= 400)
					entry.alpha = elapsed / 400.0f;
			}
			
			if(alignment == RIGHT_JUSTIFIED) {
				gl.glPushMatrix();
				// Right-justified lines are shifted by their own right extent, which aligns their
				// edges at the feed's anchor.
				gl.glTranslatef(entry.image.getRight(), 0, 0);
			}
			
			gl.glColor4f(1, 1, 1, entry.alpha);
			entry.image.draw(gl);

			if(alignment == RIGHT_JUSTIFIED) 
				gl.glPopMatrix();
						
			gl.glTranslatef(0, .07705f, 0);
			lineY += .07705f;
		}

		// Restores opaque white so drawing after the feed is not tinted by the last entry's alpha.
		gl.glColor4f(1, 1, 1, 1);
		gl.glPopMatrix();

	}

}
