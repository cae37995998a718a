package com.zallevia.mpclient.activity.profile;

import android.view.View;

import com.zallevia.general.AppUtils;

/**
 * Finishes NameAct without setting a result, so the caller sees the RESULT_CANCELED set in
 * initContent; then hides the keyboard.
 */
class NameCancelListener implements View.OnClickListener
{
    final NameAct nameAct;

    NameCancelListener (NameAct parent)
    {
        this.nameAct = parent;
    }

    @Override
    public void onClick(View v)
    {
        nameAct.finish();
        AppUtils.hideKeyboard(nameAct, v);
    }
}
