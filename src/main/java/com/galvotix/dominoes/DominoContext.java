package com.galvotix.dominoes;

import com.galvotix.dominoes.net.GameServerConnection;
import com.galvotix.game.DominoGame;
import com.zallevia.mpclient.MPConfig;
import com.zallevia.mpclient.activity.GameLauncher;
import com.zallevia.mpclient.activity.GameTitleProvider;
import com.zallevia.mpclient.activity.MPApplication;
import com.zallevia.mpclient.callback.ServerConnection;

/**
 * The application: holds the game that the game screen shows and builds the dominoes parts of
 * the multiplayer client.
 */
public class DominoContext extends MPApplication {
	private DominoGame game;

	public DominoGame getGame() {
		return game;
	}

	public void setGame(DominoGame game) {
		this.game = game;
	}

	@Override
	public GameLauncher createGameLauncher() {
		return new DominoGameLauncher();
	}

	@Override
	public GameTitleProvider createTitleProvider() {
		return new DominoTitleProvider();
	}

	@Override
	public MPConfig createConfig() {
		MPConfig config = new MPConfig();
		config.mAds = true;
		return config;
	}

	@Override
	public ServerConnection createConnection(String sAddr, int sPort) {
		return new GameServerConnection(sAddr, sPort);
	}
}
