/*
 * Holds one feed message's text image with its fade state, unstarted (-1) and fully transparent at
 * first.
 */
package com.galvotix.dominoes.gameview;

import com.zallevia.opengl2d.GLImage;

class FeedEntry {
	
	public FeedEntry(MessageFeed owner, GLImage image) {
		this.owner = owner; 
		startTime = -1; 
		alpha = 0f;
		this.image = image; 
	}
	
	final MessageFeed owner;
	public long startTime;
	public float alpha;
	public final GLImage image;
}
