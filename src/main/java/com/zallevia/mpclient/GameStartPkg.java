/*
 * Start of a game: ids for the game, the chat channel, the local player and the player who moves
 * first, plus the GameInfoPkg record.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public final class GameStartPkg implements Encodable, Serializable
{
    private static final long serialVersionUID = -9064356079150246413L;

    public long mGameId;
    public long mChatChannel;
    public long mPlayerLocal;
    public long mPlayerFirstTurn;
    public GameInfoPkg mGameInfo;

    // ENCODABLE
    public GameStartPkg()
    {
    }

    /**
     * playerId is stored as mPlayerLocal; GameStartPkg2.convert builds its instances through this
     * constructor.
     */
    public GameStartPkg(long gameId, long chatChannel, long playerId, long playerFirstTurn, GameInfoPkg gameInfo)
    {
        mGameId = gameId;
        mChatChannel = chatChannel;
        mPlayerLocal = playerId;
        mPlayerFirstTurn = playerFirstTurn;
        mGameInfo = gameInfo;
    }

    public GameInfoPkg getGameInfo()
    {
        return mGameInfo;
    }
}
