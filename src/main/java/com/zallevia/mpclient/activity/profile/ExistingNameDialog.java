/*
 * Dialog telling the player their chosen name already exists; only the return button does
 * anything, and it closes the dialog.
 */
package com.zallevia.mpclient.activity.profile;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

class ExistingNameDialog extends BaseDialog
{
    final ExistingNameTask parentTask;

    ExistingNameDialog (ExistingNameTask parent, Activity context, String title, String message)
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
