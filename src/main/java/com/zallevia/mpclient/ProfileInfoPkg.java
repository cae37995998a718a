/*
 * Holds a player's profile as an Encodable package with public fields: id, name, description, join
 * and last timestamps, win and loss counts, and current and maximum rank.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

public class ProfileInfoPkg implements Encodable {
	private static final long serialVersionUID = 4567136663410855626L;
	
	public long mIdPlayer;
	public String mName;
	public String mDescr;
	public long mTsJoined;
	public long mTsLast;
	public int mGamesLost;
	public int mGamesWon;
	public long mRank;
	public long mRankMax;
	
	public ProfileInfoPkg() {
	}
	
	/**
	 * The argument order is won then lost, the reverse of the field order, so gamesWon must be the
	 * sixth argument.
	 */
	public ProfileInfoPkg(long idPlayer, String name, String descr, long tsJoined, long tsLast,
						  int gamesWon, int gamesLost, long rank, long rankMax) {
		mIdPlayer = idPlayer;
		mName = name;
		mDescr = descr;
		mTsJoined = tsJoined;
		mTsLast = tsLast;
		mGamesLost = gamesLost;
		mGamesWon = gamesWon;
		mRank = rank;
		mRankMax = rankMax;
	}
}
