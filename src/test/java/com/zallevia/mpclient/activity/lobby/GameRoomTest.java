package com.zallevia.mpclient.activity.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zallevia.mpclient.activity.lobby.ClientSteps.*;

import android.widget.ListView;
import android.widget.TextView;

import com.galvotix.dominoes.gameview.GameActMP;
import com.galvotix.lib.DominoGameExtraPkg;
import com.zallevia.mpclient.GameRoomCreatePkg;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.room.GameRoomActivity;
import com.zallevia.mpclient.activity.room.GameRoomCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

/** Game rooms between the app and a second client: create, join, start, invite and kick. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRoomTest extends OtherPlayerTest {

	@Test
	public void aRoomCreatedInTheLobbyIsJoinedAndItsStartStartsTheGameForBoth() {
		lobby.findViewById(R.id.btn_game_create).performClick();
		GameRoomCreateActivity create = (GameRoomCreateActivity) next(lobby);
		create.findViewById(R.id.btn_positive).performClick();
		assertTrue(create.isFinishing());
		Shadows.shadowOf(lobby).receiveResult(create.getIntent(), Shadows.shadowOf(create).getResultCode(),
				Shadows.shadowOf(create).getResultIntent());
		GameRoomActivity room = (GameRoomActivity) next(lobby);

		// the other client finds the room in the lobby room's list and joins it
		other.con.send(new String[] { "li", "sub", "1001" });
		waitUntil(() -> other.room != null);
		other.con.send(new String[] { "gr", "join", "" + other.room.mRoomId });
		ListView list = (ListView) room.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		room.findViewById(R.id.start).performClick();
		GameActMP screen = (GameActMP) next(room);
		waitUntil(() -> other.game() != null);
		assertEquals(other.game().getPlayers().length, 2);
		screen.finish();
	}

	@Test
	public void anInvitedPlayerJoinsThroughTheDialogAndAKickShowsTheKickedDialog() {
		// the other client creates a room and invites the app's player
		GameRoomCreatePkg create = new GameRoomCreatePkg();
		create.mName = "their room";
		create.mSize = 2;
		DominoGameExtraPkg extra = new DominoGameExtraPkg();
		extra.mScoreLimit = 100;
		create.mExtraPkg = extra;
		other.con.send(create);
		other.con.send(new String[] { "gr", "inv", "" + lobby.server.getLocalGuid() });
		waitUntil(() -> dialog() != null && dialog().findViewById(R.id.name) != null);
		assertEquals("their room", ((TextView) dialog().findViewById(R.id.name)).getText().toString());
		dialog().findViewById(R.id.btn_positive).performClick();
		GameRoomActivity room = (GameRoomActivity) next(lobby);
		ListView list = (ListView) room.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		// the owner puts the player out of the room, which tells it so
		other.con.send(new String[] { "gr", "kick", "" + lobby.server.getLocalGuid() });
		waitUntil(() -> dialog() != null && room.getString(R.string.diag_gameroom_kicked_title)
				.equals(((TextView) dialog().findViewById(R.id.title)).getText().toString()));
		dialog().findViewById(R.id.btn_positive).performClick();
		assertTrue(room.isFinishing());
	}
}
