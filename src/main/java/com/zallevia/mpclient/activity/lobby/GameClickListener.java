/*
 * Turns a tap on a game row into a request to spectate that game.
 */
package com.zallevia.mpclient.activity.lobby;

import android.view.View;
import android.widget.AdapterView;

import com.zallevia.mpclient.GameInfoPkg2;

class GameClickListener implements AdapterView.OnItemClickListener
{
	final GameListFragment outer;

	GameClickListener(GameListFragment aOuter)
	{
		outer = aOuter;
	}

	@Override
	public void onItemClick(AdapterView aAdapter, View aView, int aPosition, long aId) 
	{
		GameInfoPkg2 game = (GameInfoPkg2) outer.adapter.getEntry(aPosition);
		// A row with no entry returns null and is ignored; otherwise the game's id goes to the
		// server.
		if (game != null)
		{
			outer.server.spectateGame(game.getId());
		}
	}

}
