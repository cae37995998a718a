/*
 * Dialog telling the player their chosen name was rejected as banned; only the return button does
 * anything, and it closes the dialog.
 */
package com.zallevia.mpclient.activity.profile;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

class BannedNameDialog extends BaseDialog
{
    final BannedNameTask parentTask;

    BannedNameDialog (BannedNameTask parent, Activity context, String title, String message)
    {
        super(context, title, message);
        this.parentTask = parent;
    }

    @Override
    public void onPositive()
    {
        // Nothing
    }

    @Override
    public void onNegative()
    {
        cancel();
    }
}
