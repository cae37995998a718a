/*
 * Holds one domino tile: its two pip values, board position and layer, play and visibility flags,
 * the bone it attaches to, and up to three Tweens for x, y and scale. The animated getters add a
 * Tween's current value to the stored position, or to a base scale of 1, and drop the Tween once
 * it has finished. Static helpers give the gap between tiles for a rotation in degrees.
 */
package com.galvotix.game;

import com.zallevia.general.Tween;

public class Bone {
	private float posX, posY;
	private int layer;
	private boolean selected = false, played = false;
	private Bone attachedTo = null;
	private Dir attachDir = null;
	private Tween animations[] = new Tween[3];// x, y, scale
	private boolean moving = false;
	private boolean visible = true;
	public final int pipsA, pipsB;

	public Bone(int pipsA, int pipsB) {
		this.pipsA = pipsA;
		this.pipsB = pipsB;

	}

	/**
	 * Clears the layer, the attachment and the moving and visible flags, but leaves the position,
	 * the played flag and any pending animations as they are.
	 */
	public void reset() {
		layer = 0;
		moving = false;
		visible = true;
		attachDir = null;
		attachedTo = null;
	}

	public boolean isDouble() {
		return pipsA == pipsB;
	}

	/**
	 * Ranks bones: any bone beats null, and a double beats a non-double. Otherwise a larger or
	 * equal pip sum wins, so ties return true, and 2-5 against 4-3 gives true both ways. 3-3
	 * against 6-1 is true although its sum is lower.
	 */
	public boolean isBetterThan(Bone b) {
		if (b == null) {
			return true;
		}
		if (isDouble() && !b.isDouble()) {
			return true;
		}
		if (!isDouble() && b.isDouble()) {
			return false;
		}
		if (getPipSum() < b.getPipSum()) {
			return false;
		}
		return true;
	}

	public void attachTo(Bone b, Dir dir) {
		attachedTo = b;
		attachDir = dir;
	}

	public Dir getAttachDir() {
		return attachDir;
	}

	public void setPosition(float x, float y, int layer) {
		this.posX = x;
		this.posY = y;
		this.layer = layer;
	}

	public void setMoving(boolean moving) {
		this.moving = moving;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setPlayed(boolean played) {
		this.played = played;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	/**
	 * Treats the X tween's current value as an offset from posX. With no tween, or after a
	 * finished one has been returned once, the plain position is used.
	 */
	public float getAnimatedX() {
		Tween anim = pollAnimation(0);
		return anim == null ? posX : posX + anim.currentValue();
	}

	public float getAnimatedY() {
		Tween anim = pollAnimation(1);
		return anim == null ? posY : posY + anim.currentValue();
	}

	public float getScale() {
		Tween anim = pollAnimation(2);
		return anim == null ? 1f : 1f + anim.currentValue();
	}

	public int getLayer() {
		return layer;
	}

	public boolean isPlayed() {
		return played;
	}

	public boolean isMoving() {
		return moving;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * A bone is blank only when both halves hold -1.
	 */
	public boolean isBlank() {
		return pipsA == -1 && pipsB == -1;
	}

	public int getPipSum() {
		return pipsA + pipsB;
	}

	public void setAnimX(Tween anim) {
		animations[0] = anim;
	}

	public void setAnimScale(Tween anim) {
		animations[2] = anim;
	}

	public void setAnimY(Tween anim) {
		animations[1] = anim;
	}

	public String toString() {
		return "B" + pipsA + "-" + pipsB;
	}

	public boolean hasPip(int pip) {
		return pipsA == pip || pipsB == pip;
	}

	/**
	 * Brings dir into 0..360 by adding or subtracting 360, so -90 becomes 270 and gives .08, while
	 * 0 and 180 give .04. 360 itself and any angle that is not a multiple of 90 give 0.
	 */
	public static float getTileGapX(int dir) {
		while (dir < 0 || dir > 360) {
			dir += -360 * Math.signum(dir);
		}
		switch (dir) {
		case 0:
		case 180:
			return .04f;
		case 90:
		case 270:
			return .08f;
		default:
			return 0;
		}
	}

	/**
	 * Mirrors getTileGapX with the two gaps swapped: 0 and 180 give .08, and 90 and 270 give .04.
	 */
	public static float getTileGapY(int dir) {
		while (dir < 0 || dir > 360) {
			dir += -360 * Math.signum(dir);
		}
		switch (dir) {
		case 0:
		case 180:
			return .08f;
		case 90:
		case 270:
			return .04f;
		default:
			return 0;
		}
	}

	// a finished animation is still returned once, then dropped
	private Tween pollAnimation(int dim) {
		Tween anim = animations[dim];
		if (anim != null) {
			if (anim.isFinished()) {
				animations[dim] = null;
			}
		}
		return anim;
	}

}
