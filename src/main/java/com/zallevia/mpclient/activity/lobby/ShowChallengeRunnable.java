package com.zallevia.mpclient.activity.lobby;

import com.zallevia.mpclient.log.MpLog;

/**
 * show the dialog and vibrate
 */
class ShowChallengeRunnable implements Runnable
{
	final PlayerListFragment outer;
	final long mChallengerId;
	final String mChallengerName;
	
	ShowChallengeRunnable(PlayerListFragment aOuter, long aChallengerId, String aChallengerName)
	{
		outer = aOuter;
		mChallengerId = aChallengerId;
		mChallengerName = aChallengerName;
	}
	
	@Override
	public void run()
	{
		// A dialog still showing keeps its challenge; otherwise each challenge gets a new dialog
		// with its challenger's name and rating.
		if (outer.alertDialog == null || !outer.alertDialog.isShowing())
		{
			outer.alertDialog = ChallengeDialogs.createChallengeDialog(
					outer.getActivity(), outer.server, mChallengerId, mChallengerName);				
		}
		// Vibration is opt-in and off by default.
		if (outer.getActivity().getSharedPreferences("prefs_mp", 0).getBoolean("mp_vibrate_chal", false))
		{
			outer.vibrator.vibrate(300L);
		}
		outer.alertDialog.show();
		MpLog.logInfo("Lobby: challenge by " + mChallengerName + " " + mChallengerId);
	}

}
