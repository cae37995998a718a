package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zallevia.general.TimeFormat;
import com.zallevia.mpclient.GameInfoPkg2;
import com.zallevia.mpclient.PlayerInfo;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.MPApplication;
import com.zallevia.mpclient.list.ListEntry;
import com.zallevia.mpclient.list.ListReader;
import com.zallevia.mpclient.list.ReaderListAdapter;

/**
 * adapter for showing games and from a game pkg
 */
public class GameProfileAdapter extends ReaderListAdapter
{
	
	private final MPApplication mAppContext;
	private final long mPlayerId;

    /**
     * 
     * @param aContext activity
     * @param aPlayerId -1 when not player specific
     * @param aHandler message handler
     * @param aReader list reader
     */
    public GameProfileAdapter(Activity aContext, long aPlayerId, Handler aHandler, ListReader aReader) 
    {
        super(aContext, aHandler, aReader);
        mAppContext = (MPApplication) aContext.getApplicationContext();
        mPlayerId = aPlayerId;
    }

	@Override
	public int getItemLayoutId() 
	{
		 // Get a row view
		return R.layout.listrow_game_profile;
	}

	/**
	 * bind list display data
	 */
	@Override
	public void bindView(ListEntry aEntry, View aView)
	{
		bindGameView((GameInfoPkg2) aEntry, aView);
	}
	
	/**
	 * bind list display data
	 */
	public void bindGameView(GameInfoPkg2 aEntry, View aView)
	{
		// player names
		TextView view = (TextView) aView.findViewById(R.id.txt_name);
		view.setText(joinPlayerNames(aEntry));

		// date
		view = (TextView) aView.findViewById(R.id.txt_date);
		view.setText(TimeFormat.formatDateTime(aEntry.mTsStart));

		// Games still running, marked by an end time of 0 or less, are measured up to now.
		long endTime = aEntry.mTsEnded > 0 ? aEntry.mTsEnded : System.currentTimeMillis();
		long duration = endTime - aEntry.mTsStart;
		// Clock skew could make the end time earlier than the start, so the duration is clamped to
		// at least 0.
		duration = duration < 0 ? 0 : duration;			// negatifs
		// Caps the duration at 5940000 ms, which is 99 minutes, so a long or still-open game shows
		// at most 99 min.
		duration = duration > 5940000 ? 5940000 : duration;

		// duration in minutes
		view = (TextView) aView.findViewById(R.id.txt_duration);
		view.setText(TimeFormat.formatDuration(duration) + " min");

        // extra info
        String info = mAppContext.getTitleProvider().getTitle(mAppContext, aEntry.mExtraPkg);
        
        // A negative player id means this list is not about one player, so the won/lost part is
        // left off.
        if (mPlayerId >= 0)
        {
        	int rating = getPlayerRating(mPlayerId, aEntry);
        	boolean playerWon = hasPlayerWon(mPlayerId, aEntry);
        	
        	// Example: a win with rating 12 shows ", Won (+12)"; a rating of -5 shows ", Lost
        	// (-5)".
        	info += ", " + (playerWon ? "Won" : "Lost") + " ("
				+ (rating < 0 ? "" : "+")
				+ (rating) + ")";
        }
        
		view = (TextView) aView.findViewById(R.id.txt_info);
		view.setText(info);
	}

	/**
	 * find rating for a specifc player in a game pkg
	 * @return -1 if player not found
	 */
	private static int getPlayerRating(long aPlayerId, GameInfoPkg2 aGame)
	{
		int ret = -1;
		// The last matching slot wins if a player appears more than once.
		for (int i = 0; i < aGame.mPlayers.length; i++)
		{
			if (aGame.mPlayers[i] != null && aGame.mPlayers[i].mPlayerId == aPlayerId)
			{
				ret = aGame.mRatings[i];
			}
		}
		return ret;
	}
	
    /**
     * find out if a specific player has won in a certain game
     * @return false if player not found
     */
    private static boolean hasPlayerWon(long aPlayerId, GameInfoPkg2 aGame)
    {
    	boolean ret = false;
    	for (long id: aGame.mPlayersWon)
    	{
    		if (id == aPlayerId)
    		{
    			ret = true;
    		}
    	}
    	return ret;
    }

    
	/**
	 * Joins non-null player names with ", " and returns "" when no player is set.
	 */
	private static String joinPlayerNames(GameInfoPkg2 aEntry)
	{
		String ret = "";
		for (PlayerInfo p : aEntry.mPlayers)
		{
			if (p != null)
			{
				ret += (ret.length() > 0 ? ", " : "") + p.mPlayerName;
			}
		}
		return ret;
	}

}
