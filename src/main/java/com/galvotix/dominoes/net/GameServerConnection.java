/*
 * Bridges a game server connection and the current DominoGame: incoming status packets and string
 * commands become calls on the game's queue. When the game reports a turn timeout for a player
 * this side controls, a gto message goes back to the server. setGame attaches the connection as
 * the game's turn-time listener, and the lock keeps that swap from interleaving with packet
 * handling.
 */
package com.galvotix.dominoes.net;

import com.zallevia.mpclient.callback.ResponseParser;
import com.zallevia.mpclient.callback.ServerConnection;
import com.galvotix.dominoes.DebugLog;
import com.galvotix.game.DominoGame;
import com.galvotix.game.Player;
import com.galvotix.game.PlayerListener;
import com.galvotix.lib.DominoGameStatusPkg;

import java.util.concurrent.CopyOnWriteArrayList;

public class GameServerConnection extends ServerConnection implements PlayerListener {

    private Object lock = new Object();
    private DominoGame game = null;
    private CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    /**
     * Passing null detaches this listener from the game held so far before clearing it.
     */
    public void setGame(DominoGame game) {
        synchronized (lock) {
            if (game != null) {
                game.setTurnTimeListener(this);
            } else {
                if (this.game != null)
                    this.game.setTurnTimeListener(null);
            }
            this.game = game;
        }
    }

    public GameServerConnection(String ip, int port) {
        super(ip, port);
    }

    @Override
    public void onPacket(Object packet) {
        // Other packet types are ignored; a status packet arriving while no game is set is only
        // logged.
        if (packet instanceof DominoGameStatusPkg) {
            synchronized (lock) {
                if (game != null)
                    game.getQueue().queueStatus((DominoGameStatusPkg) packet);
                else
                    DebugLog.error("Server: GSP, but game is null");
            }
        }
    }

    @Override
    public void onStringPacket(String[] values) {
        // While no game is set, string commands are dropped without a log. values[0] is the
        // command code and later fields are read by position; a missing field or non-numeric text
        // throws.
        synchronized (lock) {
            if (game != null) {
                ResponseParser parser = new ResponseParser(values);

                if (parser.getString(0).equals("gmv")) {
                    long pid = Long.valueOf(values[1]);
                    int boneA = Integer.valueOf(values[2]);
                    int boneB = Integer.valueOf(values[3]);
                    int targetA = Integer.valueOf(values[4]);
                    int targetB = Integer.valueOf(values[5]);
                    int targetRot = Integer.valueOf(values[6]);
                    // Index 7 says whether the move was timed and is read through the parser
                    // rather than parsed directly.
                    boolean timed = parser.getBoolean(7);

                    game.getQueue().queuePlacement(pid, boneA, boneB, targetA, targetB, targetRot, timed);
                }

                if (values[0].equals("gmd")) {
                    long pid = Long.valueOf(values[1]);
                    // The server sends the forced flag as an integer; 1 means true.
                    boolean forced = Integer.valueOf(values[2]) == 1;
                    int pipsA = Integer.valueOf(values[3]);
                    int pipsB = Integer.valueOf(values[4]);

                    game.getQueue().queueDraw(pid, pipsA, pipsB, forced);
                }

                if (values[0].equals("gmp")) {
                    long pid = Long.valueOf(values[1]);
                    game.getQueue().queuePass(pid);
                }

                if (values[0].equals("grt")) {
                    DebugLog.debug("Server: got round end reset");
                    game.getQueue().queueNewRound(3000L);
                }

                if (values[0].equals("gcp")) {
                    long pid = Long.valueOf(values[1]);
                    game.getQueue().queueCurrentPlayer(pid);
                }

                if (values[0].equals("gol")) {
                    long pid = Long.valueOf(values[1]);
                    game.getQueue().queueLeave(pid);
                }

            }
        }
    }

    @Override
    public void onTurnTimeExceeded(Player player) {
        // Copied to a local so the null check and the isControllable call see the same game even
        // if setGame runs meanwhile, since this method does not take the lock.
        DominoGame game = this.game;
        if (game != null && game.isControllable(player))
            send(new String[]{"gto"});
    }

}
