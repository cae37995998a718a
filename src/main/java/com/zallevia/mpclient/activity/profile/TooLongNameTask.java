/*
 * Runs on NameAct's handler after a too-long-name result, builds the dialog with a single return
 * button, and stores it in alertDialog so NameAct can cancel it on teardown.
 */
package com.zallevia.mpclient.activity.profile;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.dialog.BaseDialog;

class TooLongNameTask implements Runnable
{
    final NameAct nameAct;

    TooLongNameTask (NameAct parent)
    {
        this.nameAct = parent;
    }

    @Override
    public void run()
    {
        final BaseDialog nameDialog = new TooLongNameDialog(this, nameAct, nameAct.getResources().getString(R.string.set_name_title), nameAct.getResources().getString(R.string.name_toolong));
        nameDialog.setNegativeText(R.string.btn_return);
        nameAct.alertDialog = nameDialog;
        nameDialog.show();
    }
}
