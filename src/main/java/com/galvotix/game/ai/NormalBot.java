/*
 * Picks and queues one move for the bot's player on each call to play. With no playable bone it
 * queues a delay and a draw. Otherwise, with probability fact (taken from the game's bot level),
 * it places a random visible bone at a random placement. Failing that, it scores every placement
 * of every visible bone for blocking, pip sum, doubles and, in Muggins games, points scored. It
 * then queues the highest-scoring placement after the same delay.
 */
package com.galvotix.game.ai;

import com.zallevia.general.Logger;
import com.galvotix.game.Bone;
import com.galvotix.game.BoneTree;
import com.galvotix.game.DominoGame;
import com.galvotix.game.GameQueue;
import com.galvotix.game.MugginsGame;
import com.galvotix.game.Placement;
import com.galvotix.game.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class NormalBot extends BotAlgorithm {
	/**
	 * Bonuses added to a placement's score, read from the constructor array in the order block,
	 * pip, double, score.
	 */
	private float blockWeight, pipWeight, doubleWeight, scoreWeight;
	
	private Random random = new Random();

	public NormalBot(final Player p, final float[] weights) {
		super(p);
		blockWeight = weights[0];
		pipWeight = weights[1];
		doubleWeight = weights[2];
		scoreWeight = weights[3];
	}
	public NormalBot(final Player p) { this(p,new float[] {1.643029f, 0.47584832f, 0.5103452f, 1.0f}); }
	
	@Override
	public void play(final DominoGame g)
	{
		// With nothing playable the bot draws via queueDraw after the same delay used for
		// placements.
		if (!g.hasPlayableBone(player)) {
			g.getQueue().queueDelay(1500);
			g.getQueue().queueDraw(player.playerId, false);
			Logger.info(g.getTag(),"Bot: ("+player.playerName+") draw bone");
			return;
		}
		
		setFact(BotLevel.byInt(g.getBotLevel()).getFact());
		
		CopyOnWriteArrayList<Bone> bones = g.getBones(player);
		ArrayList<Bone> tilesPlayable = new ArrayList<Bone>();
		for (Bone b:bones) if (b.isVisible()) tilesPlayable.add(b);
		
		// nextFloat is in [0,1), so HARD (fact 0) never plays randomly and EASY (0.85) does so on
		// about 85% of turns.
		if (random.nextFloat() < fact) {
			Bone b = tilesPlayable.get(random.nextInt(tilesPlayable.size()));
			Placement[] ps = g.getBonePositions(b);
			// An empty array is logged, and the bot weighs its bones below instead.
			if (ps.length<=0) Logger.error(g.getTag(),"BotAlgo: no BonePos for "+b);
			else {
				Placement p = ps[random.nextInt(ps.length)];
				Logger.info(g.getTag(),"Bot: choose random bone!");
				GameQueue q = g.getQueue();
				g.getQueue().queueDelay(1500);
				q.queueBonePlacement(player, b, p);
				return;
			}
		}
		
		//Calculate via Algorithm
		HashMap<Bone,Placement[]> bonePos = new HashMap<Bone,Placement[]>();
		// Every placement starts at 0 so the later get calls always find a value to add to.
		HashMap<Placement,Float> bonePosWeight
			= new HashMap<Placement,Float>();
		for (Bone b : tilesPlayable)
		{
			Placement[] ps = g.getBonePositions(b);
			bonePos.put(b, ps);
			for (Placement pos:ps)
				bonePosWeight.put(pos, 0f);
		}
		
		// 1. BLOCKING
		final int[] pips = countPipUses(g,player);
		for (Bone b:tilesPlayable) {
			for (Placement pos:bonePos.get(b)) {
				// The end of the bone that does not match pos.order stays open; for a double both
				// ends are equal.
				final int openPip = pos.order==b.pipsA
						?b.pipsB
						:b.pipsA;
				// Bone ends are counted both in hand and on the table, so a double adds two. If
				// the open pip already shows on six or more ends, blockWeight is added: about
				// +1.64 with the default weights.
				if (pips[openPip]>=6)
					bonePosWeight.put(pos, bonePosWeight.get(pos)+blockWeight);
			}
		}
		
		// 2. PIP SUM & DOUBLES
		for (Bone b:tilesPlayable) {
			// Example with the default weights: 6-6 gives 12/12*0.476 + 0.510 ≈ 0.986, while 3-2
			// gives 5/12*0.476 ≈ 0.198.
			final float weight = (b.getPipSum()/12f)*pipWeight
			+(b.isDouble()?doubleWeight:.0f);
			for (Placement pos:bonePos.get(b))
				bonePosWeight.put(pos, bonePosWeight.get(pos)+weight);
		}
		
		// 3. SCORE
		if (g instanceof MugginsGame)
		{
			for (Bone b:tilesPlayable) {
				for (Placement pos:bonePos.get(b)) {
					final BoneTree tree = g.getBoneTreeWithBone(pos);
					if (tree==null) continue;
					
					// The game's scores are cloned so that the trial move does not change them.
					// The tree's direction gets the new open end, or the full pip sum for a
					// double.
					final int[] scores = ((MugginsGame)g).getScoresByDir().clone();
					final int dir = tree.getDir().toInt();
					scores[dir] = pos.order==b.pipsA?b.pipsB:b.pipsA;
					if (b.isDouble()) scores[dir] = b.getPipSum();
					int score = 0;
					for (int s:scores) score += s;
					
					if (MugginsGame.fivesScore(score)==0) continue;
					// Only sums that score are rewarded. For example, a sum of 10 adds 1.0*10/35 ≈
					// 0.286.
					final float weight = scoreWeight*(score/35f);
					bonePosWeight.put(pos, bonePosWeight.get(pos)+weight);
					Logger.info(g.getTag(),"BotNormal: could score "+score+" with "+b);
				}
			}
		}
		
		// DETERMINE BONE TO PLACE
		Bone place = null;
		Placement posPlace = null;
		// Starting below any float means the first placement is always taken, and on a tie the
		// earlier placement wins.
		float placeWeight = -Float.MAX_VALUE;
		
		for (Bone botTile:tilesPlayable) {
			for (Placement pos:bonePos.get(botTile))
			{
				final Float weight = bonePosWeight.get(pos);
				if (weight==null) Logger.error(g.getTag(),"BotNormal: weight null");
				if (weight>placeWeight)
				{
					placeWeight = weight;
					if (botTile==null) Logger.error(g.getTag(),"boneCheck == null");
					place = botTile;
					posPlace = pos;
				}
			}
		}
		
		Logger.info(g.getTag(),"Bot: ("+player.playerName+") bones "+tilesPlayable.size()+", will play "+place+" ("+placeWeight+")");
		GameQueue q = g.getQueue();
		g.getQueue().queueDelay(1500);
		q.queueBonePlacement(player, place, posPlace);
	}
}
