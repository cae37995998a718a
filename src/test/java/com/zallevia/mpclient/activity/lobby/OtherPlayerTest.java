package com.zallevia.mpclient.activity.lobby;

import static com.zallevia.mpclient.activity.lobby.ClientSteps.*;

import com.galvotix.host.GameServer;

import java.util.Set;

import org.junit.After;
import org.junit.Before;

/** A test against the server stand-in with the app's guest in the lobby and a second client beside it. */
abstract class OtherPlayerTest {
	GameServer server;
	Lobby lobby;
	ChallengeGameTest.Opponent other;

	@Before
	public void start() throws Exception {
		// Order matters: the lobby needs the server up, and the second client joins through the
		// lobby.
		server = server(1, Set.of());
		lobby = guestLobby();
		other = ChallengeGameTest.Opponent.joining(lobby);
	}

	@After
	public void stop() throws Exception {
		disconnect();
		other.con.shutdown();
		server.stop();
	}
}
