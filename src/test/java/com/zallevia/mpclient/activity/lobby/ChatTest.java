package com.zallevia.mpclient.activity.lobby;

import static org.junit.Assert.assertEquals;
import static com.zallevia.mpclient.activity.lobby.ClientSteps.*;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotix.host.GameServer;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.chat.ChatAct;

import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat screen against the server stand-in, with a second client in the lobby channel. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private GameServer server;
	private ChallengeGameTest.Opponent other;

	@After
	public void stop() throws Exception {
		disconnect();
		other.con.shutdown();
		server.stop();
	}

	@Test
	public void aMessageSentInTheLobbyChannelReachesItsMembersWithTheSendersName() throws Exception {
		server = server(1, Set.of());
		Lobby lobby = guestLobby();
		other = new ChallengeGameTest.Opponent();
		waitUntil(() -> other.con.getLocalGuid() >= 0);
		other.con.send(new String[] { "ch", "jc", "1" });

		ChatAct chat = Robolectric.buildActivity(ChatAct.class).setup().get();
		((EditText) chat.findViewById(R.id.edit_msg)).setText("hello all");
		chat.findViewById(R.id.btn_send).performClick();
		waitUntil(() -> "hello all".equals(other.said));
		ListView list = (ListView) chat.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_chatrow_name);
		assertEquals(lobby.server.getLocalName(), name.getText().toString());
	}
}
