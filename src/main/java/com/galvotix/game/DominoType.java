/*
 * Game variants with numeric ids. byInt returns null for an unknown id, and only MUGGINS reports a
 * spinner.
 */
package com.galvotix.game;

public enum DominoType {
	DRAW(0), BLOCK(1), MUGGINS(2);
	private final int mId;

	private DominoType(int id) {
		mId = id;
	}

	public int toInt() {
		return mId;
	}

	public static final DominoType byInt(int id) {
		DominoType type = null;
		for (DominoType t : DominoType.values()) {
			if (t.toInt() == id) {
				type = t;
				break;
			}
		}
		return type;
	}

	public boolean hasSpinner() {
		return this == MUGGINS;
	}
}
