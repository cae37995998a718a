/*
 * Four board directions, each with an id and a clockwise angle in degrees, with lookups by id or
 * by angle and rotation of a direction by some degrees.
 */
package com.galvotix.game;

public enum Dir {
	UP(0, 0), RIGHT(1, 90), DOWN(2, 180), LEFT(3, 270);
	public final int mId;
	public final int mDegree;

	private Dir(int id, int degree) {
		mId = id;
		mDegree = degree;
	}

	public int toInt() {
		return mId;
	}

	/**
	 * Returns null for any id outside 0 to 3.
	 */
	public static Dir byInt(int id) {
		Dir type = null;
		for (Dir t : Dir.values()) {
			if (t.toInt() == id) {
				type = t;
				break;
			}
		}
		return type;
	}

	public boolean isOppositDirection(Dir other) {
		switch (other) {
		case UP:
			return this == Dir.DOWN;
		case RIGHT:
			return this == Dir.LEFT;
		case DOWN:
			return this == Dir.UP;
		case LEFT:
			return this == Dir.RIGHT;
		default:
			return false;
		}
	}

	public Dir getNewDir(int degrees) {
		return getDir(mDegree + degrees);
	}

	/**
	 * Brings degrees into 0..360 first, so LEFT.getNewDir(180) becomes 450, then 90, which gives
	 * RIGHT. 360 maps to UP, and any angle not a multiple of 90 returns null.
	 */
	public static Dir getDir(int degrees) {
		while (degrees < 0)
			degrees += 360;
		while (degrees > 360)
			degrees -= 360;

		switch (degrees) {
		case 0:
		case 360:
			return Dir.UP;
		case 90:
			return Dir.RIGHT;
		case 180:
			return Dir.DOWN;
		case 270:
			return Dir.LEFT;
		default:
			return null;
		}
	}

}
