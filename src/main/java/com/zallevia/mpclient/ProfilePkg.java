/*
 * An Encodable, Serializable profile package with the same fields as ProfileInfoPkg, minus the
 * maximum rank; the empty constructor leaves every field at its default.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class ProfilePkg implements Encodable, Serializable {
	private static final long serialVersionUID = 4567136663410855626L;
	
	public long mIdPlayer;
	public String mName;
	public String mDescr;
	public long mTsJoined;
	public long mTsLast;
	public int mGamesLost;
	public int mGamesWon;
	public long mRank;
	
	public ProfilePkg() {
	}
	
	/**
	 * gamesWon comes before gamesLost here, and each is stored in its matching field.
	 */
	public ProfilePkg(long idPlayer, String name, String descr, long tsJoined, long tsLast,
					  int gamesWon, int gamesLost, long rank) {
		mIdPlayer = idPlayer;
		mName = name;
		mDescr = descr;
		mTsJoined = tsJoined;
		mTsLast = tsLast;
		mGamesLost = gamesLost;
		mGamesWon = gamesWon;
		mRank = rank;
	}
	
	
}
