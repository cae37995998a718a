/*
 * Game states with numeric ids. byInt maps an id back to its state and returns null for an unknown
 * id.
 */
package com.galvotix.game;

public enum GameStatus {
	RUNNING(0), ROUND_ENDED(1), ENDED(2), LOADING(3);
	private final int mId;

	private GameStatus(int id) {
		mId = id;
	}

	public int toInt() {
		return mId;
	}

	public static GameStatus byInt(int id) {
		GameStatus type = null;
		for (GameStatus t : GameStatus.values()) {
			if (t.toInt() == id) {
				type = t;
				break;
			}
		}
		return type;
	}

}
