/*
 * Holds a direction and two float offsets, one named lead and one trail.
 */
package com.galvotix.game;

public class Offset {
	public final float leadOffset;
	public final Dir direction;
	public final float trailOffset;

	public Offset(final float leadOffset, final Dir direction,
			final float trailOffset) {
		this.leadOffset = leadOffset;
		this.direction = direction;
		this.trailOffset = trailOffset;
	}

}
