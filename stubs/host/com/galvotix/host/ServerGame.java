/*
 * Part of the game server stand-in: one game that the server deals and keeps with the project's
 * own engine (com.galvotix.game), and whose moves, draws, passes, turns, round ends and leaves it
 * sends to its players and spectators. Each player sees the bones of its own hand only, until a
 * round ends and every hand is shown.
 */
package com.galvotix.host;

import com.galvotix.game.Bone;
import com.galvotix.game.BoneTreeListener;
import com.galvotix.game.DominoGame;
import com.galvotix.game.DominoType;
import com.galvotix.game.GameStatus;
import com.galvotix.game.Player;
import com.galvotix.game.ScoreEvent;
import com.galvotix.lib.DominoGameExtraPkg;
import com.galvotix.lib.DominoGameStatusPkg;
import com.zallevia.mpclient.GameInfoPkg2;
import com.zallevia.mpclient.GameStartPkg2;
import com.zallevia.mpclient.GameType;
import com.zallevia.mpclient.PlayerInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ServerGame implements BoneTreeListener {
	/** Turn timeouts after which a player is put out of the game. */
	static final int KICK_AFTER_TIMEOUTS = 3;

	final long id;
	final long chatChannel;
	private final GameServer server;
	private final DominoGame game;
	private final DominoGameExtraPkg extra;
	private final GameServer.Account[] accounts;
	/** The connection of each seat; null while that player is away or after it left. */
	private final GameServer.Client[] seats;
	private final boolean[] left;
	private final int[] timeouts;
	private final List<GameServer.Client> spectators = new CopyOnWriteArrayList<>();
	private final long started = System.currentTimeMillis();
	private boolean dealing;
	private volatile boolean over;

	ServerGame(GameServer server, long id, long chatChannel, GameServer.Client[] clients, int dominoType, int scoreLimit) {
		this.server = server;
		this.id = id;
		this.chatChannel = chatChannel;
		this.seats = clients.clone();
		this.accounts = new GameServer.Account[clients.length];
		this.left = new boolean[clients.length];
		this.timeouts = new int[clients.length];
		Player[] players = new Player[clients.length];
		for (int i = 0; i < clients.length; i++) {
			accounts[i] = clients[i].account;
			players[i] = new Player(accounts[i].id, accounts[i].name);
		}
		extra = new DominoGameExtraPkg();
		extra.mDominoType = dominoType;
		extra.mScoreLimit = scoreLimit;
		game = DominoGame.createGame(players, null, GameType.MP, DominoType.byInt(dominoType), scoreLimit);
		game.setTag("server game " + id);
		game.addListener(this);
		for (GameServer.Client c : clients) {
			c.send(startPkg(c.account.id, GameType.MP));
			c.send("gh", "started", "" + c.account.id);
		}
		game.start(0);
	}

	private synchronized int seatOf(GameServer.Client c) {
		for (int i = 0; i < seats.length; i++) {
			if (seats[i] == c) {
				return i;
			}
		}
		return -1;
	}

	synchronized boolean seats(GameServer.Account a) {
		for (int i = 0; i < accounts.length; i++) {
			if (accounts[i] == a && !left[i]) {
				return true;
			}
		}
		return false;
	}

	private synchronized List<GameServer.Client> viewers() {
		List<GameServer.Client> list = new ArrayList<>(Arrays.asList(seats));
		list.addAll(spectators);
		return list;
	}

	private void sendAll(String... parts) {
		for (GameServer.Client c : viewers()) {
			if (c != null) {
				c.send(parts);
			}
		}
	}

	/** The game as the viewer may see it: the other hands as blank bones, unless all are shown. */
	private DominoGameStatusPkg status(GameServer.Client viewer, boolean showAll) {
		DominoGameStatusPkg pkg = game.getStatusPkg();
		for (int i = 0; i < pkg.mPlayerIds.length; i++) {
			if (!showAll && (viewer.account == null || pkg.mPlayerIds[i] != viewer.account.id)) {
				for (int[] bone : pkg.mBonesPlayers[i]) {
					bone[0] = -1;
					bone[1] = -1;
				}
			}
		}
		return pkg;
	}

	private void sendStatus(boolean showAll) {
		for (GameServer.Client c : viewers()) {
			if (c != null) {
				c.send(status(c, showAll));
			}
		}
	}

	/** The game as the running-games list shows it. */
	GameInfoPkg2 info() {
		return startPkg(-1, GameType.MP).mGameInfo;
	}

	private GameStartPkg2 startPkg(long viewerId, GameType type) {
		GameInfoPkg2 info = new GameInfoPkg2();
		info.mGameId = id;
		info.mGameType = type.toInt();
		info.mPlayers = new PlayerInfo[accounts.length];
		info.mScores = new int[accounts.length];
		info.mRatings = new int[accounts.length];
		for (int i = 0; i < accounts.length; i++) {
			info.mPlayers[i] = GameServer.info(accounts[i]);
			info.mRatings[i] = accounts[i].rating;
			info.mScores[i] = game.getPlayers()[i].getPoints();
		}
		info.mTsStart = started;
		info.mExtraPkg = extra;
		GameStartPkg2 pkg = new GameStartPkg2();
		pkg.mGameId = id;
		pkg.mChatChannel = chatChannel;
		pkg.mPlayerLocal = viewerId;
		pkg.mPlayerFirstTurn = -1;
		pkg.mGameInfo = info;
		return pkg;
	}

	// ---- what the players send ----

	/** "gmv": a bone that the player placed; the engine checks it before it is passed on. */
	void move(GameServer.Client c, String[] m) {
		int seat = seatOf(c);
		if (seat >= 0 && Long.parseLong(m[1]) == accounts[seat].id) {
			game.getQueue().queuePlacement(accounts[seat].id, Integer.parseInt(m[2]), Integer.parseInt(m[3]),
					Integer.parseInt(m[4]), Integer.parseInt(m[5]), Integer.parseInt(m[6]), false);
		}
	}

	/** "gmd": the player draws a bone from the boneyard, if the rules let it. */
	void draw(GameServer.Client c) {
		int seat = seatOf(c);
		if (seat >= 0) {
			game.getQueue().queueDraw(accounts[seat].id, -2, -2, false);
		}
	}

	/** "gto": the player's turn ran out; the turn passes, and too many put the player out. */
	void timeout(GameServer.Client c) {
		int seat = seatOf(c);
		Player current = game.getCurrentPlayer();
		if (seat < 0 || current == null || current.playerId != accounts[seat].id) {
			return;
		}
		if (++timeouts[seat] >= KICK_AFTER_TIMEOUTS) {
			c.send("gkick");
			leave(c);
		} else {
			game.getQueue().queuePass(accounts[seat].id);
		}
	}

	/** "lf", a kick or a player that never came back. */
	void leave(GameServer.Client c) {
		int seat = seatOf(c);
		if (seat >= 0) {
			leaveSeat(seat);
			c.send("gh", "ended", "" + accounts[seat].id);
		}
	}

	private void leaveSeat(int seat) {
		synchronized (this) {
			seats[seat] = null;
			left[seat] = true;
		}
		if (game.getStatus() == GameStatus.RUNNING) {
			game.getQueue().queueLeave(accounts[seat].id);
		} else {
			// between rounds the engine takes no leave: the game is called off
			end();
			sendAll("gabort");
			sendAll("gh", "ended", "" + accounts[seat].id);
		}
	}

	/** The connection was lost: the seat waits for the player, then the game goes on without it. */
	void drop(GameServer.Client c) {
		final int seat = seatOf(c);
		if (seat < 0) {
			return;
		}
		synchronized (this) {
			seats[seat] = null;
		}
		Thread wait = new Thread(() -> {
			try {
				Thread.sleep(Long.getLong("reconnectWait", 30000));
			} catch (InterruptedException e) {
				return;
			}
			boolean away;
			synchronized (this) {
				away = seats[seat] == null && !left[seat];
			}
			if (away && !over) {
				leaveSeat(seat);
			}
		}, "GameServer reconnect wait");
		wait.setDaemon(true);
		wait.start();
	}

	/** "recon" after a new login: the player takes its seat again and gets the game as it is. */
	boolean rejoin(GameServer.Client c) {
		synchronized (this) {
			int seat = -1;
			for (int i = 0; i < accounts.length; i++) {
				seat = accounts[i] == c.account && !left[i] ? i : seat;
			}
			if (seat < 0 || over) {
				return false;
			}
			seats[seat] = c;
		}
		c.send("recon", "success");
		c.send(status(c, false));
		return true;
	}

	/**
	 * "spectate": the viewer gets the game as a spectator, seen from its first player's seat, and
	 * then everything that happens in it; it sees no hand.
	 */
	void watch(GameServer.Client c) {
		c.send(startPkg(accounts[0].id, GameType.SPECTATE));
		spectators.add(c);
		c.send(status(c, false));
	}

	void unwatch(GameServer.Client c) {
		spectators.remove(c);
	}

	private void end() {
		over = true;
		game.stopQueue();
		server.gameOver(this);
	}

	// ---- what the engine reports, on the game's queue thread ----

	@Override
	public void onTurnChanged(Player player) {
		if (player == null) {
			// a new round is being dealt; the hands go out once the first player is known
			dealing = true;
		} else if (dealing) {
			dealing = false;
			sendStatus(false);
		} else {
			sendAll("gcp", "" + player.playerId);
		}
	}

	@Override
	public void onBoneDrawn(Player player, Bone bone, boolean forced) {
		if (game.getStatus() != GameStatus.RUNNING) {
			return;
		}
		for (GameServer.Client c : viewers()) {
			if (c != null) {
				boolean own = c.account != null && c.account.id == player.playerId;
				c.send("gmd", "" + player.playerId, "1", "" + (own ? bone.pipsA : -1), "" + (own ? bone.pipsB : -1));
			}
		}
	}

	@Override
	public void onBonePlayed(Player player, ScoreEvent event) {
		for (GameServer.Client c : viewers()) {
			if (c != null && (c.account == null || c.account.id != player.playerId)) {
				c.send(event.toStringArray());
			}
		}
	}

	@Override
	public void onPassed(Player player) {
		// the passing player takes the turn first, so that each board shows who passed
		sendAll("gcp", "" + player.playerId);
		sendAll("gmp", "" + player.playerId);
	}

	@Override
	public void onRoundWon(Player winner, int reason) {
		// the round is over and not yet scored: every board gets all hands and scores it alike
		sendStatus(true);
	}

	@Override
	public void onRoundEnded(DominoGame game, Player winner, int reason) {
		if (game.getStatus() == GameStatus.ENDED) {
			server.gameResult(accounts, info(), game.getLastWinner().playerId);
			end();
			sendAll("gh", "ended", "" + game.getLastWinner().playerId);
		} else {
			sendAll("grt");
		}
	}

	@Override
	public void onPlayerLeft(Player player) {
		sendAll("gol", "" + player.playerId);
		int playing = 0;
		for (Player p : game.getPlayers()) {
			playing += p.isFinished() ? 0 : 1;
		}
		if (playing <= 1) {
			// the engine ends a game with one player left when it checks the game's status
			game.getQueue().queueStatus(game.getStatusPkg());
		}
	}

	@Override
	public void onDrawRequested(Player player, boolean forced) {
	}
}
