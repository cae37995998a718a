package com.galvotix.game.ai;

public enum BotLevel {
	EASY(0,.85f), MEDIUM(1,.35f), HARD(2,.0f);
	
	private final int mId;
	private final float mFactRand;
	
	/**
	 * @param id
	 * @param factRand - 0..1. Probability for choosing a random bone instead of the best one
	 */
	private BotLevel(int id, float factRand) { mId=id; mFactRand=factRand; }
	
	public int toInt() { return mId; }
	public float getFact() { return mFactRand; }
	
	/**
	 * Linear search over the constants; returns null for an unknown id, so callers that chain
	 * getFact() will throw.
	 */
	public static BotLevel byInt(final int id) {
		for (BotLevel level:values())
			if (level.toInt() == id) return level;
		return null;
	}
}
