package com.galvotix.dominoes;

import android.app.Activity;
import android.content.Intent;

import com.galvotix.dominoes.gameview.GameActMP;
import com.galvotix.dominoes.net.GameServerConnection;
import com.galvotix.dominoes.room.CreateGameFragment;
import com.galvotix.game.DominoGame;
import com.galvotix.game.DominoType;
import com.galvotix.game.Player;
import com.galvotix.lib.DominoGameExtraPkg;
import com.zallevia.mpclient.GameInfoPkg2;
import com.zallevia.mpclient.GameStartPkg2;
import com.zallevia.mpclient.GameType;
import com.zallevia.mpclient.activity.GameLauncher;
import com.zallevia.mpclient.activity.MPApplication;
import com.zallevia.mpclient.activity.Preferences;
import com.zallevia.mpclient.activity.highscore.HighscoreOnlineAct;
import com.zallevia.mpclient.activity.room.GameExtraProvider;
import com.zallevia.mpclient.callback.ServerConnection;

/**
 * Opens the dominoes parts of the multiplayer client.
 */
public class DominoGameLauncher extends GameLauncher {

	@Override
	public Class getActivityClass() {
		return GameActMP.class;
	}

	@Override
	public void openRoom(Activity activity, boolean online) {
	}

	@Override
	public GameExtraProvider createRoomView(Activity roomActivity) {
		return new CreateGameFragment();
	}

	@Override
	public void startGame(Activity activity, MPApplication app, ServerConnection con, GameStartPkg2 startPkg, int requestCode) {
		openGame(activity, app, con, startPkg, GameType.MP, requestCode);
	}

	@Override
	public void resumeGame(Activity activity, MPApplication app, ServerConnection con, GameStartPkg2 startPkg, int requestCode) {
		openGame(activity, app, con, startPkg, GameType.SPECTATE, requestCode);
	}

	/**
	 * Builds the game from the start package, leaves its deal and turns to the server, and shows
	 * it with its chat channel.
	 */
	private void openGame(Activity activity, MPApplication app, ServerConnection con, GameStartPkg2 startPkg, GameType type, int requestCode) {
		GameInfoPkg2 info = startPkg.mGameInfo;
		DominoGameExtraPkg extra = (DominoGameExtraPkg) info.mExtraPkg;
		Player[] players = new Player[info.mPlayers.length];
		Player local = null;
		for (int i = 0; i < players.length; i++) {
			players[i] = new Player(info.mPlayers[i]);
			if (players[i].playerId == startPkg.mPlayerLocal) {
				local = players[i];
			}
		}
		DominoGame game = DominoGame.createGame(players, local, type, DominoType.byInt(extra.mDominoType), extra.mScoreLimit);
		game.close();
		// the round is reset before the server's first status arrives
		game.start(0);
		((DominoContext) app).setGame(game);
		((GameServerConnection) con).setGame(game);
		Intent intent = createIntent(activity, true);
		intent.putExtra("chatchan", startPkg.mChatChannel);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void launchPlayerStats(Activity activity, boolean online) {
		HighscoreOnlineAct.launch(activity);
	}

	@Override
	public void launchSettings(Activity activity, boolean debug) {
		Preferences.openDebug(activity, debug);
	}
}
