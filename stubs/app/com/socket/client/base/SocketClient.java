/*
 * Stand-in for the outside socket client library: a TCP connection that carries one message per
 * line in the project's own JSON socket format (com.galvotix.a.socket.JsonSocketHandler): a
 * String[] is its parts joined with ':' (a ':' inside a part escaped as "{56ZS2}", a null part
 * sent empty), any other object is "js" and its JSON, arrays included. The game server stand-in
 * speaks the same lines through encode/decode.
 */
package com.socket.client.base;

import com.galvotix.a.socket.JsonSocketHandler;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public abstract class SocketClient {
	private static final String COLON = "{56ZS2}";

	private final URI uri;
	private Socket socket;
	private PrintWriter out;
	private boolean closed = false;

	public SocketClient(URI uri) {
		this.uri = uri;
	}

	public abstract void onOpen();

	public abstract void onMessage(Object message);

	public abstract void onClose();

	/**
	 * Connects on a thread of its own, then reads until the connection ends; onClose follows a
	 * failed connect as well as a closed connection, once.
	 */
	public void connect() {
		Thread reader = new Thread("SocketClient " + uri) {
			@Override
			public void run() {
				try {
					Socket s = new Socket(uri.getHost(), uri.getPort());
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
					synchronized (SocketClient.this) {
						socket = s;
						out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
						if (closed) {
							s.close();
						}
					}
					onOpen();
					String line;
					while ((line = in.readLine()) != null) {
						onMessage(decode(line));
					}
				} catch (IOException e) {
					// the connection failed or ended
				} catch (ClassNotFoundException e) {
					// a packet of an unknown class ends the connection
				}
				if (markClosed()) {
					onClose();
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	public synchronized void send(Object message) {
		if (out != null) {
			out.println(encode(message));
		}
	}

	/** Ends the connection; the reading thread then reports onClose unless it already did. */
	public void close() {
		Socket s;
		synchronized (this) {
			if (closed) {
				return;
			}
			closed = true;
			s = socket;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
		onClose();
	}

	private synchronized boolean markClosed() {
		boolean first = !closed;
		closed = true;
		return first;
	}

	public static String encode(Object message) {
		if (message instanceof String[]) {
			String[] parts = (String[]) message;
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < parts.length; i++) {
				line.append(i > 0 ? ":" : "").append(parts[i] == null ? "" : parts[i].replace(":", COLON));
			}
			return line.toString();
		}
		return JsonSocketHandler.serialize(new JSONSerializer() {
			@Override
			public String serialize(Object target) {
				return deepSerialize(target);
			}
		}, message);
	}

	public static Object decode(String line) throws ClassNotFoundException {
		Object message = JsonSocketHandler.deserialize(new JSONDeserializer(), line);
		if (message instanceof String) {
			String[] parts = ((String) message).split(":", -1);
			for (int i = 0; i < parts.length; i++) {
				parts[i] = parts[i].replace(COLON, ":");
			}
			return parts;
		}
		return message;
	}
}
