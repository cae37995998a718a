/*
 * Game types with fixed int codes. byInt searches the values in order and returns null for a code
 * not listed, such as 3. isOnline is true only for MP and SPECTATE.
 */
package com.zallevia.mpclient;

public enum GameType
{
    SP_PRACTICE(0),
    SP_BOT(1),
    SP_TWO_PLAYERS(2),  // local 2 player
    MP(4),
    SPECTATE(5),
    SP_ONE_PLAYER(6);

    private final int id;

    GameType(int id)
    {
        this.id = id;
    }

    public int toInt()
    {
        return this.id;
    }

    public static GameType byInt(int id)
    {
        for (GameType typ : values())
            if (typ.toInt() == id)
                return typ;

        return null;
    }

    public boolean isOnline()
    {
        return (this == MP || this == GameType.SPECTATE);
    }
}
