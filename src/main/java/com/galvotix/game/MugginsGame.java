/*
 * Muggins variant. After each placement it recounts the open ends of the layout and awards that
 * count to the placer when it is a multiple of five. At round end it awards the other players'
 * pips, rounded to five. When a double is played while the first bone is not a double, the layout
 * is rebuilt with that double as its root. Once both sides of a double spinner hold bones, UP and
 * DOWN branches are added.
 */
package com.galvotix.game;

import com.zallevia.general.Logger;
import com.zallevia.general.Tween;
import com.zallevia.mpclient.GameType;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class MugginsGame extends DominoGame {

	private static final Dir spinnerDirections[] = { Dir.LEFT, Dir.RIGHT };

	/**
	 * Filled by computeScores with the points of each branch, indexed by Dir id, and their total.
	 */
	private int scoresByDir[] = new int[4], roundScore = 0;

	public MugginsGame(GameType gameType, Player[] players, Player firstPlayer,
			int winPoints) {
		super(gameType, DominoType.MUGGINS, players, firstPlayer, winPoints);
	}

	private boolean isSpinnerDouble() {
		Bone spinner = getFirstBone();
		return spinner != null ? spinner.isDouble() : false;
	}

	/**
	 * Each branch scores its open pips, doubled when its tail is a double, and with a double
	 * spinner an empty branch is skipped. Take a 5-5 spinner with empty LEFT and RIGHT branches
	 * and no UP or DOWN: both sides are skipped, then UP and DOWN score 5 each, for a total of 10.
	 */
	public void computeScores() {
		int scores[] = new int[4];
		int roundScore = 0;
		for (BoneTree bt : boneTrees) {
			if (bt != null) {
				Dir dir = bt.getDir();
				int points = bt.getOpenPips();
				if (!bt.isEmpty() && bt.getTail().isDouble()) {
					points *= 2;
				}
				if (!isSpinnerDouble() || !bt.isEmpty()) {
					scores[dir.toInt()] = points;
					roundScore += points;
				}
			}
		}
		// Until UP and DOWN branches exist, a double spinner counts both its halves, which adds
		// its full pip sum to the total.
		if (boneTrees[Dir.UP.toInt()] == null
				&& boneTrees[Dir.DOWN.toInt()] == null && isSpinnerDouble()) {
			Bone spinner = getFirstBone();
			scores[Dir.UP.toInt()] = spinner.pipsA;
			scores[Dir.DOWN.toInt()] = spinner.pipsB;
			roundScore += spinner.getPipSum();
		}
		this.roundScore = roundScore;
		scoresByDir = scores;
	}

	@Override
	public void onBonePlaced(Player player, Bone bone) {
		// The rebuild list holds the bones of the side that contains the double, from last to
		// first, then the old first bone, then the other side in stored order. dir is set to the
		// side opposite the one holding the double.
		if (!isSpinnerDouble() && bone.isDouble()) {
			Bone spinner = getFirstBone();
			Dir dir = Dir.RIGHT;
			ArrayList<Bone> chosen = new ArrayList<Bone>();
			if (spinner == bone) {
				chosen.add(bone);
			} else {
				BoneTree left = getBoneTreeByDir(Dir.LEFT);
				BoneTree right = getBoneTreeByDir(Dir.RIGHT);
				CopyOnWriteArrayList<Bone> bones = null;
				// store bones that lay on one side of the spinner
				if (left.getBones().contains(bone)) {
					bones = left.getBones();
					dir = Dir.RIGHT;
				} else {
					bones = right.getBones();
					dir = Dir.LEFT;
				}
				for (int i = bones.size() - 1; i >= 0; i--) {
					chosen.add(bones.get(i));
				}
				// spinner
				chosen.add(spinner);
				// other side
				bones = (dir == Dir.LEFT ? left : right).getBones();
				for (int i = 0; i < bones.size(); i++) {
					chosen.add(bones.get(i));
				}
			}
			Logger.info(getTag(), "GameMuggins: realign bones");
			// resetBones runs before re-placing, and each bone's played flag is cleared so that
			// every bone goes through putBone again.
			resetBones();
			for (int i = 0; i < chosen.size(); i++) {
				Bone b = chosen.get(i);
				b.setPlayed(false);
				if (i == 0) {
					// The first slot is always filled by the placed double with no placement,
					// which makes it the new root. Later bones get a placement in direction dir.
					putBone(null, bone);
				} else {
					BoneTree bt = getBoneTreeByDir(dir);
					Placement placement = bt.computePlacement(b);
					// The offset is the new position minus the old one. Each tween gets -offX or
					// -offY and 0, and because getAnimatedX adds the tween value to the new
					// position, a value of -offX draws the bone at its old spot.
					float offX = placement.x - b.getPosX();
					float offY = placement.y - b.getPosY();
					b.setAnimX(new Tween(500, -offX, 0));
					b.setAnimY(new Tween(500, -offY, 0));
					putBone(placement, b);
				}
			}
		}

		if (isSpinnerDouble()) {
			BoneTree left = getBoneTreeByDir(Dir.LEFT);
			BoneTree right = getBoneTreeByDir(Dir.RIGHT);
			BoneTree up = getBoneTreeByDir(Dir.UP);
			if (!left.isEmpty() && !right.isEmpty() && up == null) {
				// Both new branches are rooted at the right branch's root.
				addBoneTree(createBoneTree(right.getRoot(), Dir.UP));
				addBoneTree(createBoneTree(right.getRoot(), Dir.DOWN));
				Logger.info(getTag(),
						"GameMuggins: both sides of spinner used, allow UP/DOWN");
			}
		}

		computeScores();
		// Only totals divisible by five score, so 15 gives 15 and 12 gives 0.
		int score = MugginsGame.fivesScore(getRoundScore());
		if (score > 0) {
			setPlayerScore(player, score);
			Logger.info(getTag(), "GameMuggins: " + player + " BC score "
					+ score + ", now " + player.getPoints());
		}
	}

	@Override
	public BoneTree createBoneTree(Bone root, Dir dir) {
		return new SplitBoneTree(this, root, dir);
	}

	@Override
	public Dir[] getDirections() {
		return spinnerDirections;
	}

	public int getRoundScore() {
		return roundScore;
	}

	public int[] getScoresByDir() {
		return scoresByDir;
	}

	public static int fivesScore(int score) {
		return score % 5 == 0 ? score : 0;
	}

	@Override
	protected void awardRoundPoints(Player player) {
		Player[] players = getPlayers();
		int score = 0;
		// With no player given, nothing is awarded.
		if (player == null) {
			Logger.info(getTag(), "GameNormal: playerPipsMin null");
		} else {
			int sum = 0;
			for (int i = 0; i < players.length; i++) {
				if (players[i] != player) {
					sum += countPips(players[i]);
				}
			}
			// round score to nearest 5 points
			score = Math.round(sum / 5f) * 5;
			score = score >= 0 ? score : 0;
			Logger.info(getTag(), "GameMuggins: round end, sum " + sum
					+ " roundedFive " + score);
			player.setRoundPoints(score);
			player.addPoints(score);
			Logger.info(getTag(), "GameMuggins: " + player + " receives "
					+ score + " points");
		}
	}

	@Override
	public boolean canDraw(Player p) {
		// A player may draw only while holding no playable bone.
		return p != null && !hasPlayableBone(p);
	}
}
