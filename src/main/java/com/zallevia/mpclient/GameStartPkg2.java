/*
 * Game start built on the array-based GameInfoPkg2. convert produces the GameStartPkg form, and
 * clone makes a copy whose game info is itself cloned.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public final class GameStartPkg2 implements Encodable, Serializable
{
    private static final long serialVersionUID = -9064356079150246413L;

    public long mGameId;
    public long mChatChannel;
    public long mPlayerLocal;
    public long mPlayerFirstTurn;
    public GameInfoPkg2 mGameInfo;

    // ENCODABLE
    public GameStartPkg2()
    {
    }

    public static GameStartPkg convert(GameStartPkg2 source)
    {
        // The four ids are copied and the nested info is converted by GameInfoPkg2.convert, so
        // mGameInfo must be set and its arrays filled.
        return new GameStartPkg(source.mGameId, source.mChatChannel, source.mPlayerLocal, source.mPlayerFirstTurn, GameInfoPkg2.convert(source.mGameInfo));
    }

    public GameStartPkg2 clone()
    {
        GameStartPkg2 pkg2 = new GameStartPkg2();
        pkg2.mChatChannel = mChatChannel;
        pkg2.mGameId = mGameId;
        // Uses GameInfoPkg2.clone, which shares the players array with the original.
        pkg2.mGameInfo = mGameInfo.clone();
        pkg2.mPlayerFirstTurn = mPlayerFirstTurn;
        pkg2.mPlayerLocal = mPlayerLocal;
        return pkg2;
    }

}
