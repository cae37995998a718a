package com.zallevia.mpclient.activity.profile;

import android.view.View;
import android.view.ViewGroup;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.PlayerInfoFragment;
import com.zallevia.mpclient.activity.PopupList;
import com.zallevia.mpclient.activity.mail.MailEditorActivity;

/**
 * Player header for the profile screen. It adds a mail button, and its more menu is an edit menu
 * on the user's own profile, otherwise an other-player menu.
 */
public class ProfilePlayerInfoFragment extends PlayerInfoFragment
{
    private PopupList moreMenu3;
    private ViewGroup moreButton;

    @Override
    protected void onActivityReady()
    {
        super.onActivityReady();
        // The slot is added after the base fragment is ready.
        moreButton = addImageSlot(R.drawable.ic_mail_dark);
        moreButton.setOnClickListener(this);
    }

    @Override
    protected void onServerDetach()
    {
        super.onServerDetach();
        // Closes any open menu so it does not outlive the detached server.
        if(moreMenu3 != null)
        {
            moreMenu3.dismiss();
            moreMenu3 = null;
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if(v == moreButton)
        {
            // -1 starts the mail editor without expecting a result back.
            MailEditorActivity.startNewMail(getActivity(), -1, playerId);
        }
    }

    @Override
    public PopupList createMoreMenu()
    {
        return playerId == server.getLocalGuid() ? createEditMenu() : new ProfileInfoMenuListener(this, getActivity(), R.array.profile_more_other);
    }

    private PopupList createEditMenu()
    {
        return new ProfileEditMenuListener(this, activity, R.array.profile_edit);
    }

}
