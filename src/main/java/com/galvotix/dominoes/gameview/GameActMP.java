/*
 * Ties a game screen to a multiplayer server connection. setupGame takes the connection from
 * dominoContext, registers this activity as reconnect, server, result and chat listener, and joins
 * the chat channel named by the intent extra "chatchan"; onDestroy removes the same four
 * listeners. Moves and draw requests of players this device controls go to the server as string
 * arrays. Server results, connection loss and reconnect events become numbered messages on
 * mpHandler. cleanup sends a leave notice, detaches the game from the connection and leaves the
 * chat channel.
 */
package com.galvotix.dominoes.gameview;

import android.os.Bundle;
import android.os.Message;

import com.zallevia.general.Logger;
import com.zallevia.mpclient.ChanJoinPkg;
import com.zallevia.mpclient.ChanUpdatePkg;
import com.zallevia.mpclient.callback.ConnectionListener;
import com.zallevia.mpclient.callback.ResultCallback;
import com.zallevia.mpclient.callback.StateListener;
import com.zallevia.mpclient.chat.ChatListener;
import com.zallevia.mpclient.chat.ChatMessage;
import com.zallevia.mpclient.dialog.BaseDialog;
import com.galvotix.dominoes.DebugLog;
import com.galvotix.dominoes.R;
import com.galvotix.dominoes.net.GameServerConnection;
import com.galvotix.game.DominoGame;
import com.galvotix.game.GameStatus;
import com.galvotix.game.Player;
import com.galvotix.game.ScoreEvent;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Multiplayer game activity
 */
public class GameActMP extends GameActivityBase implements ChatListener, StateListener, ResultCallback, ConnectionListener
{
	/**
	 * Server connection object
	 */
	private GameServerConnection gameServer;

	/**
	 * When true at cleanup, the game's buffered log is read even if the logger holds no error for
	 * the tag.
	 */
	private boolean reconnecting = false;
	BaseDialog abortDialog;
	private BaseDialog reconnectDialog;
    /**
     * Stays -1 until setupGame reads the "chatchan" extra, and is also -1 when that extra is
     * missing.
     */
    private long chatChannel = -1;

	/**
	 * Receives the numbered messages posted by this activity (0, 1, 2, 4, 5 and 6) and is given
	 * this activity when built.
	 */
	protected final GameActMPHandler mpHandler = new GameActMPHandler(this);
	
	@Override
	public void setupGame() 
	{
		gameServer = (GameServerConnection) dominoContext.getConnection();
        chatChannel = getIntent().getLongExtra("chatchan", -1);

		// Buffering for this game's tag is stopped and then re-enabled; onDestroy turns it off and
		// stops it for the same tag.
		Logger.stopBuffering(game.getTag());
		Logger.setBuffering(game.getTag(), true);
		
		if (gameServer != null)
		{
			// Message 0 is posted with a 2000 ms delay, and only when a connection exists.
			mpHandler.sendEmptyMessageDelayed(0, 2000);

			gameServer.addReconnectListener(this);
			gameServer.addServerListener(this);
			gameServer.addResultListener(this);
            gameServer.getChatStore().addListener(this);
            gameServer.getChatStore().joinChannel(gameServer, chatChannel, "Game");
		}
		else
		{
			// Without a connection the activity closes at once, and no listeners or chat channel
			// are set up.
			DebugLog.error("GameActMP: server is null, finish");
			finish();
		}
	}
	
	
	@Override
	public void cleanup()
	{
		if (gameServer != null)
		{
			// The game's buffered log is read only when the logger holds an error for this tag or
			// reconnecting is set.
			if (Logger.hasError(game.getTag()) || reconnecting)
			{
				Logger.getBuffer(game.getTag());
			}

			//cleanup stuff
			sendLeave();
			gameServer.setGame(null);
            gameServer.getChatStore().leaveChannel(gameServer, chatChannel);

		}
	}

	@Override
	protected void onDestroy()
	{
		// The base class is destroyed first; then any open dialogs are cancelled and the listeners
		// added in setupGame are removed.
		super.onDestroy();

		if (game != null)
		{
			Logger.setBuffering(game.getTag(), false);
			Logger.stopBuffering(game.getTag());
		}

		if (reconnectDialog != null)
			reconnectDialog.cancel();
		if (abortDialog != null)
			abortDialog.cancel();
		
		if (gameServer != null)
		{
            gameServer.getChatStore().removeListener(this);
			gameServer.removeReconnectListener(this);
			gameServer.removeServerListener(this);
			gameServer.removeResultListener(this);
		}
	}

	@Override
	public void onRoundEnded(DominoGame game, Player winner, int reason)
	{
		Message msg = new android.os.Message();
		Bundle data = new Bundle();
		// winner must be non-null here. The round result goes to the base class handler as message
		// 0, 1500 ms later.
		data.putLong("playerWin", winner.playerId);
		data.putInt("endReason", reason);
		msg.what = 0;
		msg.setData(data);
		
		handler.sendMessageDelayed(msg, 1500);
	}

	@Override
	public void onBonePlayed(Player player, ScoreEvent move)
	{
		super.onBonePlayed(player, move);

		// Only players this device controls send moves, so moves received from the server are not
		// sent back.
		if (game.isControllable(player))
		{
			// Timed moves are not sent.
			if (!move.timed)
			{
				gameServer.send(move.toStringArray());
			}
		}
	}

	@Override
	public void onDrawRequested(Player player, boolean forced)
	{
		if (game.isControllable(player))
		{
			DebugLog.debug("GameActMP: send bone draw request");
			
			// The draw request carries no bone data, only the "gmd" command.
			gameServer.send(new String[]{"gmd"});
		}
	}

	@Override
	public void onRoundWon(Player winner, int reason)
	{
	}

    @Override
    public void onConnected() {

    }

    @Override
	public void onLoggedIn()
	{
		// Each login triggers a reconnect on the same connection.
		gameServer.reconnect();
	}

	final void sendLeave()
	{
		//tell others that I'm leaving
		gameServer.send(new String[]{"lf"});
	}

	/**
	 * Server connection failed
	 */
	@Override
	public void onConnectionLost()
	{
		Logger.info(game.getTag(), "GameMP: con lost");
		mpHandler.sendEmptyMessage(2);
	}

    @Override
    public void onMessage(ChatMessage msg) {
        // Messages from other channels and the local user's own messages are not shown.
        if (msg.chanId == chatChannel &&
            gameServer.getLocalGuid() != msg.senderId) {
            DebugLog.debug("GameActMP: show chat msg: " + msg.text);
            renderer.showChatMessage(msg.senderId, msg.text);
        }
    }

    @Override
    public void onChannelJoined(ChanJoinPkg pkg) {

    }

    @Override
    public void onChannelLeft(long channelId) {

    }

    @Override
    public void onChannelUpdated(ChanUpdatePkg pkg) {

    }

    @Override
    public void onChannelSwitched(long channelId) {

    }

    @Override
    public void onPrivateOpened() {

    }

    @Override
    protected void sendChatMessage(String text) {
        gameServer.sendChat(chatChannel, text);
    }

    /**
	 * Server connection successfull
	 */
	@Override
	public void onReconnected() 
	{
		Logger.info(game.getTag(), "GameMP: reconnected");
		getTracker().send(new HitBuilders.EventBuilder().setCategory("Connection")
				.setAction("Reconnected")
				.setLabel("" + game.gameType).build());
		mpHandler.sendEmptyMessage(5);
	}
	
	/**
	 * Reconnecting failed
	 */
	@Override
	public void onReconnectFailed() 
	{
		Logger.info(game.getTag(), "GameMP: recon failed");
		mpHandler.sendEmptyMessage(4);
	}

	@Override
	public void onResult(Object object)
	{
		if (object instanceof String[])
		{
			final String[] param = (String[])object;
			// Both commands are checked separately, so each element-0 value maps to at most one
			// handler.
			if (param[0].equals("gabort"))
			{
				onGameAbort();
			}
			if (param[0].equals("gkick"))
			{
				onGameKicked();
			}
		}
	}
	
	private void onGameAbort()
	{
		// An abort that arrives after the game has ended is ignored; otherwise the game queue
		// stops before message 1 is posted.
		if (game.getStatus() != GameStatus.ENDED)
		{
			game.stopQueue();
			mpHandler.sendEmptyMessage(1);
		}
	}
	
	private void onGameKicked()
	{
		game.stopQueue();
		// A kick stops the queue and posts message 6 whatever the game status is.
		mpHandler.sendEmptyMessage(6);
	}

	final void showConnectionLost()
	{
		getTracker().send(new HitBuilders.EventBuilder().setCategory("Connection")
				.setAction("Lost")
				.setLabel("" + game.gameType).build());
		// The previous reconnect dialog is dismissed first, so only one is shown at a time.
		if (reconnectDialog != null)
			reconnectDialog.dismiss();

		String title = getResources().getString(R.string.diag_con_reconnect_title);
		String msg = getResources().getString(R.string.diag_con_reconnect);
		reconnectDialog = new QuitGameDialog(this, this, title, msg);
		reconnectDialog.setPositiveText(getResources().getString(R.string.btn_leave));
		reconnectDialog.show();
	}
	
	final void showReconnectFailed()
	{
		// Only the text changes, and only when a reconnect dialog was already created by
		// showConnectionLost.
		if (reconnectDialog != null)
			reconnectDialog.setMessageRes(R.string.diag_con_reconnect_failed);
	}

	/**
	 * Hide reconnecting dialog
	 */
	final void dismissReconnectDialog()
	{
		if (reconnectDialog != null)
			reconnectDialog.cancel();
	}
	
	final void showGameAbort()
	{
		if (abortDialog != null)
			abortDialog.dismiss();
		
		String title = getResources().getString(R.string.diag_game_abort_title);
		String msg = getResources().getString(R.string.diag_game_abort);
		abortDialog = new NewGameDialog(this, this, title, msg);
		abortDialog.setPositiveText(getResources().getString(R.string.btn_leave));
		abortDialog.show();
	}
	
	final void showGameKicked()
	{
		if (abortDialog != null)
			abortDialog.dismiss();
		
		String title = getResources().getString(R.string.diag_game_kicked_title);
		String msg = getResources().getString(R.string.diag_game_kicked);
		// Abort and kick share the abortDialog field, but a kick uses ReplayGameDialog and an
		// abort uses NewGameDialog.
		abortDialog = new ReplayGameDialog(this, this, title, msg);
		abortDialog.setPositiveText(getResources().getString(R.string.btn_leave));
		abortDialog.show();
	}

	@Override
	public void onMinVersion(int minVersion)
	{
		
	}
}
