/*
 * Per-player state: id and name, total and last-round points, a move count, a finished flag, and
 * an optional bot strategy.
 */
package com.galvotix.game;

import com.zallevia.mpclient.PlayerInfo;
import com.galvotix.game.ai.BotAlgorithm;

public class Player {
	private int points = 0, roundPoints = 0, moves = 0, wins = 0;
	public final long playerId;
	public final String playerName;
	/**
	 * Volatile, so a strategy set on one thread is seen at once by others.
	 */
	private volatile BotAlgorithm strategy = null;
	private boolean finished = false;

	public Player(long id, String name) {
		playerId = id;
		playerName = name;
	}

	public Player(PlayerInfo pi) {
		this(pi.mPlayerId, pi.mPlayerName);
	}

	/**
	 * Adds to the running total, while setRoundPoints overwrites the round figure, which is why
	 * round scoring calls both.
	 */
	public void addPoints(int points) {
		this.points += points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setRoundPoints(int roundPoints) {
		this.roundPoints = roundPoints;
	}

	public int getPoints() {
		return points;
	}

	public int getRoundPoints() {
		return roundPoints;
	}

	public void incrementMoves() {
		moves++;
	}

	public boolean hasStrategy() {
		return strategy != null;
	}

	public BotAlgorithm getStrategy() {
		return strategy;
	}

	public void setStrategy(BotAlgorithm strategy) {
		this.strategy = strategy;
	}

	public void setFinished() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public int getWins() {
		return wins;
	}

	public String toString() {
		return "\"" + playerName + "\" (" + playerId + ")";
	}
}
