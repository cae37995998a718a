package com.zallevia.mpclient.activity.profile;

import android.view.View;

import com.zallevia.general.AppUtils;

/**
 * Shows the progress dialog, sends the field's text as the new name and hides the keyboard;
 * NameAct.onSetNameResult closes the dialog again.
 */
class NameSubmitListener implements View.OnClickListener
{
    final NameAct nameAct;

    NameSubmitListener (NameAct parent)
    {
        this.nameAct = parent;
    }

    @Override
    public void onClick(View v)
    {
        nameAct.progressDialog.show();
        String newName = nameAct.nameField.getText().toString();
        nameAct.server.setPlayerName(newName);
        AppUtils.hideKeyboard(nameAct, v);
    }
}
