/*
 * Shows one player's profile through three fragments found in the layout. initContent hands each
 * fragment the id from the "playerid" extra before requesting the profile from the server, and the
 * fragments then fill themselves in from their server listeners. The menu key opens the
 * player-info fragment's menu. Activity results go first to that fragment, and then this class
 * handles a report (code 5) and a new description (code 2).
 */
package com.zallevia.mpclient.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zallevia.mpclient.MPConfig;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.PopupList;
import com.zallevia.mpclient.activity.ServerActivity;
import com.zallevia.mpclient.activity.mail.MailEditorActivity;
import com.zallevia.mpclient.log.MpLog;

public class Profile extends ServerActivity implements OnClickListener
{
    private long playerId;

    private PopupList profileMenu;

    private ProfilePlayerInfoFragment playerInfoFragment;
    private ProfileInfoFragment  profileInfoFragment;
    private View mailButton;

    @Override
    protected void initContent(Bundle savedInstanceState)
    {
        Intent caller = getIntent();
        // -1 when the extra is missing; the fragments skip their requests for a negative id.
        playerId = caller.getLongExtra("playerid", -1);

        fragmentManager = getSupportFragmentManager();

        playerInfoFragment = (ProfilePlayerInfoFragment) fragmentManager.findFragmentById(R.id.frag_player_info);
        playerInfoFragment.setPlayerId(playerId);

        // The games fragment is null-checked because a layout may leave it out; the other two
        // fragments are used without a check.
        ProfileGamesFragment profileGamesFrag = (ProfileGamesFragment) fragmentManager.findFragmentById(R.id.frag_profile_games);
        if(profileGamesFrag != null)
            profileGamesFrag.setPlayerId(playerId);

        profileInfoFragment = (ProfileInfoFragment) fragmentManager.findFragmentById(R.id.frag_profile_info);
        profileInfoFragment.setPlayerId(playerId);

        // Sent only after every fragment has its id, because ProfileInfoFragment drops any profile
        // package whose player id differs from its own.
        server.requestProfile(playerId);
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            playerInfoFragment.showMoreMenu();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.profile;
    }

    @Override
    public void onClick(View v)
    {
        if (v == mailButton)
        {
            MailEditorActivity.startNewMail(this, 6, playerId);
        }
    }

    /**
     * Returns the text currently displayed, which has already been stripped of newlines and
     * word-filtered.
     */
    public String getDescription()
    {
        return profileInfoFragment.getDescription();
    }

    @Override
    protected void onServerDestroy()
    {
        if(profileMenu != null)
            profileMenu.dismiss();
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data)
    {
        // Forwarded for every result, including cancelled ones, before the checks below.
        playerInfoFragment.onActivityResult(reqCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK)
        {
            if (reqCode == 5)
            {
                String reportMsg = data.getStringExtra("text");
                server.reportPlayer(playerId, MPConfig.REPORT_TYPE_OTHER, reportMsg);
                Toast.makeText(self, getResources().getString(R.string.report_sent), Toast.LENGTH_LONG).show();
            }
            
            if (reqCode == 2)
            {
                String newDescr = data.getStringExtra("text");
                MpLog.logInfo("Profile: set descr "+newDescr);
                // The server gets the raw text, while setDescription strips newlines and filters
                // words, so the displayed text may differ from what was sent.
                server.setDescription(newDescr);
                profileInfoFragment.setDescription(newDescr);
            }
        }
    }

    public static void start(Activity activity, long id)
    {
        Intent i = new Intent(activity, Profile.class);
        i.putExtra("ud", System.currentTimeMillis());
        i.putExtra("playerid", id);
        activity.startActivity(i);
    }
}
