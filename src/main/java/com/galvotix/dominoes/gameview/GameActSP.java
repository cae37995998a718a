/*
 * Runs a single-player game with no server. setupGame starts the game with 0, and each ended round
 * posts the winner id and end reason to the base class handler as message 0 after 1500 ms. When
 * the whole game has ended against a bot, the result is also recorded. Chat and draw requests do
 * nothing here.
 */
package com.galvotix.dominoes.gameview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zallevia.mpclient.GameType;
import com.galvotix.dominoes.score.SingleplayerScoreFragment;
import com.galvotix.game.DominoGame;
import com.galvotix.game.GameStatus;
import com.galvotix.game.Player;

/**
 * Singleplayer game activity
 */
public class GameActSP extends GameActivityBase
{
	@Override
	public void cleanup()
	{
	}

	@Override
	public void setupGame()
	{
		game.start(0);
	}

	@Override
	public void onRoundWon(Player winner, int reason)
	{

	}

	@Override
	public void onRoundEnded(DominoGame game, Player winner, int reason)
	{
		Message msg = new android.os.Message();
		Bundle data = new Bundle();
		data.putLong("playerWin", winner.playerId);
		data.putInt("endReason", reason);
		msg.what = 0;
		msg.setData(data);
		
		handler.sendMessageDelayed(msg, 1500);

		// Only a game-ending round against a bot is recorded, with the domino type, bot level and
		// whether the last winner was the local player.
		if (game.getStatus() == GameStatus.ENDED)
		{
			if (game.gameType == GameType.SP_BOT)
			{
				SingleplayerScoreFragment.recordWin(dominoContext, game.dominoType.toInt(),
						game.getBotLevel(), game.getLastWinner() == game.getLocalPlayer());
			}
		}
	}
	
	/**
	 * Opens the activity for a result with request code 0.
	 */
	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity, GameActSP.class);
		activity.startActivityForResult(intent, 0);
	}
	

	@Override
	protected void sendChatMessage(String text)
	{

	}

	@Override
	public void onDrawRequested(Player player, boolean forced) {}
}
