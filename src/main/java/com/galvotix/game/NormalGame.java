/*
 * Draw and Block variant with plain left and right branches. Placing a bone scores nothing, and at
 * round end the given player gets the raw pip total of every other player's hand. Only the DRAW
 * type lets a player draw, and only when the player holds no playable bone.
 */
package com.galvotix.game;

import com.zallevia.general.Logger;
import com.zallevia.mpclient.GameType;

public class NormalGame extends DominoGame {

	private static final Dir directions[] = { Dir.LEFT, Dir.RIGHT };

	public NormalGame(GameType gameType, DominoType dominoType,
			Player[] players, Player firstPlayer, int winPoints) {
		super(gameType, dominoType, players, firstPlayer, winPoints);
		// Any type other than BLOCK or DRAW is logged as an error, but construction still
		// completes.
		switch (dominoType) {
		case BLOCK:
		case DRAW:
			break;
		default:
			Logger.error(getTag(), "GameNormal: wrong DominoType");

		}
	}

	@Override
	public void onBonePlaced(Player player, Bone bone) {

	}

	@Override
	public BoneTree createBoneTree(Bone root, Dir dir) {
		return new SpinnerBoneTree(this, root, dir);
	}

	@Override
	public Dir[] getDirections() {
		return directions;
	}

	@Override
	protected void awardRoundPoints(Player player) {
		Player[] players = getPlayers();
		int score = 0;
		if (player == null) {
			Logger.info(getTag(), "GameNormal: playerPipsMin null");
		} else {
			int sum = 0;
			for (int i = 0; i < players.length; i++) {
				if (players[i] != player) {
					sum += countPips(players[i]);
				}
			}
			// The sum is used unrounded, and a negative total is clamped to 0.
			score = sum >= 0 ? sum : 0;
			player.setRoundPoints(score);
			player.addPoints(score);
			Logger.info(getTag(), "GameNormal: " + player + " receives " + score
					+ " score");
		}
	}

	@Override
	public boolean canDraw(Player p) {
		boolean canDraw = false;
		switch (dominoType) {
		case DRAW:
			canDraw = p != null && !hasPlayableBone(p);
			break;
		case BLOCK:
			break;
		case MUGGINS:
			break;
		}
		return canDraw;
	}

}
