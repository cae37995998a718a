/*
 * Stand-in for the game server, which is not rebuilt: a plain server on loopback that speaks the
 * socket client's line format (SocketClient.encode/decode) and answers the client's commands from
 * what the connected clients did: accounts, guests, players and their names, ratings and
 * statuses, lobby rooms and who is in them, the server lists they subscribe to, challenges,
 * automatch, game rooms and their invitations, the games that these start (ServerGame), the
 * running games and their spectators, chat channels, buddy and ignore lists, mail threads, and
 * profiles: description, results, rank, finished games, rating by day (each game's winner takes 10
 * points from each other player), the highscores, and the picture, which it serves over HTTP on
 * the client's image port (7405, so only one server runs on a machine at a time).
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galvotix.host.GameServer
 * Properties: port (8001), minVersion (1, the lowest app version it accepts), banned (account
 * names, comma separated), dominoType (0 draw, 1 block, 2 muggins) and scoreLimit (100) of the
 * games that challenges and automatch start, reconnectWait (30000 ms that a game keeps the seat of
 * a player whose connection was lost).
 */
package com.galvotix.host;

import com.socket.client.base.SocketClient;
import com.galvotix.lib.DominoGameExtraPkg;
import com.zallevia.general.Logger;
import com.zallevia.mpclient.ChanJoinPkg;
import com.zallevia.mpclient.ChanUpdatePkg;
import com.zallevia.mpclient.GameInfoPkg2;
import com.zallevia.mpclient.GameRoom;
import com.zallevia.mpclient.GameRoomCreatePkg;
import com.zallevia.mpclient.GameRoomInvitePkg;
import com.zallevia.mpclient.GameRoomJoinPkg;
import com.zallevia.mpclient.ListEntryPkg3;
import com.zallevia.mpclient.ListGroupDefault;
import com.zallevia.mpclient.ListGroupPkg;
import com.zallevia.mpclient.LobbyRoom;
import com.zallevia.mpclient.MPConfig;
import com.zallevia.mpclient.PlayerInfo;
import com.zallevia.mpclient.activity.lobby.GameListFragment;
import com.zallevia.mpclient.list.ListEntry;
import com.zallevia.mpclient.mail.Mail;

import com.sun.net.httpserver.HttpServer;

import flexjson.JSONSerializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class GameServer {

	/** A registered account or a guest. */
	static class Account {
		final long id;
		String name;
		String hash;
		String email;
		int rating = 1000;
		int status = 0;
		/** The players that this one has played with, latest last. */
		final Set<Account> lastPlayed = new LinkedHashSet<>();
		/** This player's buddy list (list -1) and ignore list (list -2). */
		final Set<Account> buddies = new LinkedHashSet<>(), ignored = new LinkedHashSet<>();
		/** The profile: its description, results, best rank, finished games (latest first) and rating by time. */
		String description = "";
		int won, lost, bestRank = Integer.MAX_VALUE;
		final long joined = System.currentTimeMillis();
		long lastSeen = joined;
		final List<GameInfoPkg2> games = new CopyOnWriteArrayList<>();
		final ConcurrentSkipListMap<Long, Integer> ratings = new ConcurrentSkipListMap<>(Map.of(joined, rating));
		/** The picture as the client sent it, a PNG, or null. */
		volatile byte[] picture;

		Account(long id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** One connected client. */
	class Client {
		final Socket socket;
		final PrintWriter out;
		Account account;
		long roomId = -1;
		/** The player whom this client challenged, and the one who challenged it. */
		Client challenged, challenger;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
		}

		void send(Object message) {
			synchronized (out) {
				out.println(SocketClient.encode(message));
			}
		}

		void send(String... parts) {
			send((Object) parts);
		}
	}

	/** A game room: its list entry, the lobby room that lists it, its owner and members. */
	static class Room {
		final GameRoom room = new GameRoom();
		long lobbyRoomId;
		long chatChannel;
		Client owner;
		final List<Client> members = new ArrayList<>();
	}

	/** A mail thread between two players, each of whom may have deleted it from their folder. */
	static class MailThread {
		final long id;
		final Account first, second;
		final List<Mail> mails = new ArrayList<>();
		final Set<Account> deletedBy = new HashSet<>();

		MailThread(long id, Account first, Account second) {
			this.id = id;
			this.first = first;
			this.second = second;
		}

		Account other(Account a) {
			return a == first ? second : first;
		}

		boolean has(Account a) {
			return a == first || a == second;
		}
	}

	static final long[] ROOM_IDS = { 1, 2, 3 };
	/** The server list of the running games, as the running-games screen subscribes to it. */
	static final long LIST_RUNNING = GameListFragment.LIST_ID_RUNNING;
	/** The contacts that the room's Invite offers: buddies (group 0) and last played (group 1). */
	static final long LIST_CONTACTS = -14;
	/** The player's own buddy and ignore lists. */
	static final long LIST_BUDDIES = -1, LIST_IGNORED = -2;
	/** The highscores (all players by rating) and a player's finished games. */
	static final long LIST_HIGHSCORES = -11, LIST_PLAYER_GAMES = -8;
	static final int NAME_LENGTH_MAX = 16;
	static final long DAY = 86_400_000L;
	/** A player's mail folder, a thread of it per entry, and the mails of the thread that is read. */
	static final long LIST_MAIL_FOLDER = -12, LIST_MAIL_THREAD = -13;

	private final int minVersion;
	private final Set<String> banned;
	private final ServerSocket serverSocket;
	private final List<Client> clients = new CopyOnWriteArrayList<>();
	private final Map<String, Account> accountsByHash = new HashMap<>();
	private final Map<String, Account> guestsByKey = new HashMap<>();
	private final Map<String, Long> recoverAsked = new HashMap<>();
	private final Map<Long, Set<Client>> subscribers = new HashMap<>();
	private final Map<Long, LobbyRoom> rooms = new LinkedHashMap<>();
	private final Map<Long, ServerGame> games = new ConcurrentHashMap<>();
	private final Map<Long, Room> gameRooms = new LinkedHashMap<>();
	private final List<Client> automatch = new ArrayList<>();
	private final Map<Long, Set<Client>> channels = new HashMap<>();
	private final Map<Long, MailThread> mailThreads = new LinkedHashMap<>();
	private long nextId = 100;
	private final Thread acceptor;
	/** Serves the players' pictures, /img/<player> and /imgsmall/<player>, on the port that the client downloads them from. */
	private final HttpServer pictures;

	public GameServer(int port, int minVersion, Set<String> banned) throws IOException {
		this.minVersion = minVersion;
		this.banned = banned;
		for (long id : ROOM_IDS) {
			rooms.put(id, new LobbyRoom(id, 1000 + id, 0, "Room " + id));
		}
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		acceptor = new Thread(this::accept, "GameServer");
		acceptor.setDaemon(true);
		acceptor.start();
		pictures = HttpServer.create(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), MPConfig.PORT_HTTP_SERVER), 0);
		pictures.createContext("/", exchange -> {
			String[] path = exchange.getRequestURI().getPath().split("/");
			byte[] png = null;
			synchronized (this) {
				// The first path part is never read, so /imgsmall gives the same unscaled picture
				// as /img.
				Account a = path.length == 3 && path[2].matches("\\d+") ? account(Long.parseLong(path[2])) : null;
				png = a != null ? a.picture : null;
			}
			exchange.sendResponseHeaders(png != null ? 200 : 404, png != null ? png.length : -1);
			if (png != null) {
				exchange.getResponseBody().write(png);
			}
			exchange.close();
		});
		pictures.start();
	}

	public static void main(String[] args) throws Exception {
		Logger.setEnabled(false);
		String banned = System.getProperty("banned", "");
		new GameServer(Integer.getInteger("port", 8001), Integer.getInteger("minVersion", 1),
				new HashSet<>(Arrays.asList(banned.split(","))));
		System.out.println("GameServer: listening on 127.0.0.1:" + Integer.getInteger("port", 8001));
		Thread.currentThread().join();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Closes the server and every connection, as a server going down would. */
	public void stop() throws IOException, InterruptedException {
		serverSocket.close();
		pictures.stop(0);
		// the port is free once the accepting thread has let go of it
		acceptor.join(2000);
		for (Client c : clients) {
			c.socket.close();
		}
	}

	/** Cuts every connection while the server goes on listening, as a network drop would. */
	public void drop() throws IOException {
		for (Client c : clients) {
			c.socket.close();
		}
	}

	private void accept() {
		try {
			while (true) {
				Socket socket = serverSocket.accept();
				Client client = new Client(socket);
				clients.add(client);
				Thread reader = new Thread(() -> read(client), "GameServer client");
				reader.setDaemon(true);
				reader.start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void read(Client client) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(client.socket.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				Object message = SocketClient.decode(line);
				synchronized (this) {
					if (message instanceof String[]) {
						handle(client, (String[]) message);
					} else if (message instanceof GameRoomCreatePkg) {
						createRoom(client, (GameRoomCreatePkg) message);
					}
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			// the client went away
		}
		synchronized (this) {
			clients.remove(client);
			if (client.account != null) {
				client.account.lastSeen = System.currentTimeMillis();
			}
			leaveRoom(client);
			for (Set<Client> subs : subscribers.values()) {
				subs.remove(client);
			}
			for (Set<Client> members : channels.values()) {
				members.remove(client);
			}
			endChallenge(client);
			automatch.remove(client);
			leaveGameRoom(client);
			for (ServerGame g : games.values()) {
				g.drop(client);
				g.unwatch(client);
			}
			broadcastStats();
		}
	}

	private void handle(Client c, String[] m) {
		switch (m[0]) {
			case "svc":
				c.send("vc", "" + minVersion);
				break;
			case "glogin":
				Account guest = guestsByKey.get(m[1]);
				if (guest == null) {
					guest = new Account(nextId++, "Guest" + nextId);
					guestsByKey.put(m[1], guest);
				}
				login(c, guest);
				break;
			case "login":
				Account acc = accountsByHash.containsKey(m[1]) ? accountsByHash.get(m[1]) : guestsByKey.get(m[1]);
				if (acc == null) {
					c.send("login", "res", "1");
				} else if (banned.contains(acc.name)) {
					c.send("login", "res", "2");
				} else {
					login(c, acc);
				}
				break;
			case "register":
				c.send("register", "res", "" + register(m));
				break;
			case "recover":
				c.send("recov", "res", "" + recover(m[1]));
				break;
			case "lg":
				leaveRoom(c);
				c.account = null;
				broadcastStats();
				break;
			case "room":
				room(c, m);
				break;
			case "li":
				long listId = Long.parseLong(m[2]);
				if (m[1].equals("sub") && listId == LIST_CONTACTS) {
					contacts(c);
				} else if (m[1].equals("sub")) {
					subscribers.computeIfAbsent(listId, k -> new HashSet<>()).add(c);
					sendList(c, listId, entries(c, listId));
				} else if (m[1].equals("unsub") && subscribers.containsKey(listId)) {
					subscribers.get(listId).remove(c);
				}
				break;
			case "p":
				player(c, m);
				break;
			case "chal":
				challenge(c, m);
				break;
			case "am":
				automatch.remove(c);
				if (m[1].equals("join") && c.account != null) {
					automatch.add(c);
					if (automatch.size() >= 2) {
						Client first = automatch.remove(0), second = automatch.remove(0);
						first.send("am", "c");
						second.send("am", "c");
						startGame(first, second);
					}
				} else {
					c.send("am", "c");
				}
				break;
			case "gmv":
			case "gmd":
			case "gto":
			case "lf":
				ServerGame game = gameOf(c.account);
				if (game == null && m[0].equals("lf")) {
					// a spectator leaves the game that it watched
					for (ServerGame g : games.values()) {
						g.unwatch(c);
					}
				} else if (game != null) {
					if (m[0].equals("gmv")) {
						game.move(c, m);
					} else if (m[0].equals("gmd")) {
						game.draw(c);
					} else if (m[0].equals("gto")) {
						game.timeout(c);
					} else {
						game.leave(c);
					}
				}
				break;
			case "recon":
				ServerGame playing = gameOf(c.account);
				if (playing == null || !playing.rejoin(c)) {
					c.send("recon", "failed");
				}
				break;
			case "spectate":
				ServerGame watched = games.get(Long.parseLong(m[1]));
				if (watched != null && c.account != null) {
					watched.watch(c);
				} else {
					c.send("spectate", "fail");
				}
				break;
			case "ch":
				chat(c, m);
				break;
			case "gr":
				gameRoom(c, m);
				break;
			case "bd":
				contact(c, m);
				break;
			case "mail":
				if (c.account != null) {
					mail(c, m);
				}
				break;
			default:
				// the client sends its leave of a channel as one part, "ch:lc:<channel>"
				if (m[0].startsWith("ch:lc:")) {
					channels.getOrDefault(Long.parseLong(m[0].substring(6)), new HashSet<>()).remove(c);
				}
				break;
		}
	}

	private Client clientOf(long accountId) {
		for (Client c : clients) {
			if (c.account != null && c.account.id == accountId) {
				return c;
			}
		}
		return null;
	}

	/** "chal do <id> <text>", and the answers "accept", "deny" and the challenger's "cancel". */
	private void challenge(Client c, String[] m) {
		switch (m[1]) {
			case "do":
				Client target = clientOf(Long.parseLong(m[2]));
				endChallenge(c);
				if (c.account == null || target == null || target == c || gameOf(target.account) != null) {
					c.send("chal", "reqcancel");
				} else {
					c.challenged = target;
					target.challenger = c;
					target.send("chal", "req", "" + c.account.id, c.account.name, m.length > 3 ? m[3] : "");
				}
				break;
			case "accept":
				Client challenger = c.challenger;
				if (challenger != null && challenger.challenged == c) {
					c.challenger = null;
					challenger.challenged = null;
					startGame(challenger, c);
				}
				break;
			default:
				endChallenge(c);
				break;
		}
	}

	/** Drops the client's challenges, telling the other side of each. */
	private void endChallenge(Client c) {
		if (c.challenged != null) {
			c.challenged.challenger = null;
			c.challenged.send("chal", "reqcancel");
			c.challenged = null;
		}
		if (c.challenger != null) {
			c.challenger.challenged = null;
			c.challenger.send("chal", "reqcancel");
			c.challenger = null;
		}
	}

	private void startGame(Client... players) {
		startGame(Integer.getInteger("dominoType", 0), Integer.getInteger("scoreLimit", 100), players);
	}

	private void startGame(int dominoType, int scoreLimit, Client... players) {
		for (Client a : players) {
			for (Client b : players) {
				if (a != b) {
					a.account.lastPlayed.remove(b.account);
					a.account.lastPlayed.add(b.account);
				}
			}
		}
		long id = nextId++;
		ServerGame game = new ServerGame(this, id, nextId++, players, dominoType, scoreLimit);
		games.put(id, game);
		publish(LIST_RUNNING, entryPkg(LIST_RUNNING, game.info(), games.size() - 1));
		broadcastStats();
	}

	/** Called on the game's own thread, which must not wait for the server's lock. */
	void gameOver(ServerGame game) {
		games.remove(game.id);
		new Thread(() -> {
			synchronized (this) {
				unpublish(LIST_RUNNING, game.id);
				broadcastStats();
			}
		}, "GameServer game over").start();
	}

	private ServerGame gameOf(Account a) {
		for (ServerGame g : games.values()) {
			if (a != null && g.seats(a)) {
				return g;
			}
		}
		return null;
	}

	/**
	 * "ch jc <channel>" joins a channel; "ch msg <channel> <text>" goes to all its members; "ch msgn
	 * <player> <local id> <text>" opens a private channel: the opener's local one is renamed to it,
	 * and the partner gets it in a tab of its own.
	 */
	private void chat(Client c, String[] m) {
		long channel = Long.parseLong(m[2]);
		Client partner = m[1].equals("msgn") ? clientOf(channel) : null;
		if (partner != null && c.account != null) {
			long id = nextId++;
			channels.computeIfAbsent(id, k -> new HashSet<>()).addAll(List.of(c, partner));
			c.send(new ChanUpdatePkg(Long.parseLong(m[3]), id, partner.account.name));
			partner.send(new ChanJoinPkg(id, c.account.id, c.account.name, true));
		} else if (m[1].equals("jc")) {
			channels.computeIfAbsent(channel, k -> new HashSet<>()).add(c);
		} else if (m[1].equals("msg") && c.account != null) {
			for (Client member : channels.getOrDefault(channel, Set.of())) {
				member.send("ch", "msg", "" + channel, "" + c.account.id, c.account.name, m[3]);
			}
		}
	}

	private void login(Client c, Account acc) {
		for (Client other : clients) {
			if (other != c && other.account == acc) {
				leaveRoom(other);
				other.account = null;
			}
		}
		c.account = acc;
		c.send("p", "guid", "" + acc.id);
		c.send("login", "res", "0");
		broadcastStats();
	}

	/** 0 registered (and logged in with the hash), 1 name taken, 2 email taken, 3 missing, 4 invalid email. */
	private int register(String[] m) {
		if (m.length < 4 || m[1].isEmpty() || m[2].isEmpty() || m[3].isEmpty()) {
			return 3;
		}
		if (!m[3].matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return 4;
		}
		for (Account a : accountsByHash.values()) {
			if (a.name.equalsIgnoreCase(m[1])) {
				return 1;
			}
			if (m[3].equalsIgnoreCase(a.email)) {
				return 2;
			}
		}
		// a guest that registers keeps its id
		Account acc = m.length > 4 && guestsByKey.containsKey(m[4]) ? guestsByKey.remove(m[4]) : new Account(nextId++, m[1]);
		acc.name = m[1];
		acc.hash = m[2];
		acc.email = m[3];
		accountsByHash.put(acc.hash, acc);
		return 0;
	}

	/** 0 sent, 1 no account has the email, 2 asked again within a minute. */
	private int recover(String email) {
		for (Account a : accountsByHash.values()) {
			if (email.equalsIgnoreCase(a.email)) {
				Long last = recoverAsked.get(a.email);
				if (last != null && System.currentTimeMillis() - last < 60_000) {
					return 2;
				}
				// No mail is sent here; 0 only starts the minute in which another ask for this
				// email gets 2.
				recoverAsked.put(a.email, System.currentTimeMillis());
				return 0;
			}
		}
		return 1;
	}

	private void room(Client c, String[] m) {
		switch (m[1]) {
			case "getlist":
				c.send("room", "list", new JSONSerializer().deepSerialize(new ArrayList<>(rooms.values())));
				break;
			case "joindef":
				joinRoom(c, ROOM_IDS[0]);
				break;
			case "join":
				joinRoom(c, Long.parseLong(m[2]));
				break;
			case "leaveall":
				leaveRoom(c);
				break;
			default:
				break;
		}
	}

	private void joinRoom(Client c, long roomId) {
		if (c.account == null || !rooms.containsKey(roomId)) {
			return;
		}
		leaveRoom(c);
		c.roomId = roomId;
		List<ListEntry> members = entries(c, roomId);
		publish(roomId, entryPkg(roomId, info(c.account), members.size() - 1));
		c.send("room", "joined", "" + roomId);
		broadcastStats();
	}

	private void leaveRoom(Client c) {
		if (c.roomId >= 0 && c.account != null) {
			long roomId = c.roomId;
			c.roomId = -1;
			unpublish(roomId, c.account.id);
		}
		c.roomId = -1;
	}

	/** Sends an added entry and the list's update to every subscriber of the list. */
	private void publish(long listId, ListEntryPkg3 pkg) {
		for (Client s : subscribers.getOrDefault(listId, Set.of())) {
			s.send(pkg);
			s.send("li", "update", "" + listId);
		}
	}

	/** Takes an entry off a list at every subscriber. */
	private void unpublish(long listId, long entryId) {
		for (Client s : subscribers.getOrDefault(listId, Set.of())) {
			s.send("li", "rem", "" + listId, "" + entryId, "0");
			s.send("li", "update", "" + listId);
		}
	}

	private static ListEntryPkg3 entryPkg(long listId, ListEntry entry, int index) {
		ListEntryPkg3 pkg = new ListEntryPkg3();
		pkg.listId = listId;
		pkg.entryId = entry.getId();
		pkg.entry = entry;
		pkg.index = index;
		return pkg;
	}

	static PlayerInfo info(Account a) {
		return new PlayerInfo(a.id, a.name, a.picture != null, a.rating);
	}

	/** Sends a list's entries to the client, in their order, and the list's update. */
	private static void sendList(Client c, long listId, List<? extends ListEntry> entries) {
		for (int i = 0; i < entries.size(); i++) {
			c.send(entryPkg(listId, entries.get(i), i));
		}
		c.send("li", "update", "" + listId);
	}

	/**
	 * The entries of a list as the viewer sees it: a lobby room's list holds the players in it,
	 * its game-room list the game rooms that it lists, a game room's list the players in the room,
	 * the running-games list the games being played, the highscores all players by rating, and
	 * the buddy and ignore lists the viewer's own.
	 */
	private List<ListEntry> entries(Client viewer, long listId) {
		List<ListEntry> entries = new ArrayList<>();
		for (Client c : clients) {
			if (c.account != null && c.roomId == listId) {
				entries.add(info(c.account));
			}
		}
		for (Room r : gameRooms.values()) {
			if (rooms.containsKey(r.lobbyRoomId) && rooms.get(r.lobbyRoomId).mListIdGameRooms == listId) {
				entries.add(r.room);
			}
			for (Client member : r.room.mRoomId == listId ? r.members : List.<Client>of()) {
				entries.add(info(member.account));
			}
		}
		for (ServerGame g : listId == LIST_RUNNING ? games.values() : List.<ServerGame>of()) {
			entries.add(g.info());
		}
		if (listId == LIST_HIGHSCORES) {
			List<Account> all = accounts();
			all.sort((a, b) -> b.rating - a.rating);
			all.forEach(a -> entries.add(info(a)));
		}
		if ((listId == LIST_BUDDIES || listId == LIST_IGNORED) && viewer.account != null) {
			contactList(viewer.account, listId).forEach(a -> entries.add(info(a)));
		}
		return entries;
	}

	private static Set<Account> contactList(Account a, long listId) {
		return listId == LIST_BUDDIES ? a.buddies : a.ignored;
	}

	/**
	 * "bd add|rem|ignadd|ignrem <player id>" and "bd addstr|ignaddstr <name>" change the player's
	 * buddy or ignore list; the change goes to the client's list.
	 */
	private void contact(Client c, String[] m) {
		Account other = m[1].endsWith("str") ? account(a -> a.name.equalsIgnoreCase(m[2])) : account(Long.parseLong(m[2]));
		if (c.account == null || other == null || other == c.account) {
			return;
		}
		long listId = m[1].startsWith("ign") ? LIST_IGNORED : LIST_BUDDIES;
		Set<Account> list = contactList(c.account, listId);
		if (m[1].endsWith("rem")) {
			list.remove(other);
			c.send("li", "rem", "" + listId, "" + other.id, "0");
		} else if (list.add(other)) {
			c.send(entryPkg(listId, info(other), list.size() - 1));
		}
		c.send("li", "update", "" + listId);
	}

	/**
	 * "mail send new <player> <text>" starts a thread, "mail send resp <thread> <text>" answers in
	 * one; "mail folder" and "mail thread <thread>" fill the folder and thread lists, "mail
	 * delthread <thread>" takes a thread out of the folder, "mail check" tells of unread mail.
	 */
	private void mail(Client c, String[] m) {
		switch (m[1]) {
			case "send":
				Account to = m[2].equals("new") ? account(Long.parseLong(m[3])) : null;
				MailThread t = to != null ? new MailThread(nextId++, c.account, to) : mailThreads.get(Long.parseLong(m[3]));
				if (t == null || !t.has(c.account)) {
					return;
				}
				mailThreads.putIfAbsent(t.id, t);
				Mail sent = new Mail(nextId++, t.id, System.currentTimeMillis(), 0, c.account.id, c.account.name, m[4]);
				t.mails.add(sent);
				t.deletedBy.clear();
				c.send("mail", "sent", "" + Mail.FOLDER_OUTBOX, "" + sent.mMailId, "" + t.id);
				Client reader = clientOf(t.other(c.account).id);
				if (reader != null) {
					reader.send("mail", "new", "" + sent.mMailId);
				}
				for (Client open : subscribers.getOrDefault(LIST_MAIL_FOLDER, Set.of())) {
					if (open == c || open == reader) {
						mailFolder(open);
					}
				}
				break;
			case "folder":
				mailFolder(c);
				break;
			case "thread":
				MailThread read = mailThreads.get(Long.parseLong(m[2]));
				List<Mail> mails = read == null || !read.has(c.account) ? List.of() : read.mails;
				List<Mail> shown = new ArrayList<>();
				for (Mail mail : mails) {
					shown.add(mail.clone());
					shown.get(shown.size() - 1).mRead = true;
					mail.mRead |= mail.mPlayerId != c.account.id;
				}
				c.send("li", "reset", "" + LIST_MAIL_THREAD);
				sendList(c, LIST_MAIL_THREAD, shown);
				break;
			case "delthread":
				MailThread deleted = mailThreads.get(Long.parseLong(m[2]));
				if (deleted != null) {
					deleted.deletedBy.add(c.account);
				}
				mailFolder(c);
				break;
			case "check":
				for (MailThread unread : mailThreads.values()) {
					for (Mail mail : unread.has(c.account) ? unread.mails : List.<Mail>of()) {
						if (!mail.mRead && mail.mPlayerId != c.account.id) {
							c.send("mail", "new", "" + mail.mMailId);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/** The player's threads, newest first, each as its latest mail; unread while its reader has not opened it. */
	private void mailFolder(Client c) {
		List<MailThread> threads = new ArrayList<>(mailThreads.values());
		Collections.reverse(threads);
		List<Mail> shown = new ArrayList<>();
		for (MailThread t : threads) {
			if (t.has(c.account) && !t.deletedBy.contains(c.account)) {
				Mail latest = t.mails.get(t.mails.size() - 1);
				shown.add(latest.clone());
				shown.get(shown.size() - 1).mRead = latest.mRead || latest.mPlayerId == c.account.id;
			}
		}
		c.send("li", "reset", "" + LIST_MAIL_FOLDER);
		sendList(c, LIST_MAIL_FOLDER, shown);
	}

	/** The contacts of the client's player that are online: buddies and the last played. */
	private void contacts(Client c) {
		String[] names = { "buddies", "last played" };
		for (int g = 0; g < names.length; g++) {
			ListGroupDefault group = new ListGroupDefault();
			group.groupId = g;
			group.name = names[g];
			ListGroupPkg pkg = new ListGroupPkg();
			pkg.listId = LIST_CONTACTS;
			pkg.groupId = g;
			pkg.index = g;
			pkg.group = group;
			c.send(pkg);
		}
		int index = 0;
		for (int g = 0; g < names.length && c.account != null; g++) {
			for (Account a : g == 0 ? c.account.buddies : c.account.lastPlayed) {
				if (online(a)) {
					ListEntryPkg3 pkg = entryPkg(LIST_CONTACTS, info(a), index++);
					pkg.groupId = g;
					c.send(pkg);
				}
			}
		}
		c.send("li", "update", "" + LIST_CONTACTS);
	}

	/** A new game room in the creator's lobby room, with the creator as its owner and first member. */
	private void createRoom(Client c, GameRoomCreatePkg pkg) {
		if (c.account == null || c.roomId < 0) {
			return;
		}
		Room r = new Room();
		r.room.mRoomId = nextId++;
		r.room.mName = pkg.mName;
		r.room.mPlayersMax = pkg.mSize;
		r.room.mRated = pkg.mRated;
		r.room.mPublic = pkg.mPublic;
		r.room.mExtraPkg = pkg.mExtraPkg;
		r.lobbyRoomId = c.roomId;
		r.chatChannel = nextId++;
		r.owner = c;
		gameRooms.put(r.room.mRoomId, r);
		joinGameRoom(c, r);
	}

	private void joinGameRoom(Client c, Room r) {
		GameRoomJoinPkg join = new GameRoomJoinPkg();
		join.mSuccess = r.members.size() < r.room.mPlayersMax && !r.members.contains(c);
		if (join.mSuccess) {
			leaveGameRoom(c);
			r.members.add(c);
			r.room.mPlayersCurr = r.members.size();
			join.mRoom = r.room;
			join.mChatChanId = r.chatChannel;
			join.mPlayerOwner = r.owner.account.id;
			// the owner knows the room is ready by the time the new member is listed
			roomChanged(r);
			publish(r.room.mRoomId, entryPkg(r.room.mRoomId, info(c.account), r.members.size() - 1));
		}
		c.send(join);
	}

	/** The room's new size in the lobby's list, and whether it is ready to start, to its owner. */
	private void roomChanged(Room r) {
		long listId = rooms.get(r.lobbyRoomId).mListIdGameRooms;
		publish(listId, entryPkg(listId, r.room, new ArrayList<>(gameRooms.values()).indexOf(r)));
		r.owner.send("gr", "sr", "" + (r.members.size() == r.room.mPlayersMax));
	}

	private Room gameRoomOf(Client c) {
		for (Room r : gameRooms.values()) {
			if (r.members.contains(c)) {
				return r;
			}
		}
		return null;
	}

	/** A member goes; when the owner goes, the room closes for the others. */
	private void leaveGameRoom(Client c) {
		Room r = gameRoomOf(c);
		if (r == null) {
			return;
		}
		r.members.remove(c);
		r.room.mPlayersCurr = r.members.size();
		unpublish(r.room.mRoomId, c.account.id);
		if (c == r.owner) {
			closeGameRoom(r);
			for (Client member : r.members) {
				member.send("gr", "c");
			}
		} else {
			roomChanged(r);
		}
	}

	private void closeGameRoom(Room r) {
		gameRooms.remove(r.room.mRoomId);
		unpublish(rooms.get(r.lobbyRoomId).mListIdGameRooms, r.room.mRoomId);
	}

	/** "gr join|leave|inv|invdeny|kick|start". */
	private void gameRoom(Client c, String[] m) {
		Room r = gameRoomOf(c);
		switch (m[1]) {
			case "join":
				Room wanted = gameRooms.get(Long.parseLong(m[2]));
				if (wanted != null && c.account != null) {
					joinGameRoom(c, wanted);
				} else {
					c.send(new GameRoomJoinPkg());
				}
				break;
			case "leave":
				if (r != null) {
					long roomId = r.room.mRoomId;
					leaveGameRoom(c);
					c.send("gr", "l", "" + roomId, "false");
				}
				break;
			case "inv":
				Client invited = clientOf(Long.parseLong(m[2]));
				if (r != null && invited != null) {
					GameRoomInvitePkg invite = new GameRoomInvitePkg();
					invite.playerId = c.account.id;
					invite.playerName = c.account.name;
					invite.gameRoom = r.room;
					invited.send(invite);
				}
				break;
			case "kick":
				Client kicked = clientOf(Long.parseLong(m[2]));
				if (r != null && c == r.owner && kicked != c && r.members.contains(kicked)) {
					leaveGameRoom(kicked);
					kicked.send("gr", "kicked");
				}
				break;
			case "start":
				if (r != null && c == r.owner) {
					boolean full = r.members.size() == r.room.mPlayersMax;
					c.send("gr", "sres", "" + full);
					if (full) {
						closeGameRoom(r);
						for (Client member : r.members) {
							if (member != c) {
								// the others' room screens close as after a leave
								member.send("gr", "l", "" + r.room.mRoomId, "false");
							}
						}
						DominoGameExtraPkg extra = (DominoGameExtraPkg) r.room.mExtraPkg;
						startGame(extra.mDominoType, extra.mScoreLimit, r.members.toArray(new Client[0]));
					}
				}
				break;
			default:
				break;
		}
	}

	private Account account(long id) {
		return account(a -> a.id == id);
	}

	private Account account(Predicate<Account> which) {
		for (Account a : accounts()) {
			if (which.test(a)) {
				return a;
			}
		}
		return null;
	}

	/** The registered players and the guests. */
	private List<Account> accounts() {
		List<Account> all = new ArrayList<>(accountsByHash.values());
		all.addAll(guestsByKey.values());
		return all;
	}

	private boolean online(Account a) {
		for (Client c : clients) {
			if (c.account == a) {
				return true;
			}
		}
		return false;
	}

	/** A finished game: the winner takes 10 rating points from each other player, and each player's profile keeps it. */
	void gameResult(Account[] players, GameInfoPkg2 game, long winnerId) {
		game.mTsEnded = System.currentTimeMillis();
		game.mPlayersWon = new long[] { winnerId };
		for (int i = 0; i < players.length; i++) {
			boolean won = players[i].id == winnerId;
			game.mRatings[i] = won ? 10 * (players.length - 1) : -10;
			players[i].rating += game.mRatings[i];
			players[i].won += won ? 1 : 0;
			players[i].lost += won ? 0 : 1;
			players[i].games.add(0, game);
			players[i].ratings.put(game.mTsEnded, players[i].rating);
		}
	}

	/** 0 the name is set, 1 too short, 2 too long, 3 a banned word, 4 another player's. */
	private int rename(Account a, String name) {
		boolean banned = false;
		for (String word : MPConfig.WORDS_BANNED) {
			banned |= name.toLowerCase().contains(word);
		}
		for (String word : MPConfig.NAMES_BANNED) {
			banned |= name.equalsIgnoreCase(word);
		}
		Account other = account(o -> o.name.equalsIgnoreCase(name));
		int result = name.trim().isEmpty() ? 1 : name.length() > NAME_LENGTH_MAX ? 2 : banned ? 3 : other != null && other != a ? 4 : 0;
		if (result == 0) {
			a.name = name;
		}
		return result;
	}

	private void profile(Client c, Account a) {
		int rank = 1;
		for (Account other : accounts()) {
			rank += other.rating > a.rating ? 1 : 0;
		}
		a.bestRank = Math.min(a.bestRank, rank);
		c.send("p", "pkg", "" + a.id, a.name, a.description, "" + a.won, "" + a.lost, "" + rank, "" + a.bestRank,
				"" + a.joined, "" + (online(a) ? System.currentTimeMillis() : a.lastSeen));
	}

	private void player(Client c, String[] m) {
		Account a = m.length > 2 && m[2].matches("-?\\d+") ? account(Long.parseLong(m[2])) : null;
		switch (m[1]) {
			case "getprofpkg":
				if (a != null) {
					profile(c, a);
				}
				break;
			case "sname":
				int renamed = c.account == null ? 1 : rename(c.account, m[2]);
				c.send("p", "sn", "" + renamed);
				for (Client other : renamed == 0 ? clients : List.<Client>of()) {
					other.send("p", "n", "" + c.account.id, c.account.name);
				}
				break;
			case "simg":
				if (c.account != null) {
					c.account.picture = Base64.getDecoder().decode(m[2]);
					for (Client other : clients) {
						other.send("p", "imgupdate", "" + c.account.id);
					}
				}
				break;
			case "descr":
				if (c.account != null) {
					c.account.description = m[2];
				}
				break;
			case "latestgames":
				c.send("li", "reset", "" + LIST_PLAYER_GAMES);
				sendList(c, LIST_PLAYER_GAMES, a != null ? a.games : List.of());
				break;
			case "ggrph":
				// the rating at the end of each day of the range, from the player's joining on
				long end = Long.parseLong(m[4]);
				for (long day = Long.parseLong(m[3]); a != null && day < end; day += DAY) {
					Map.Entry<Long, Integer> rating = a.ratings.floorEntry(Math.min(day + DAY, end));
					if (rating != null) {
						c.send("p", "graph", "val", "" + day, "" + rating.getValue());
					}
				}
				c.send("p", "graph", "cmpl");
				break;
			case "gname":
				if (a != null) {
					c.send("p", "n", "" + a.id, a.name);
				}
				break;
			case "grat":
				if (a != null) {
					c.send("p", "ra", "" + a.id, "" + a.rating);
				}
				break;
			case "gstatus":
				if (a != null) {
					c.send("p", "st", "" + a.id, "" + (online(a) ? a.status : 6));
				}
				break;
			case "sstatus":
				if (c.account != null) {
					c.account.status = Integer.parseInt(m[2]);
					for (Client other : clients) {
						other.send("p", "st", "" + c.account.id, "" + c.account.status);
					}
				}
				break;
			case "gservstat":
				broadcastStats();
				break;
			default:
				break;
		}
	}

	private void broadcastStats() {
		int online = 0;
		for (Client c : clients) {
			online += c.account != null ? 1 : 0;
		}
		for (Client c : clients) {
			c.send("stats", "plonline", "" + online);
			c.send("stats", "grunning", "" + games.size());
		}
	}
}
