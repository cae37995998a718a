/*
 * Builds the two challenge dialogs. One is for a challenge received from another player, which the
 * server connection accepts or denies. The other is shown while an outgoing challenge waits, and
 * its single button withdraws the challenge.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.dialog.BaseDialog;

public class ChallengeDialogs
{
	/**
	 * create a dialog for challenges received from server
	 */
	public static BaseDialog createChallengeDialog(Activity aActivity, ServerConnection aServer, long aChallengerId, String aChallengerName)
	{
		// The message is a placeholder here and is replaced below once the challenger's rating is
		// known.
		BaseDialog dialog = new ChallengeDialog(aActivity, aActivity.getString(R.string.mp_challenge_title), "Unset", aServer);
		dialog.setNegativeText(R.string.btn_deny);
		dialog.setPositiveText(R.string.btn_accept);
		int rank = aServer.getPlayerCache().getRating(aChallengerId);
		// A rating of 0 or more is appended in parentheses, so 1200 gives the challenge text, the
		// name, then " (1200)."; a negative rating from the cache, such as -1, leaves the
		// parentheses out.
		dialog.setMessage(aActivity.getString(R.string.mp_challenge_text) + " " 
				+ aChallengerName + (rank >= 0 ? " (" + rank + ")" : "") + ".");
		return dialog;
	}

	/**
	 * create waiting dialog opened after a challenge has been sent out
	 */
	public static BaseDialog createChallengeOutDialog(Activity aActivity, ServerConnection aServer)
	{
		BaseDialog dialog = new ChallengeWaitDialog(
				aActivity,
				aActivity.getString(R.string.diag_challenge_out_title), 
				aActivity.getString(R.string.diag_challenge_out), 
				aServer);
		// Only the positive button is labelled; ChallengeWaitDialog treats it as withdrawing the
		// challenge.
		dialog.setPositiveText(aActivity.getString(R.string.btn_cancel));
		return dialog;
	}
}
