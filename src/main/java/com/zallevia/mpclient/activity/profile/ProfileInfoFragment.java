/*
 * Fills the profile text views (status, rank, win, played, rating, joined, last seen and
 * description) for a single player. bindViews registers this fragment with the server for profile
 * events and with the shared player cache for updates, and onServerDestroy removes both listeners.
 * Each callback first checks that its id matches playerId and then posts a setter task to the
 * handler, which changes the views. onActivityReady fills in the status from the cache at once, if
 * the cache has one. The host must call setPlayerId before results arrive, and Profile does this
 * in its initContent.
 */
package com.zallevia.mpclient.activity.profile;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.galvotix.core.util.WordFilter;
import com.galvotix.a.socket.StringEncoder;
import com.zallevia.mpclient.Enums.PlayerStatus;
import com.zallevia.mpclient.MPConfig;
import com.zallevia.mpclient.ProfileInfoPkg;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.SetNameResult;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.callback.PlayerDataCache;
import com.zallevia.mpclient.callback.PlayerEventListener2;
import com.zallevia.mpclient.callback.PlayerUpdateListener;
import com.zallevia.mpclient.callback.ProfileListener;
import com.zallevia.mpclient.log.MpLog;

public class ProfileInfoFragment extends ServerFragment implements PlayerUpdateListener, PlayerEventListener2, ProfileListener
{
    private Profile profileActivity;

    TextView statusView;

    TextView rankView;
    TextView rankMaxView;
    TextView winView;
    TextView playedView;
    TextView ratingView;
    TextView joinedView;
    TextView lastSeenView;

    private TextView descriptionView;

    private PlayerDataCache playerStatusSource;

    /**
     * Stays -1 until setPlayerId; onActivityReady skips the cache lookup for negative ids.
     */
    long playerId = -1;

    @Override
    protected void bindViews(View view)
    {
        // The cast requires the host activity to be Profile.
        profileActivity = (Profile)getActivity();
        playerStatusSource = server.getPlayerCache();
        server.addPlayerListener(this);
        playerStatusSource.addListener(this);
        descriptionView = (TextView)view.findViewById(R.id.txt_descr);
        statusView = (TextView)view.findViewById(R.id.txt_profile_status);

        playedView = (TextView) view.findViewById(R.id.txt_profile_played);
        ratingView = (TextView) view.findViewById(R.id.txt_profile_rating);
        rankView = (TextView) view.findViewById(R.id.txt_profile_rank);
        rankMaxView = (TextView) view.findViewById(R.id.txt_profile_rank_max);
        winView = (TextView) view.findViewById(R.id.txt_profile_win);
        joinedView = (TextView) view.findViewById(R.id.txt_profile_joined);
        lastSeenView = (TextView) view.findViewById(R.id.txt_profile_lastseen);
    }

    @Override
    protected void onActivityReady()
    {
        if(playerId >= 0)
        {
            // The cache may not yet hold a status for this player, in which case nothing is shown
            // until onStatusUpdate arrives.
            PlayerStatus status = playerStatusSource.getStatus(playerId);
            if (status != null)
                onStatusUpdate(playerId, status);
        }
    }

    @Override
    protected void onServerDestroy()
    {
        server.removePlayerListener(this);
        playerStatusSource.removeListener(this);
    }

    public  void setPlayerId(long playerId)
    {
        this.playerId = playerId;
    }

    @Override
    public void onIntUpdate(long playerId, int rating)
    {
        // Updates for other players in the shared cache are dropped here.
        if (playerId == this.playerId)
            handler.post(new CountTextSetter(this, rating));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.frag_profile_info;
    }

    public String getDescription()
    {
        return descriptionView.getText().toString();
    }

    public void setDescription(String newDescription)
    {
        // Newlines are removed before filtering, so the description always shows as a single line.
        newDescription = StringEncoder.stripNewlines(newDescription);
        newDescription = WordFilter.filter(MPConfig.WORDS_BANNED, newDescription);
        descriptionView.setText(newDescription);
    }

    @Override
    public void onGraphValue(long time, long value)
    {

    }

    @Override
    public void onGraphComplete()
    {

    }

    @Override
    public void onTextUpdate(long playerId, String status)
    {
    }

    @Override
    public void onStatusUpdate(long playerId, PlayerStatus status)
    {
        if(this.playerId == playerId)
            handler.post(new StatusTextSetter(this, status));
    }

    @Override
    public void onImageUpdate(long playerId, Bitmap image)
    {
    }

    @Override
    public void onImageLoaded(long playerId, Bitmap image)
    {
    }

    @Override
    public void onProfileInfo(ProfileInfoPkg pkg)
    {
        // Profile packages for other players are ignored, which is why Profile sets the id before
        // it sends its request.
        if (pkg.mIdPlayer == playerId)
        {
            MpLog.logInfo("ProfileInfo: pkg received");
            handler.post(new ProfileInfoUpdater(this, pkg));
        }
    }

    @Override
    public void onSetNameResult(SetNameResult result)
    {
    }
}
