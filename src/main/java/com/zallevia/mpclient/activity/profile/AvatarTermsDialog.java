/*
 * Terms dialog shown before an avatar upload: accepting opens AvatarAct's image picker and then
 * closes the dialog, while returning simply closes it.
 */
package com.zallevia.mpclient.activity.profile;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

class AvatarTermsDialog extends BaseDialog
{
    final AvatarAct avatarAct;

    AvatarTermsDialog (AvatarAct parent, Activity context, String title, String message)
    {
        super(context, title, message);
        this.avatarAct = parent;
    }

    @Override
    public void onPositive()
    {
        avatarAct.launchImagePicker();
        cancel();
    }

    @Override
    public void onNegative()
    {
        cancel();
    }
}
