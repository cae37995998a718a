/*
 * Fixed result of placing a bone: its board coordinates, slot, bend direction, the bone it refers
 * to, and its order.
 */
package com.galvotix.game;

public class Placement {
	public final float x, y;
	public final int slot;
	public final Dir bendDirection;
	public final Bone bone;
	public final int order;

	public Placement(float x, float y, int slot, Dir bendDir, Bone bone, int order) {
		this.x = x;
		this.y = y;
		this.slot = slot;
		this.bendDirection = bendDir;
		this.bone = bone;
		this.order = order;
	}
}
