/*
 * Runs on NameAct's handler after an existing-name result, builds the dialog with a single return
 * button, and stores it in alertDialog so NameAct can cancel it on teardown.
 */
package com.zallevia.mpclient.activity.profile;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.dialog.BaseDialog;

class ExistingNameTask implements Runnable
{
    final NameAct nameAct;

    ExistingNameTask (NameAct parent)
    {
        this.nameAct = parent;
    }

    @Override
    public void run()
    {
        final BaseDialog nameDialog = new ExistingNameDialog(this, nameAct, nameAct.getResources().getString(R.string.set_name_title), nameAct.getResources().getString(R.string.name_existing));
        nameDialog.setNegativeText(R.string.btn_return);
        nameAct.alertDialog = nameDialog;
        nameDialog.show();
    }
}
