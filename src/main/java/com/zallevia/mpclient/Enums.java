/*
 * Maps player statuses to int codes and back. The codes are 0 and 2 to 6, so byInt(1), or any
 * other code not listed, returns null, and callers must handle that.
 */
package com.zallevia.mpclient;

public class Enums
{
    public enum PlayerStatus
    {
        READY(0), AWAY(2), DND(3), SPECTATING(4), INGAME(5), OFFLINE(6);

        private int id;

        PlayerStatus(int id)
        {
            this.id = id;
        }

        public int toInt()
        {
            return this.id;
        }

        public static PlayerStatus byInt(int id)
        {
            for (PlayerStatus ps : values())
                if (ps.toInt() == id)
                    return ps;

            return null;
        }
    }
}
