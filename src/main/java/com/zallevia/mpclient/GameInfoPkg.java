/*
 * Holds one game's record: times, two players with their scores and ratings, the winner, the game
 * type, a tournament flag and optional extra data. Every constructor except the empty one chains
 * down to the twelve-argument one. That constructor alone computes mDuration, and the shorter ones
 * fill unknown values with -1. clone rebuilds the record through the same constructor and then
 * reattaches the extra package.
 */
package com.zallevia.mpclient;

import com.zallevia.mpclient.list.ListEntry;
import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class GameInfoPkg implements ListEntry, Encodable, Serializable
{
    private static final long serialVersionUID = -9064356079150246413L;

    public long mGameId;
    public long mTsStart;
    public long mTsEnded;
    public PlayerInfo mPlayer1;
    public PlayerInfo mPlayer2;
    public int mScorePlayer1;
    public int mScorePlayer2;
    public long mPlayerWon;
    public GameType mGameType;
    public int mRatingPlayer1;
    public int mRatingPlayer2;
    public boolean mTournament;
    /**
     * Computed, not passed in: end minus start, or the current time minus start when the game has
     * no end time.
     */
    public long mDuration;

    /**
     * Stays null unless setGameExtra is called; clone hands the same object on rather than copying
     * it.
     */
    public GameExtraPkg mExtraPkg = null;

// IMPLEMENTATION ENCODABLE
    public GameInfoPkg()
    {
    }

    public GameInfoPkg(long mGameId, long mTsStart, long mTsEnded, PlayerInfo mPlayer1, PlayerInfo mPlayer2, int mScorePlayer1, int mScorePlayer2,
                       GameType mGameType, long playerWon, int ratingPlayer1, int ratingPlayer2, boolean bRated)
    {
        this.mGameId = mGameId;
        this.mTsStart = mTsStart;
        this.mTsEnded = mTsEnded;
        mPlayerWon = playerWon;
        this.mPlayer1 = mPlayer1;
        this.mPlayer2 = mPlayer2;
        this.mGameType = mGameType;
        this.mScorePlayer1 = mScorePlayer1;
        this.mScorePlayer2 = mScorePlayer2;
        mRatingPlayer1 = ratingPlayer1;
        mRatingPlayer2 = ratingPlayer2;
        // The last boolean argument is stored as mTournament.
        mTournament = bRated;
        // Example: start 1000 and end 5000 give 4000; an end of 0 or -1 gives the current time
        // minus 1000, which is fixed at construction.
        mDuration = (mTsEnded <= 0 ? System.currentTimeMillis() : mTsEnded) - mTsStart;
    }

    public GameInfoPkg(long mGameId, long mTsStart, long mTsEnded, PlayerInfo mPlayer1, PlayerInfo mPlayer2, int mScorePlayer1, int mScorePlayer2,
                       GameType mGameType, long playerWon, int ratingPlayer1, int ratingPlayer2)
    {
        this(mGameId, mTsStart, mTsEnded, mPlayer1, mPlayer2, mScorePlayer1, mScorePlayer2, mGameType, playerWon, ratingPlayer1, ratingPlayer2, false);
    }

    public GameInfoPkg(long gameId, long tsStart, long tsEnded, PlayerInfo player1, PlayerInfo player2, GameType gameType, long playerWon)
    {
        // Passes -1 for scores and ratings; without an end time the duration is measured up to
        // the current time.
        this(gameId, tsStart, tsEnded, player1, player2, -1, -1, gameType, playerWon, -1, -1);
    }

    public GameInfoPkg(long gameId, long tsStart, PlayerInfo player1, PlayerInfo player2, GameType gameType)
    {
        // End time and winner are -1, so the game counts as unfinished, and its scores and ratings
        // are -1 as well.
        this(gameId, tsStart, -1, player1, player2, gameType, -1);
    }

    public long getId()
    {
        return mGameId;
    }

    public void setGameExtra(GameExtraPkg pkgExtra)
    {
        mExtraPkg = pkgExtra;
    }

    public GameExtraPkg getGameExtra()
    {
        return mExtraPkg;
    }

    public GameInfoPkg clone()
    {
        // Building the copy through the constructor recomputes mDuration, so for a game with no
        // end time the copy's duration is measured at clone time rather than copied.
        GameInfoPkg gipkg = new GameInfoPkg(mGameId, mTsStart, mTsEnded, mPlayer1, mPlayer2, mScorePlayer1, mScorePlayer2, mGameType, mPlayerWon,
                                            mRatingPlayer1, mRatingPlayer2, mTournament);
        gipkg.setGameExtra(mExtraPkg);
        return gipkg;
    }
}
