/*
 * Extends the player info header with a mail button and chooses which "more" menu to build: the
 * local player gets the edit menu, and others get the other-player menu.
 */
package com.zallevia.mpclient.activity.profile;

import android.view.View;
import android.view.ViewGroup;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.PlayerInfoFragment;
import com.zallevia.mpclient.activity.PopupList;
import com.zallevia.mpclient.activity.mail.MailEditorActivity;

public class ProfilePlayerInfoFragment extends PlayerInfoFragment
{
    private ViewGroup mailButton;

    @Override
    protected void onActivityReady()
    {
        super.onActivityReady();
        // Added after the superclass has set up its views, and wired to this fragment's onClick.
        mailButton = addImageSlot(R.drawable.ic_mail_dark);
        mailButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The superclass handles its own buttons first; the mail check only adds to that.
        super.onClick(v);
        if(v == mailButton)
        {
            MailEditorActivity.startNewMail(getActivity(), -1, playerId);
        }
    }

    @Override
    public PopupList createMoreMenu()
    {
        // Comparing the shown id with the local id picks the menu, so the local player never sees
        // the other-player menu on their own profile.
        return playerId == server.getLocalGuid() ? createEditMenu() : new ProfileInfoMenuListener(this, getActivity(), R.array.profile_more_other);
    }

    private PopupList createEditMenu()
    {
        return new ProfileEditMenuListener(this, activity, R.array.profile_edit);
    }

}
