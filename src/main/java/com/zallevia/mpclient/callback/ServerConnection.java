/*
 * Keeps one client connection to a game server alive on its own thread, reconnecting after drops,
 * and turns incoming packets into calls on registered listeners. The run loop starts a socket
 * client and then polls the connected and reconnecting flags. The socket client's callbacks flip
 * those flags through onConnected and onConnectionLost. After each drop the loop waits five
 * seconds and tries again, until shutdown sets stopped. Every object handed to handleMessage
 * reaches the player cache and result listeners first; string arrays are then dispatched on their
 * first two elements, serialized bytes are decoded and fed back in, and other packet objects go to
 * list readers, the chat store and the subclass hooks. Outgoing requests are string arrays or
 * encodable objects written through the current socket client.
 */
package com.zallevia.mpclient.callback;

import com.zallevia.mpclient.ChanJoinPkg;
import com.zallevia.mpclient.ChanUpdatePkg;
import com.zallevia.mpclient.Enums.PlayerStatus;
import com.zallevia.mpclient.GameRoomJoinPkg;
import com.zallevia.mpclient.ListEntryPkg3;
import com.zallevia.mpclient.ListGroupPkg;
import com.zallevia.mpclient.LobbyRoom;
import com.zallevia.mpclient.MPConfig;
import com.zallevia.mpclient.PlayerInfo;
import com.zallevia.mpclient.ProfileInfoPkg;
import com.zallevia.mpclient.SetNameResult;
import com.zallevia.mpclient.activity.login.Login;
import com.zallevia.mpclient.chat.ChatHandler;
import com.zallevia.mpclient.chat.ChatMessage;
import com.zallevia.mpclient.list.ListReader;
import com.zallevia.mpclient.mail.MailListener;
import com.galvotix.core.util.ThreadHelper;
import com.galvotix.core.util.WordFilter;
import com.galvotix.a.socket.Encodable;
import com.galvotix.a.socket.EncodableFactory;
import com.galvotix.a.socket.StringEncoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.zallevia.mpclient.log.MpLog.logInfo;

/**
 * Subclasses supply onStringPacket and onPacket to see packets after the built-in dispatch. The
 * thread must be started for anything to connect, since connect is only called from run.
 */
public abstract class ServerConnection extends Thread {

    /**
     * Host and port are fixed at construction and build the http URI for every connection attempt,
     * so talking to another server needs a new instance.
     */
    private final String host;
    private final int port;
    /**
     * Replaced by a new client on each connect attempt and null until the first one, so both send
     * methods only work once run has reached connect.
     */
    private com.socket.client.base.SocketClient socketClient;
    /**
     * When set, onConnected logs in with this name on every connection, including the first; null
     * disables auto-login.
     */
    private String loginName = null;

    /**
     * Volatile because the run thread polls these flags while the socket client's callbacks set
     * them from its own thread. stopped ends the retry loop, reconnecting covers the span from a
     * connect attempt until the socket opens or closes, and connected covers the open socket.
     */
    volatile boolean stopped = false;
    volatile boolean reconnecting = false;
    volatile boolean connected = false;

    /**
     * Every listener list is a CopyOnWriteArrayList, so handleMessage can iterate on the socket
     * thread while other threads add or remove listeners without a
     * ConcurrentModificationException. The lists are raw, so each loop casts to the interface
     * named in the trailing comment.
     */
    private CopyOnWriteArrayList resultListeners = new CopyOnWriteArrayList();  // ResultCallback
    private ChatHandler chatStore = new ChatHandler();
    /**
     * Receives every incoming object before any other handler.
     */
    private PlayerDataCache playerCache = new PlayerDataCache(this);

    /**
     * Readers receive list messages and packets only when their group key equals the list id
     * carried by the message.
     */
    private CopyOnWriteArrayList listListeners = new CopyOnWriteArrayList();  // ListReader
    /**
     * -2 before any guid has been received and set to -1 by onConnectionLost; a "p guid" message
     * replaces it with the server's value.
     */
    private long localGuid = -2L;
    /**
     * -1 until a "vc" message arrives.
     */
    private int versionCode = -1;

    private PlayerStatus playerStatus = PlayerStatus.OFFLINE;
    /**
     * When true, incoming challenge requests are answered with an automatic deny instead of
     * reaching the challenge listeners.
     */
    private boolean ignoringChallenges = false;
    /**
     * When true, incoming chat text is passed through the banned word filter before it is stored.
     */
    private boolean filterWords = false;
    /**
     * Sequential id given to each stored chat message, starting at 0.
     */
    private long messageCounter = 0;

    private CopyOnWriteArrayList serverListeners = new CopyOnWriteArrayList(); // StateListener
    private CopyOnWriteArrayList playerListeners = new CopyOnWriteArrayList();  // ProfileListener
    private CopyOnWriteArrayList graphListeners = new CopyOnWriteArrayList();  // PlayerEventListener2
    private CopyOnWriteArrayList roomListeners = new CopyOnWriteArrayList();   // LobbyListener
    private CopyOnWriteArrayList tournamentListeners = new CopyOnWriteArrayList();   // MatchListener
    private CopyOnWriteArrayList challengeListeners = new CopyOnWriteArrayList();   // RoomCallback
    private CopyOnWriteArrayList statsListeners = new CopyOnWriteArrayList();   // RoomEventListener
    private CopyOnWriteArrayList spectateListeners = new CopyOnWriteArrayList();   // SessionListener
    private CopyOnWriteArrayList gameHostListeners = new CopyOnWriteArrayList();   // PlayerEventListener
    private CopyOnWriteArrayList reconnectListeners = new CopyOnWriteArrayList();   // ConnectionListener
    private CopyOnWriteArrayList mailListeners = new CopyOnWriteArrayList();   // MailListener
    private CopyOnWriteArrayList gameRoomListeners = new CopyOnWriteArrayList();   // RoomJoinListener
    /**
     * Null until the first room list arrives; each new list replaces the array instead of merging
     * into it.
     */
    private LobbyRoom[] lobbyRooms = null;
    /**
     * -1 until a "room joined" message arrives; later joins overwrite it, and nothing here resets
     * it.
     */
    private long joinedRoomId = -1;

    public ServerConnection(String host, int port) {
        this.host = host;
        this.port = port;
        // The thread is named after the server address, in the form "Server host:port".
        setName("Server " + this.host + ":" + this.port);
    }

    @Override
    public void run() {
        // Each pass makes one connection attempt, then polls every 500 ms while the socket is open
        // or still opening. Once both flags are false it waits 5 s and tries again. A shutdown
        // during that wait only takes effect after the sleep ends.
        while (!stopped) {
            connect();
            while (connected || reconnecting) {
                ThreadHelper.sleep(500);
            }
            // wait 5 seconds before trying to reconnect
            ThreadHelper.sleep(5000);
        }
    }

    private void connect() {
        // If the socket is already open, no new client is made; only the connected handling
        // (auto-login and listener notices) runs again.
        if (connected) {
            onConnected();
        } else {
            try {
                logInfo("MPServer: connecting to " + host + ":" + port);
                // Set before connecting so the run loop keeps waiting until onOpen or
                // onConnectionLost clears it.
                reconnecting = true;
                // Each attempt builds a fresh client that points back to this connection, and its
                // callbacks drive onConnected, handleMessage and onConnectionLost.
                socketClient = new ServerSocketClient(this, new URI("http://" + host + ":" + port));
                socketClient.connect();
            } catch (URISyntaxException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Setting stopped makes the run loop exit after its current sleep, keeps onConnected and
     * onConnectionLost from notifying listeners, and makes the socket client drop further
     * messages. Clearing connected here also means a later onConnectionLost notifies nobody.
     */
    public void shutdown() {
        logInfo("MPServer: end");
        stopped = true;
        connected = false;
        playerCache.clearAll();
        if (socketClient != null) {
            socketClient.close();
        }
    }

    /**
     * Called from the socket client's onOpen and from connect when the socket is already open. It
     * sets connected itself, so it behaves the same on either path.
     */
    final void onConnected() {
        connected = true;

        // Login when auto-reconnected
        if(loginName != null) {
            logInfo("MPServer: auto-login after connection drop");
            Login.sendLogin(this, loginName, loginName);
        }

        // Listeners are skipped once shutdown has run.
        if (!stopped) {
            for (StateListener listener : (Iterable<StateListener>) serverListeners) {
                listener.onConnected();
            }
        }
    }

    /**
     * Reached from the socket client's onClose and from the "idle" message. Listeners hear of the
     * loss only while connected is still true, so a second call for the same drop, or a call after
     * shutdown, notifies nobody.
     */
    public void onConnectionLost() {
        logInfo("MPServer: connection lost");

        if (socketClient != null) {
            socketClient.close();
        }

        if (!stopped && connected) {
            for (StateListener listener : (Iterable<StateListener>) serverListeners) {
                listener.onConnectionLost();
            }
        }
        // Clearing both flags lets the run loop leave its wait and schedule the next attempt; the
        // guid stays -1 until the server sends a new one.
        connected = false;
        reconnecting = false;
        localGuid = -1L;
    }

    /**
     * Runs on the socket client's thread for each message. It calls itself again for an object
     * decoded from a byte array, so the player cache and result listeners see both the raw bytes
     * and the decoded object.
     */
    void handleMessage(final Object object) {
        playerCache.onResult(object);

        // Send all input to result listeners
        for (ResultCallback listener : (Iterable<ResultCallback>) resultListeners) {
            listener.onResult(object);
        }

        // String arrays are dispatched with element 0 as a category and element 1 as an action.
        // The checks are separate ifs, so every branch whose keys match runs. Each branch reads
        // fixed positions, so a shorter array throws ArrayIndexOutOfBoundsException and a
        // non-numeric number field throws NumberFormatException out of this method. Arrays that do
        // not return early then reach onStringPacket, even after listeners have handled them.
        if (object instanceof String[]) {
            final String[] inMsg = (String[]) object;

            // Returns before onStringPacket, so subclasses never see this message.
            if (inMsg[0].equals("vc")) {
                versionCode = Integer.valueOf(inMsg[1]);
                for (StateListener listener : (Iterable<StateListener>) serverListeners) {
                    listener.onMinVersion(versionCode);
                }
                return;
            }
            // Only error code 0 counts as success. Any other code notifies nobody here but still
            // reaches onStringPacket.
            if (inMsg[0].equals("login") && inMsg[1].equals("res")) {
                String err = inMsg[2];
                if (Integer.valueOf(err) == 0) {
                    for (StateListener listener : (Iterable<StateListener>) serverListeners) {
                        listener.onLoggedIn();
                    }
                }
            }
            // The order matters. onConnectionLost runs while stopped is still false, so listeners
            // are told of the loss. shutdown then sets stopped, so the run loop does not
            // reconnect.
            if (inMsg[0].equals("idle")) {
                logInfo("MPServer: received stop, end server (no reconnect)");
                onConnectionLost();
                shutdown();
                return;
            }

            if (inMsg[0].equals("chal")) {
                if (inMsg[1].equals("req")) {
                    // incoming challenge
                    if (!ignoringChallenges) {
                        long guid = Long.valueOf(inMsg[2]);
                        String name = inMsg[3];
                        String text = inMsg.length > 4 ? inMsg[4] : "";
                        for (RoomCallback listener : (Iterable<RoomCallback>) challengeListeners) {
                            if (listener.handleChallenge(guid, name, text)) {
                                break;
                            }
                        }
                    } else {
                        // send auto-deny for ongoing challenge
                        denyChallenge();
                    }
                }
                if (inMsg[1].equals("reqcancel")) {
                    // incoming cancel for challenge
                    for (RoomCallback listener : (Iterable<RoomCallback>) challengeListeners) {
                        // Every challenge listener is told, always with 0 as the argument.
                        listener.onChallengeCancelled(0);
                    }
                }
            }

            if (inMsg[0].equals("room")) {
                if (inMsg[1].equals("list")) {
                    // incoming room list
                    flexjson.JSONDeserializer factory = new flexjson.JSONDeserializer().use(Object.class, new EncodableFactory());
                    ArrayList<LobbyRoom> roomList = (ArrayList<LobbyRoom>) factory.deserialize(inMsg[2]);
                    lobbyRooms = roomList.toArray(new LobbyRoom[roomList.size()]);
                    for (LobbyListener listener : (Iterable<LobbyListener>) roomListeners) {
                        listener.onRoomsListed(lobbyRooms);
                    }
                }
                if (inMsg[1].equals("joined")) {
                    // player has joined a room
                    long roomId = Long.valueOf(inMsg[2]);
                    // Stored before the listeners run, so getJoinedRoomId already returns the new
                    // room inside their callbacks.
                    joinedRoomId = roomId;
                    for (LobbyListener listener : (Iterable<LobbyListener>) roomListeners) {
                        listener.onRoomJoined(roomId);
                    }
                }
            }

            if (inMsg[0].equals("li")) {
                if (inMsg[1].equals("update")) {
                    // Every reader whose group key equals this list id is notified; several
                    // readers may share one key.
                    long listId = Long.valueOf(inMsg[2]);
                    for (ListReader listener : (Iterable<ListReader>) listListeners) {
                        if (listener.getGroupKey() == listId) {
                            listener.notifyListeners();
                        }
                    }
                }
                if (inMsg[1].equals("rem")) {
                    long listId = Long.valueOf(inMsg[2]);
                    long guid = Long.valueOf(inMsg[3]);
                    // Wire order is list id, child guid, parent guid, but removeChild takes the
                    // parent first.
                    long parentGuid = Long.valueOf(inMsg[4]);
                    for (ListReader listener : (Iterable<ListReader>) listListeners) {
                        if (listener.getGroupKey() == listId) {
                            listener.removeChild(parentGuid, guid);
                        }
                    }
                }
                if (inMsg[1].equals("reset")) {
                    long listId = Long.valueOf(inMsg[2]);
                    for (ListReader listener : (Iterable<ListReader>) listListeners) {
                        if (listener.getGroupKey() == listId) {
                            listener.clear();
                        }
                    }
                }
            }
            if (inMsg[0].equals("p")) {
                if (inMsg[1].equals("guid")) {
                    // Stored as the local player's id, which getLocalName uses to look up the name
                    // in the player cache.
                    localGuid = Long.valueOf(inMsg[2]);
                    logInfo("Server: set local guid " + localGuid);
                }
                if (inMsg[1].equals("sn")) {
                    int setNameResultNr = Integer.valueOf(inMsg[2]);
                    // The numeric result code is mapped through SetNameResult.byInt before
                    // listeners receive it.
                    SetNameResult result = SetNameResult.byInt(setNameResultNr);
                    for (ProfileListener listener : (Iterable<ProfileListener>) playerListeners) {
                        listener.onSetNameResult(result);
                    }
                }
                if (inMsg[1].equals("pkg")) {
                    // Fields 2 to 10 are guid, name, message, wins, losses, rank, miles,
                    // registration time and last-seen time. Wins and losses are read as long and
                    // narrowed to int. The constructor takes the two times before wins and losses,
                    // unlike the wire order.
                    ResponseParser res = new ResponseParser(inMsg);
                    long guid = res.getLong(2);
                    String name = res.getString(3);
                    String msg = res.getString(4);
                    long win = res.getLong(5);
                    long loss = res.getLong(6);
                    int rank = res.getInt(7);
                    int miles = res.getInt(8);
                    long reg = res.getLong(9);
                    long seen = res.getLong(10);

                    ProfileInfoPkg pkg = new ProfileInfoPkg(guid, name, msg, reg, seen, (int) win, (int) loss, rank, miles);
                    for (ProfileListener listener : (Iterable<ProfileListener>) playerListeners) {
                        listener.onProfileInfo(pkg);
                    }
                }

                // stats graph pkg
                if (inMsg[1].equals("graph")) {
                    // "cmpl" marks the graph as complete; "val" carries one point, with the time
                    // in element 3 and the value in element 4.
                    if (inMsg[2].equals("cmpl")) {
                        // incoming graph refresh
                        for (PlayerEventListener2 listener : (Iterable<PlayerEventListener2>) graphListeners) {
                            listener.onGraphComplete();
                        }
                    }
                    if (inMsg[2].equals("val")) {
                        // incoming graph value
                        long time = Long.valueOf(inMsg[3]);
                        long value = Long.valueOf(inMsg[4]);
                        for (PlayerEventListener2 listener : (Iterable<PlayerEventListener2>) graphListeners) {
                            listener.onGraphValue(time, value);
                        }
                    }
                }
            }
            if (inMsg[0].equals("t")) {
                if (inMsg[1].equals("joined")) {
                    // Element 2 is passed on to onMatchUpdate.
                    int matchtNr = Integer.valueOf(inMsg[2]);
                    for (MatchListener listener : (Iterable<MatchListener>) tournamentListeners) {
                        listener.onMatchUpdate(matchtNr);
                    }
                }
                if (inMsg[1].equals("cancel")) {
                    for (MatchListener listener : (Iterable<MatchListener>) tournamentListeners) {
                        listener.onMatchStart();
                    }
                }
                if (inMsg[1].equals("level")) {
                    // incoming level change
                    int level = Integer.valueOf(inMsg[2]);
                    for (MatchListener listener : (Iterable<MatchListener>) tournamentListeners) {
                        listener.onMatchStart();
                    }
                }
                if (inMsg[1].equals("win")) {
                    // incoming win status
                    int win = Integer.valueOf(inMsg[2]);
                    int msg = Integer.valueOf(inMsg[3]);
                    for (MatchListener listener : (Iterable<MatchListener>) tournamentListeners) {
                        listener.onMatchScore(win, msg);
                    }
                }
                if (inMsg[1].equals("stat")) {
                    // Elements 2 to 5 are players online, matches, round and a text message,
                    // passed to onMatchDetails in that order.
                    int tOnline = Integer.valueOf(inMsg[2]);
                    int tMatches = Integer.valueOf(inMsg[3]);
                    int tRound = Integer.valueOf(inMsg[4]);
                    String msg = inMsg[5];
                    for (MatchListener listener : (Iterable<MatchListener>) tournamentListeners) {
                        listener.onMatchDetails(tOnline, tMatches, tRound, msg);
                    }
                }
            }
            // Each stats action carries one integer count in element 2. "gplayed" is parsed as int
            // and widened to long for onGamesPlayed, so its text must still fit the int range.
            if (inMsg[0].equals("stats")) {
                if (inMsg[1].equals("plonline")) {
                    int playersOnline = Integer.valueOf(inMsg[2]);
                    for (RoomEventListener listener : (Iterable<RoomEventListener>) statsListeners) {
                        listener.onPlayersOnline(playersOnline);
                    }
                }
                if (inMsg[1].equals("plplaying")) {
                    int playersPlaying = Integer.valueOf(inMsg[2]);
                    for (RoomEventListener listener : (Iterable<RoomEventListener>) statsListeners) {
                        listener.onPlayersPlaying(playersPlaying);
                    }
                }
                if (inMsg[1].equals("plchat")) {
                    int playersChat = Integer.valueOf(inMsg[2]);
                    for (RoomEventListener listener : (Iterable<RoomEventListener>) statsListeners) {
                        listener.onPlayersChatting(playersChat);
                    }
                }
                if (inMsg[1].equals("grunning")) {
                    int gamesRunning = Integer.valueOf(inMsg[2]);
                    for (RoomEventListener listener : (Iterable<RoomEventListener>) statsListeners) {
                        listener.onGamesRunning(gamesRunning);
                    }
                }
                if (inMsg[1].equals("gplayed")) {
                    int gamesPlayed = Integer.valueOf(inMsg[2]);
                    for (RoomEventListener listener : (Iterable<RoomEventListener>) statsListeners) {
                        listener.onGamesPlayed((long) gamesPlayed);
                    }
                }
            }
            if (inMsg[0].equals("ch")) {
                if (inMsg[1].equals("msg")) {
                    long chanId = Long.valueOf(inMsg[2]);
                    long senderId = Long.valueOf(inMsg[3]);
                    String senderName = inMsg[4];
                    // Newlines are stripped and each {56ZS2} token is replaced with a colon.
                    // Banned words are filtered only after setFilterWords(true) has been called.
                    String textMsg = StringEncoder.stripNewlines(inMsg[5]).replace("{56ZS2}", ":");
                    if (filterWords) {
                        textMsg = WordFilter.filter(MPConfig.WORDS_BANNED, textMsg);
                    }
                    // The counter gives each stored message a sequential id; for example, the
                    // third chat message received gets 2. It advances only for chat messages and
                    // is not reset on reconnect.
                    ChatMessage msg = new ChatMessage(messageCounter, chanId, senderId, senderName, textMsg);
                    chatStore.addMessage(msg);
                    messageCounter += 1;
                }
            }
            if (inMsg[0].equals("mail")) {
                if (inMsg[1].equals("sent")) {
                    // Wire order is read type, in-group id, group id, while onMailSent takes them
                    // in reverse order.
                    int mailReadType = Integer.valueOf(inMsg[2]);
                    long mailInGroupId = Long.valueOf(inMsg[3]);
                    long mailGroupId = Long.valueOf(inMsg[4]);
                    for (MailListener listener : (Iterable<MailListener>) mailListeners) {
                        listener.onMailSent(mailGroupId, mailInGroupId, mailReadType);
                    }
                }
                if (inMsg[1].equals("new")) {
                    long mailInGroupId = Long.valueOf(inMsg[2]);
                    for (MailListener listener : (Iterable<MailListener>) mailListeners) {
                        listener.onNewMail(mailInGroupId);
                    }
                }
            }
            if (inMsg[0].equals("gr")) {
                if (inMsg[1].equals("l")) {
                    // Element 2 is the room id and element 3 an availability flag, both read
                    // through ResponseParser.
                    ResponseParser res = new ResponseParser(inMsg);
                    long roomId = res.getLong(2);
                    boolean available = res.getBoolean(3);
                    for (RoomJoinListener listener : (Iterable<RoomJoinListener>) gameRoomListeners) {
                        listener.onReady(roomId, available);
                    }
                }
            }
            if (inMsg[0].equals("gh")) {
                ResponseParser res = new ResponseParser(inMsg);
                // "started" and "ended" both carry the player id in element 2.
                if (res.getString(1).equals("started")) {
                    long playerId = res.getLong(2);
                    for (PlayerEventListener listener : (Iterable<PlayerEventListener>) gameHostListeners) {
                        listener.onGameStarted(playerId);
                    }
                }
                if (res.getString(1).equals("ended")) {
                    long playerId = res.getLong(2);
                    for (PlayerEventListener listener : (Iterable<PlayerEventListener>) gameHostListeners) {
                        listener.onGameEnded(playerId);
                    }
                }
            }
            if (inMsg[0].equals("recon")) {
                if (inMsg[1].equals("success")) {
                    // These are the answers to reconnect(): "success" and "failed" each notify
                    // every connection listener.
                    for (ConnectionListener listener : (Iterable<ConnectionListener>) reconnectListeners) {
                        listener.onReconnected();
                    }
                }
                if (inMsg[1].equals("failed")) {
                    for (ConnectionListener listener : (Iterable<ConnectionListener>) reconnectListeners) {
                        listener.onReconnectFailed();
                    }
                }
            }
            if (inMsg[0].equals("spectate")) {
                // This is the failure reply to a spectateGame request.
                if (inMsg[1].equals("fail")) {
                    for (SessionListener listener : (Iterable<SessionListener>) spectateListeners) {
                        listener.onSpectateFailed();
                    }
                }
            }

            // Pass to override listener
            onStringPacket(inMsg);
        }
        // Byte arrays are treated as Java-serialized packets. The stream resolves only classes
        // accepted by isPacketClass; any other class aborts decoding with an
        // InvalidClassException. A decoded non-null object goes back through handleMessage.
        // Decoding errors are printed and the message is dropped.
        if (object instanceof byte[]) {
            byte[] bytes = (byte[]) object;

            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!isPacketClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "unexpected class in packet");
                        }
                        return super.resolveClass(desc);
                    }
                };
                final Object msg = in.readObject();
                if (msg != null) {
                    handleMessage(msg);
                }
                in.close();
            } catch (StreamCorruptedException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            }
        } else {
            // Every object that is not a byte array reaches this branch, string arrays included,
            // so those also reach onPacket after onStringPacket.
            if (object instanceof ListGroupPkg) {
                ListGroupPkg sp = (ListGroupPkg) object;

                // send pkg to listeners (LobbyRooms)
                for (ListReader listener : (Iterable<ListReader>) listListeners) {
                    // Groups go to every reader whose group key matches the packet's list id, at
                    // the packet's index. These packets then continue through the checks below and
                    // also reach onPacket.
                    if (listener.getGroupKey() == sp.listId) {
                        listener.addGroup(sp.group, sp.index);
                    }
                }
            }
            if (object instanceof ListEntryPkg3) {
                ListEntryPkg3 sp = (ListEntryPkg3) object;
                if(sp.entry instanceof PlayerInfo) {
                    PlayerInfo info = (PlayerInfo) sp.entry;
                }

                // send pkg to listeners (LobbyRooms)
                for (ListReader listener : (Iterable<ListReader>) listListeners) {
                    // Entries go to matching readers together with their index and the id of the
                    // group they belong to.
                    if (listener.getGroupKey() == sp.listId) {
                        listener.addChild(sp.entry, sp.index, sp.groupId);
                    }
                }
            }
            // Channel join and update packets are handled by the chat store, and, unlike every
            // other object, they are not passed to onPacket.
            if (object instanceof ChanJoinPkg) {
                ChanJoinPkg sp = (ChanJoinPkg) object;
                getChatStore().addJoinedChannel(this, sp);
            } else if (object instanceof ChanUpdatePkg) {
                ChanUpdatePkg sp = (ChanUpdatePkg) object;
                getChatStore().updateChannel(sp);
            } else {
                // Game room join packets notify the room join listeners before the subclass hook
                // also receives them.
                if (object instanceof GameRoomJoinPkg) {
                    for (RoomJoinListener listener : (Iterable<RoomJoinListener>) gameRoomListeners) {
                        listener.onRoomJoin((GameRoomJoinPkg) object);
                    }
                }

                // Pass to override listener
                onPacket(object);
            }
        }
    }

    /**
     * Decides from a class name in the serialized stream whether it may be resolved. Leading '['
     * marks count array dimensions. Exactly one character after them is taken as a primitive
     * array, such as "[I", which passes. An object array must have the form L...; and is reduced
     * to its element class, so "[Ljava.lang.String;" is checked as "java.lang.String".
     */
    private static boolean isPacketClass(String name) {
        int start = 0;
        while (start < name.length() && name.charAt(start) == '[') {
            start++;
        }
        if (start > 0) {
            if (start == name.length() - 1) {
                return true;
            }
            if (name.charAt(start) != 'L' || !name.endsWith(";")) {
                return false;
            }
            name = name.substring(start + 1, name.length() - 1);
        }
        // Passes classes directly in java.lang (a further dot, as in java.lang.reflect.Proxy,
        // rejects), anything under java.util, and anything under the client's own package prefix.
        return (name.startsWith("java.lang.") && name.indexOf('.', "java.lang.".length()) < 0)
                || name.startsWith("java.util.")
                || name.startsWith("com.zallevia.mpclient.");
    }

    /**
     * @param inMsg string array
     */
    public abstract void onStringPacket(String[] inMsg);

    /**
     * @param object received packet
     */
    public abstract void onPacket(Object object);

    /**
     * -1 until the server's "vc" message has arrived.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void subscribeList(long guid) {
        // Updates for this list are afterwards routed to readers whose group key matches the guid.
        send(new String[]{"li", "sub", guid + ""});
        logInfo("Server: subscribed to list " + guid);
    }

    public void unsubscribeList(long guid) {
        send(new String[]{"li", "unsub", guid + ""});
        logInfo("Server: unsubscribe from list " + guid);
    }

    public void setStatus(PlayerStatus status) {
        // A null status is stored and sent as AWAY; the status goes out as its integer code.
        playerStatus = (status == null ? PlayerStatus.AWAY : status);
        send(new String[]{"p", "sstatus", playerStatus.toInt() + ""});
    }

    public void setPlayerName(String name) {
        send(new String[]{"p", "sname", name});
    }

    public void setDescription(String description) {
        send(new String[]{"p", "descr", description});
    }

    public void reconnect() {
        // The outcome comes back as a "recon" message and reaches the connection listeners.
        send(new String[]{"recon"});
    }

    public void logout() {
        send(new String[]{"lg"});
    }

    public void requestProfile(long playerId) {
        send(new String[]{"p", "getprofpkg", "" + playerId});
    }

    public void requestServerStatus() {
        send(new String[]{"p", "gservstat"});
    }

    public void checkMail() {
        send(new String[]{"mail", "check"});
    }

    public void requestLatestGames(long playerId) {
        send(new String[]{"p", "latestgames", "" + playerId});
    }

    public void joinDefaultRoom() {
        send(new String[]{"room", "joindef"});
    }

    public void joinRoom(long roomId) {
        send(new String[]{"room", "join", "" + roomId});
    }

    public void leaveAllRooms() {
        send(new String[]{"room", "leaveall"});
    }

    public void requestRoomList() {
        send(new String[]{"room", "getlist"});
    }

    public void challengePlayer(long playerGuid) {
        // Sends null as the message element.
        challenge(playerGuid, null);
    }

    public void challenge(long playerGuid, String msg) {
        logInfo("MPServer: challenge " + playerGuid + ", " + msg);
        // msg may be null and is placed in the packet as it is.
        send(new String[]{"chal", "do", playerGuid + "", msg});
    }

    public void acceptChallenge() {
        send(new String[]{"chal", "accept"});
    }

    public void cancelChallenge() {
        send(new String[]{"chal", "cancel"});
    }

    public void denyChallenge() {
        // Also sent automatically for incoming challenges while ignoringChallenges is true.
        send(new String[]{"chal", "deny"});
    }

    public void joinAnnouncements() {
        send(new String[]{"am", "join"});
    }

    public void leaveAnnouncements() {
        send(new String[]{"am", "leave"});
    }

    public void addBuddyByName(String name) {
        send(new String[]{"bd", "addstr", name});
    }

    public void addBuddy(long buddyId) {
        send(new String[]{"bd", "add", "" + buddyId});
    }

    public void removeBuddy(long buddyId) {
        send(new String[]{"bd", "rem", "" + buddyId});
    }

    public void addIgnoredByName(String name) {
        send(new String[]{"bd", "ignaddstr", name});
    }

    public void addIgnored(long buddyId) {
        send(new String[]{"bd", "ignadd", "" + buddyId});
    }

    public void removeIgnored(long buddyId) {
        send(new String[]{"bd", "ignrem", "" + buddyId});
    }

    public void reportPlayer(long playerId, int reportType, String text) {
        // Wire order puts the text before the report type.
        send(new String[]{"p", "rep", playerId + "", text, reportType + ""});
    }

    /**
     * Add a list update listener, does nothing when already added
     *
     * @param listener
     */
    public void addListReader(ListReader listener) {
        // Each add method skips listeners that are already registered, so a listener added twice
        // is notified once, and one remove call detaches it.
        if (!listListeners.contains(listener)) {
            listListeners.add(listener);
        }
    }

    public void removeListReader(ListReader listener) {
        listListeners.remove(listener);
    }

    public void addServerListener(StateListener listener) {
        if (!serverListeners.contains(listener)) {
            serverListeners.add(listener);
        }
    }

    public void removeServerListener(StateListener listener) {
        serverListeners.remove(listener);
    }

    public void addPlayerListener(ProfileListener listener) {
        if (!playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    public void removePlayerListener(ProfileListener listener) {
        playerListeners.remove(listener);
    }

    public void addGraphListener(PlayerEventListener2 listener) {
        if (!graphListeners.contains(listener)) {
            graphListeners.add(listener);
        }
    }

    public void removeGraphListener(PlayerEventListener2 listener) {
        graphListeners.remove(listener);
    }

    public void addChallengeListener(RoomCallback listener) {
        if (!challengeListeners.contains(listener)) {
            challengeListeners.add(listener);
        }
    }

    public void removeChallengeListener(RoomCallback listener) {
        challengeListeners.remove(listener);
    }

    public void addSpectateListener(SessionListener listener) {
        if (!spectateListeners.contains(listener)) {
            spectateListeners.add(listener);
        }
    }

    public void removeSpectateListener(SessionListener listener) {
        spectateListeners.remove(listener);
    }

    public void addRoomListener(LobbyListener listener) {
        if (!roomListeners.contains(listener)) {
            roomListeners.add(listener);
        }
    }

    public void removeRoomListener(LobbyListener listener) {
        roomListeners.remove(listener);
    }

    public void addGameHostListener(PlayerEventListener listener) {
        if (!gameHostListeners.contains(listener)) {
            gameHostListeners.add(listener);
        }
    }

    public void removeGameHostListener(PlayerEventListener listener) {
        gameHostListeners.remove(listener);
    }

    public void addReconnectListener(ConnectionListener listener) {
        if (!reconnectListeners.contains(listener)) {
            reconnectListeners.add(listener);
        }
    }

    public void removeReconnectListener(ConnectionListener listener) {
        reconnectListeners.remove(listener);
    }

    public void addMailListener(MailListener listener) {
        if (!mailListeners.contains(listener)) {
            mailListeners.add(listener);
        }
    }

    public void removeMailListener(MailListener listener) {
        mailListeners.remove(listener);
    }

    public void addGameRoomListener(RoomJoinListener listener) {
        if (!gameRoomListeners.contains(listener)) {
            gameRoomListeners.add(listener);
        }
    }

    public void removeGameRoomListener(RoomJoinListener listener) {
        gameRoomListeners.remove(listener);
    }

    public void addResultListener(ResultCallback listener) {
        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }

    public void removeResultListener(ResultCallback listener) {
        resultListeners.remove(listener);
    }

    public void sendChat(long channelGuid, String message) {
        send(new String[]{"ch", "msg", channelGuid + "", message});
    }

    public ChatHandler getChatStore() {
        return chatStore;
    }

    public void spectateGame(long gameId) {
        // Spectate listeners hear of the request before it is sent; a later "spectate fail" reply
        // reaches them through onSpectateFailed.
        for (SessionListener listener : (Iterable<SessionListener>) spectateListeners) {
            listener.onSpectate(gameId);
        }

        send(new String[]{"spectate", "" + gameId});
    }

    public void setFilterWords(boolean b) {
        // Read when each chat message arrives, so only messages received afterwards are filtered.
        this.filterWords = b;
    }

    public void setIgnoringChallenges(boolean ignoring) {
        // Only affects challenge requests received after the change.
        this.ignoringChallenges = ignoring;
    }

    public boolean isIgnoringChallenges() {
        return ignoringChallenges;
    }

    public void send(Encodable handler) {
        // Both send forms write through the client created by the latest connect attempt.
        socketClient.send(handler);
    }

    public void send(String[] packet) {
        socketClient.send(packet);
    }

    public long getLocalGuid() {
        return localGuid;
    }

    public String getLocalName() {
        // Looks up the current local guid in the player cache, so before a guid arrives the lookup
        // uses -2 or -1.
        return playerCache.getName(getLocalGuid());
    }

    public PlayerDataCache getPlayerCache() {
        return playerCache;
    }

    public LobbyRoom[] getLobbyRooms() {
        // Returns the stored array itself, so callers share it until the next room list replaces
        // it.
        return lobbyRooms;
    }

    public long getJoinedRoomId() {
        return joinedRoomId;
    }

    public String getHost() {
        return host;
    }

    public void setAutoLoginName(String playerName) {
        // Read on each onConnected, so it takes effect from the next connection onward; null turns
        // auto-login off.
        this.loginName = playerName;
    }
}
