/*
 * Game record built on arrays indexed by player slot. convert turns it into the two-player
 * GameInfoPkg by reading slots 0 and 1 only. Times and duration default to -1 and the winners
 * array to two -1 entries. The game type stays an int until convert maps it through
 * GameType.byInt.
 */
package com.zallevia.mpclient;

import com.zallevia.mpclient.list.ListEntry;
import com.galvotix.a.log.Logger;
import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class GameInfoPkg2 implements ListEntry, Encodable, Serializable
{
    private static final long serialVersionUID = -9064356079150246413L;

    public long mGameId;
    public boolean mTournament;
    public int mGameType;

    /**
     * convert reads only slot 0, which becomes the winner of the converted record.
     */
    public long[] mPlayersWon = new long[]{-1, -1};
    public int[] mScores;
    public int[] mRatings;
    public PlayerInfo[] mPlayers;

    public long mTsStart = -1;
    public long mTsEnded = -1;
    public long mDuration = -1;
    public boolean mRated = true;
    public GameExtraPkg mExtraPkg;

    @Override
    public long getId()
    {
        return mGameId;
    }

    //new to old
    public static GameInfoPkg convert(GameInfoPkg2 source)
    {
        GameInfoPkg target = new GameInfoPkg();

        target.mGameId = source.mGameId;
        target.mTsStart = source.mTsStart;
        target.mTsEnded = source.mTsEnded;
        // Copied as is, not recomputed the way the GameInfoPkg constructor would do it.
        target.mDuration = source.mDuration;
        // A null winners array becomes -1; mScores, mRatings and mPlayers have no null check here,
        // so they must be non-null and hold at least two entries.
        target.mPlayerWon = source.mPlayersWon == null ? -1 : source.mPlayersWon[0];

        target.mScorePlayer1 = source.mScores[0];
        target.mScorePlayer2 = source.mScores[1];
        target.mRatingPlayer1 = source.mRatings[0];
        target.mRatingPlayer2 = source.mRatings[1];
        target.mPlayer1 = source.mPlayers[0];
        target.mPlayer2 = source.mPlayers[1];

        // A missing player is logged and replaced by a PlayerInfo with id 1 named Error, so the
        // converted record never holds a null player.
        if (target.mPlayer1 == null)
        {
            Logger.logError("GameInfoPkg convert player1 null");
            target.mPlayer1 = new PlayerInfo(1, "Error");
        }
        if (target.mPlayer2 == null)
        {
            Logger.logError("GameInfoPkg convert player2 null");
            target.mPlayer2 = new PlayerInfo(1, "Error");
        }

        // An int with no matching GameType, such as 3, gives null.
        target.mGameType = GameType.byInt(source.mGameType);
        target.mTournament = source.mTournament;

        target.mExtraPkg = source.mExtraPkg;
        return target;
    }

    public GameInfoPkg2 clone()
    {
        GameInfoPkg2 pkg2 = new GameInfoPkg2();
        pkg2.mGameId = mGameId;
        pkg2.mTsStart = mTsStart;
        pkg2.mTsEnded = mTsEnded;
        pkg2.mDuration = mDuration;
        pkg2.mPlayers = mPlayers;
        // Scores, ratings and winners are new arrays; the players array and the extra package are
        // shared with the original.
        pkg2.mScores = mScores.clone();
        pkg2.mRatings = mRatings.clone();
        pkg2.mPlayersWon = mPlayersWon.clone();
        pkg2.mGameType = mGameType;
        pkg2.mTournament = mTournament;
        pkg2.mRated = mRated;
        pkg2.mExtraPkg = mExtraPkg;
        return pkg2;
    }
}
