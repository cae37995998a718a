/*
 * Tests the socket handler's line format for messages and packets, the round trip between two
 * handlers over a loopback socket pair, the dispatcher queue that hands received items to the
 * listener, and the idle rules of the ping and read threads. The tests set the handler's
 * package-visible fields (socket, listener, dispatcher, reader, pinger and flags) directly, so
 * that they can run one thread at a time without a full connection.
 */
package com.galvotix.a.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zallevia.mpclient.PlayerInfo;

import flexjson.JSONException;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** The project's socket library: its line format, its queues and its idle rules. */
public class JsonSocketHandlerTest {

	/**
	 * Decoding may only build packet classes. A PlayerInfo survives an encode and decode, but a
	 * payload that names java.lang.Object must throw: ClassNotFoundException from
	 * JsonSocketHandler.decode and JSONException from StringEncoder.decode.
	 */
	@Test
	public void aJsonPayloadIsBuiltOnlyFromPacketClasses() throws Exception {
		PlayerInfo info = (PlayerInfo) JsonSocketHandler.decode(JsonSocketHandler.encode(new PlayerInfo(5, "alice")));
		assertEquals("alice", info.mPlayerName);
		try {
			// Each decoder gets the same class name under its own prefix. If a decode returns
			// instead of throwing, the test reaches fail.
			JsonSocketHandler.decode("js{\"class\":\"java.lang.Object\"}");
			fail("a class that is no packet was built");
		} catch (ClassNotFoundException e) {
		}
		try {
			StringEncoder.decode("js_{\"class\":\"java.lang.Object\"}");
			fail("a class that is no packet was built");
		} catch (JSONException e) {
		}
	}

	@Test
	public void partsWithColonsAndPacketsCrossBetweenTwoHandlers() throws Exception {
		// Port 0 picks a free port, and the backlog of 1 binds the server to loopback only. The
		// client connects before accept, so accept returns at once. The try block closes all three
		// sockets.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket out = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
				Socket in = server.accept()) {
			JsonSocketHandler writer = new JsonSocketHandler();
			JsonSocketHandler reader = new JsonSocketHandler();
			writer.setupStreams(out);
			reader.setupStreams(in);
			// The third part holds a colon, so the round trip shows that "10:30" stays inside one
			// part. Both writes come before any read, so the reader must return them in the order
			// they were written.
			writer.writeObject(new String[] { "ch", "msg", "see you at 10:30" });
			writer.writeObject(new PlayerInfo(5, "alice"));
			assertArrayEquals(new String[] { "ch", "msg", "see you at 10:30" }, (String[]) reader.readObject());
			assertEquals("alice", ((PlayerInfo) reader.readObject()).mPlayerName);
		}
	}

	@Test
	public void queuedMessagesReachTheListenerAndAShutdownEndsTheQueues() throws Exception {
		// The handler gets a bare, unconnected Socket, and only its dispatcher thread is started,
		// by hand.
		JsonSocketHandler handler = new JsonSocketHandler();
		handler.socket = new Socket();
		List<Object> received = new CopyOnWriteArrayList<>();
		handler.listener = new SocketListener() {
			public void onConnected(SocketHandler h) {
			}

			public void onMessage(SocketHandler h, Object item) {
				received.add(item);
			}

			public void onClosed(SocketHandler h) {
			}
		};
		handler.dispatcher.handler = handler;
		handler.dispatcher.start();
		handler.dispatcher.enqueue("hello");
		// Polls up to 200 times at 10 ms each, about two seconds, until the dispatcher delivers.
		// The CopyOnWriteArrayList lets this thread read while the dispatcher thread adds.
		for (int i = 0; i < 200 && received.isEmpty(); i++) {
			Thread.sleep(10);
		}
		assertEquals(List.of("hello"), received);
		handler.send("ping");
		// A send is queued just before the shutdown. The 5-second join and the isAlive check show
		// that the shutdown still ends the dispatcher thread.
		handler.shutdown();
		handler.dispatcher.join(5000);
		assertFalse(handler.dispatcher.isAlive());
	}

	@Test
	public void pingsAreNoPayloadAndAnIdleEndWaitsForTheFirstPayload() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket out = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
				Socket in = server.accept()) {
			JsonSocketHandler handler = new JsonSocketHandler();
			handler.setupStreams(in);
			handler.endWhenIdle = true;
			// The reader and pinger are built and linked by hand. pinger.run() then runs on the
			// test thread and is not started as a thread.
			handler.reader = new ReadThread();
			handler.reader.handler = handler;
			handler.pinger = new PingThread();
			handler.pinger.handler = handler;

			// no payload yet: the idle end does not start; the pass ends on the read time
			handler.pinger.run();
			assertFalse(handler.stopWhenIdle);

			// These flags let the read thread, once it is started, read the lines that the peer
			// prints.
			handler.stopped = false;
			handler.readable = true;
			handler.readStarted = true;
			handler.reader.start();
			PrintStream peer = new PrintStream(out.getOutputStream(), true);
			// A "ping" line counts as activity but not as a payload: lastActivity rises above 0
			// while lastPayload stays at -1.
			peer.println("ping");
			for (int i = 0; i < 200 && handler.reader.getLastActivity() == 0; i++) {
				Thread.sleep(10);
			}
			assertTrue(handler.reader.getLastActivity() > 0);
			assertEquals(-1, handler.reader.getLastPayload());
			// "ch:msg:hi" is a payload line, so lastPayload becomes positive.
			peer.println("ch:msg:hi");
			for (int i = 0; i < 200 && handler.reader.getLastPayload() < 0; i++) {
				Thread.sleep(10);
			}
			assertTrue(handler.reader.getLastPayload() > 0);
			// Sets stopped before the try block closes the sockets under the running reader
			// thread.
			handler.stopped = true;
		}
	}
}
