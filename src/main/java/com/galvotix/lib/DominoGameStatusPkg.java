/*
 * Encodable data holder for game status: player ids, current player, scores, tree directions and
 * bones.
 */
package com.galvotix.lib;

import com.galvotix.a.socket.Encodable;

public class DominoGameStatusPkg implements Encodable {
	public long[] mPlayerIds;
	public long mPlayerCurr;
	public int mCountBonesAvailable;
	public int[] mScoresRound;
	public int[] mScores;
	public int[] mBonesTreeDirs;
	public int[][][] mBonesPlayers;
	public int[][][] mBonesTrees;
}
