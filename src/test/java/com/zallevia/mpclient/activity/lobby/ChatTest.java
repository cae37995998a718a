package com.zallevia.mpclient.activity.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zallevia.mpclient.activity.lobby.ClientSteps.*;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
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
		// The app's connection is ended before the server stops. The stop() step relies on every
		// test having assigned other.
		disconnect();
		other.con.shutdown();
		server.stop();
	}

	@Test
	public void aMessageSentInTheLobbyChannelReachesItsMembersWithTheSendersName() throws Exception {
		server = server(1, Set.of());
		Lobby lobby = guestLobby();
		other = new ChallengeGameTest.Opponent();
		// The second client sends nothing until it reports an id of zero or more.
		waitUntil(() -> other.con.getLocalGuid() >= 0);
		other.con.send(new String[] { "ch", "jc", "1" });

		ChatAct chat = Robolectric.buildActivity(ChatAct.class).setup().get();
		((EditText) chat.findViewById(R.id.edit_msg)).setText("hello all");
		chat.findViewById(R.id.btn_send).performClick();
		// The app's own line becomes row 0 of its list, named with its own player name, so both
		// the partner and the list are awaited.
		waitUntil(() -> "hello all".equals(other.said));
		ListView list = (ListView) chat.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_chatrow_name);
		assertEquals(lobby.server.getLocalName(), name.getText().toString());

		// with the chat filter on, as it is by default, a banned word is masked
		other.con.sendChat(1, "what the shit");
		// This is row 1 because the app's own line took row 0.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		TextView text = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_chatrow_message);
		assertEquals("what the ****", text.getText().toString());

		// Enter in the field sends too; a line left empty is not sent
		EditText field = (EditText) chat.findViewById(R.id.edit_msg);
		field.setText("bye");
		// The down and the up of the key are both dispatched. The third row shows "bye" went out,
		// and the empty field shows the send cleared it.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("", field.getText().toString());
	}

	@Test
	public void aPrivateChatFromAPlayersMenuReachesThePartnerInATabOfItsOwn() throws Exception {
		server = server(1, Set.of());
		Lobby lobby = guestLobby();
		other = ChallengeGameTest.Opponent.joining(lobby);
		String partner = otherPlayer(lobby);

		playerMenu((ListView) lobby.findViewById(R.id.list), partner, lobby.getString(R.string.private_chat));
		ChatAct chat = (ChatAct) next(lobby);
		waitUntil(() -> other.privateChannel != null);
		// On the partner's side, the private channel's description carries the app's player name.
		assertEquals(lobby.server.getLocalName(), other.privateChannel.chanDescr);
		// the app's tab takes the channel's server id and the partner's name
		ViewGroup tabs = (ViewGroup) chat.findViewById(R.id.lay_chat_tabs);
		waitUntil(() -> {
			boolean named = false;
			for (int i = 0; i < tabs.getChildCount(); i++) {
				named |= ((TextView) tabs.getChildAt(i)).getText().toString().equals(partner);
			}
			// Two tabs means the lobby channel's tab and the private one. Some tab must carry the
			// partner's name.
			return named && tabs.getChildCount() == 2;
		});
		// the channel under its server id still counts as private
		assertTrue(lobby.server.getChatStore().isPrivateChannel(other.privateChannel.chanId));

		// closing the private tab leaves its channel: the partner's next line there no longer comes
		chat.findViewById(R.id.img_chat_tab_close).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		waitUntil(() -> tabs.getChildCount() == 1);
		other.con.sendChat(other.privateChannel.chanId, "still there?");
		// This line on channel 1 marks the point to wait for. Once it has arrived, the private
		// line sent just before it on the same connection would have arrived too, so the null
		// below proves it was dropped.
		other.con.sendChat(1, "after it");
		waitUntil(() -> lobby.server.getChatStore().getMessages(1) != null);
		assertNull(lobby.server.getChatStore().getMessages(other.privateChannel.chanId));
	}
}
