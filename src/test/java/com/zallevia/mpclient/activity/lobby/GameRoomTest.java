/*
 * Puts the app and a second client through game rooms, each driving its side differently. The app
 * is operated through its screens, and each new screen is built from the intent that the previous
 * one started. The second client sends protocol commands and packages directly and exposes what it
 * received, such as a room or a running game. Each test finishes the game screen it opened.
 */
package com.zallevia.mpclient.activity.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zallevia.mpclient.activity.lobby.ClientSteps.*;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotix.dominoes.DominoContext;
import com.galvotix.dominoes.gameview.GameActMP;
import com.galvotix.game.DominoGame;
import com.galvotix.game.Player;
import com.galvotix.lib.DominoGameExtraPkg;
import com.zallevia.mpclient.GameRoomCreatePkg;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.room.GameRoomActivity;
import com.zallevia.mpclient.activity.room.GameRoomCreateActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Game rooms between the app and a second client: create, join, start, invite and kick; the running games and spectating. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRoomTest extends OtherPlayerTest {

	@Test
	public void aRoomCreatedInTheLobbyIsJoinedAndItsStartStartsTheGameForBoth() {
		lobby.findViewById(R.id.btn_game_create).performClick();
		GameRoomCreateActivity create = (GameRoomCreateActivity) next(lobby);
		create.findViewById(R.id.btn_positive).performClick();
		assertTrue(create.isFinishing());
		// The room screen opens only after the lobby receives the create screen's result, which is
		// delivered here by hand.
		Shadows.shadowOf(lobby).receiveResult(create.getIntent(), Shadows.shadowOf(create).getResultCode(),
				Shadows.shadowOf(create).getResultIntent());
		GameRoomActivity room = (GameRoomActivity) next(lobby);

		// the other client finds the room in the lobby room's list and joins it
		other.con.send(new String[] { "li", "sub", "1001" });
		// The second client learns the room's id from the list it subscribed to, then joins using
		// that id.
		waitUntil(() -> other.room != null);
		other.con.send(new String[] { "gr", "join", "" + other.room.mRoomId });
		ListView list = (ListView) room.findViewById(R.id.list);
		// Two rows mean both the app's player and the joiner are in the room.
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
		// The name is checked later in the invite dialog; size 2 leaves room for just the invited
		// player.
		create.mName = "their room";
		create.mSize = 2;
		DominoGameExtraPkg extra = new DominoGameExtraPkg();
		extra.mScoreLimit = 100;
		create.mExtraPkg = extra;
		other.con.send(create);
		// The invite is addressed to the app's own player id.
		other.con.send(new String[] { "gr", "inv", "" + lobby.server.getLocalGuid() });
		waitUntil(() -> dialog() != null && dialog().findViewById(R.id.name) != null);
		assertEquals("their room", ((TextView) dialog().findViewById(R.id.name)).getText().toString());
		dialog().findViewById(R.id.btn_positive).performClick();
		// Accepting the invite makes the lobby start the room screen.
		GameRoomActivity room = (GameRoomActivity) next(lobby);
		ListView list = (ListView) room.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		// the owner puts the player out of the room, which tells it so
		other.con.send(new String[] { "gr", "kick", "" + lobby.server.getLocalGuid() });
		// Matches on the title, so that any other dialog still showing does not end the wait.
		waitUntil(() -> dialog() != null && room.getString(R.string.diag_gameroom_kicked_title)
				.equals(((TextView) dialog().findViewById(R.id.title)).getText().toString()));
		dialog().findViewById(R.id.btn_positive).performClick();
		// Confirming the kicked dialog closes the room.
		assertTrue(room.isFinishing());
	}

	@Test
	public void aTappedRunningGameOpensForTheSpectatorAndTheLoadingDialogGoes() {
		// A third client plays the second, so a game runs that the app only watches.
		ChallengeGameTest.Opponent third = ChallengeGameTest.Opponent.joining(lobby);
		other.con.challengePlayer(third.con.getLocalGuid());
		waitUntil(() -> other.game() != null && third.game() != null);

		lobby.findViewById(R.id.lay_info).performClick();
		// The running-games screen is built by hand from the started intent, so its controller can
		// pause and stop it later.
		Intent intent = Shadows.shadowOf(lobby).getNextStartedActivity();
		ActivityController<GamesRunningAct> running = Robolectric.buildActivity(GamesRunningAct.class, intent).setup();
		GameListFragment list = (GameListFragment) running.get().getSupportFragmentManager().findFragmentById(R.id.frag_game_list);
		// Waits for both the adapter's first entry and a drawn row, since the click needs a child
		// view.
		waitUntil(() -> list.adapter.getEntry(0) != null && list.mGameList.getChildCount() == 1);
		list.mGameList.performItemClick(list.mGameList.getChildAt(0), 0, 0);
		GameActMP screen = (GameActMP) next(running.get());
		// Moves the list screen into the background, as it is when the game screen covers it.
		running.pause().stop(); // the game is on top

		DominoGame watched = ((DominoContext) RuntimeEnvironment.getApplication()).getGame();
		// Players are compared as name sets, so seat order does not affect the check.
		assertEquals(seated(other.game()), seated(watched));
		ShadowLooper.idleMainLooper();
		// The list's loading dialog must be gone once the game has opened.
		assertTrue(!list.dialog.isShowing());
		screen.finish();
		// The third client belongs to this test, so it is shut down here.
		third.con.shutdown();
	}

	/**
	 * Collects the players' names; a repeated name would count once.
	 */
	private static Set<String> seated(DominoGame game) {
		Set<String> names = new HashSet<>();
		for (Player p : game.getPlayers()) {
			names.add(p.playerName);
		}
		return names;
	}
}
