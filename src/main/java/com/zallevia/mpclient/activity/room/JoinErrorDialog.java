/*
 * Error dialog shown by JoinResultTask when a join fails. Its only visible button, labelled with
 * the return text, cancels it, and the negative handler does nothing.
 */
package com.zallevia.mpclient.activity.room;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

class JoinErrorDialog extends BaseDialog {

    final JoinResultTask owner;

    JoinErrorDialog(JoinResultTask owner, Activity activity, String title,
            String message) {
        super(activity, title, message);
        this.owner = owner;
    }

    @Override
    public void onPositive() {
        this.cancel();
    }

    @Override
    public void onNegative() {
    }
}
