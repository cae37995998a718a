package com.galvotix.game.ai;

import com.galvotix.game.Bone;
import com.galvotix.game.BoneTree;
import com.galvotix.game.DominoGame;
import com.galvotix.game.Player;

import java.util.ArrayList;

public abstract class BotAlgorithm {
	public abstract void play(final DominoGame game);
	
	protected final Player player;
	protected float fact = 0.0f;
	
	public BotAlgorithm(final Player forPlayer) {
		player = forPlayer;
	}
	
	/**
	 * 
	 * @param f - probability for drawing a completely random tile instead of the most suited.
	 */
	public void setFact(final float f) { fact = f; }
	
	/**
	 * Called when a player started their turn. Does nothing by default.
	 * @param game
	 * @param playerTurn - the player whose turn it is now
	 */
	public synchronized void onTurnStart(final DominoGame game, final Player playerTurn) {
	}
	
	/**
	 * Called when a move was made. Does nothing by default.
	 * @param game
	 * @param playerPlacing - the player that placed a bone
	 * @param placed - the bone that was placed
	 */
	public synchronized void onMoveMade(final DominoGame game, final Player playerPlacing, final Bone placed) {
	}
	
	/**
	 * Called when another player drew a bone. Does nothing by default.
	 */
	public synchronized void onBoneDrawn(final DominoGame game, final Player player, final Bone drawn) {
	}
	
	/**
	 * Called when another player passed. Does nothing by default.
	 */
	public synchronized void onPlayerPassed(final DominoGame game, final Player playerPassed) {
	}
	
	/**
	 * Count pip uses for the first bone, all boneTrees and the given player's bones.
	 * @param game
	 * @param p
	 * @return pip counts indexed by pip value (0..6)
	 */
	public static int[] countPipUses(final DominoGame game, final Player p) {
    	// One slot per pip value 0..6; each bone adds one count to both of its ends, so a double
    	// adds two to the same slot.
    	int[] pips = new int[7];
		for (Bone bone:game.getBones(p)) {
			pips[bone.pipsA]++;
			pips[bone.pipsB]++;
		}
		// The first bone is counted separately from the trees, and null trees are skipped, so an
		// empty or partial board still counts.
		ArrayList<Bone> tiles = new ArrayList<Bone>();
		if (game.getFirstBone()!=null)
			tiles.add(game.getFirstBone());
		for (BoneTree tree:game.getBoneTrees())
		{
			if (tree==null) continue;
			tiles.addAll(tree.getBones());
		}
		
		for (Bone bone:tiles) {
			pips[bone.pipsA]++;
			pips[bone.pipsB]++;
		}
    	return pips;
	}
}
