/*
 * Common frame for the app's dialogs: a fixed layout with a title, a message, an optional inflated
 * body and up to two buttons. The constructors only store the texts and the layout id. onCreate
 * inflates dialog_base, shows the title and message only when they are non-null, and inflates the
 * body when its layout id is zero or more. It shows a button only if its text was set beforehand,
 * then calls onBodyReady so that subclasses can fill the body. Clicks go to onPositive and
 * onNegative. Because the dialog cannot be closed by touching outside or pressing back, a button
 * handler has to dismiss or cancel it.
 */
package com.zallevia.mpclient.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zallevia.mpclient.R;

public abstract class BaseDialog extends AlertDialog implements
        View.OnClickListener {
    private Button positiveButton = null, negativeButton = null;
    private TextView messageView = null, titleView = null;
    private FrameLayout container = null;

    /**
     * A value of -1 means there is no body layout; onCreate inflates only ids of zero or more.
     */
    private int layoutRes = -1;
    private String title = null, message = null, positiveText = null,
            negativeText = null;
    protected Activity activity;

    public BaseDialog(Activity act, int titleRes, int messRes) {
        // The resource ids are resolved to strings at once, using the activity.
        this(act, act.getString(titleRes), act.getString(messRes), -1);
    }

    public BaseDialog(Activity act, String title, int layout) {
        this(act, title, null, layout);
    }

    public BaseDialog(Activity act, String title, String message) {
        this(act, title, message, -1);
    }

    public BaseDialog(Activity act, String title, String message, int layout) {
        super(act, R.style.DialogNoTitleBarNoMinWidth);

        this.activity = act;
        this.title = title;
        this.message = message;
        this.layoutRes = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_base);

        positiveButton = (Button) findViewById(R.id.btn_positive);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        container = (FrameLayout) findViewById(R.id.container);
        messageView = (TextView) findViewById(R.id.text);
        titleView = (TextView) findViewById(R.id.title);

        if (title != null) {
            titleView.setText(title);
        }

        titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);

        if (message != null) {
            messageView.setText(message);
        }

        messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);

        // The body is inflated straight into the container, so subclasses can find its views by id
        // in onBodyReady.
        if (layoutRes >= 0) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(layoutRes, container);
            container.setVisibility(View.VISIBLE);
        }

        if (positiveText != null) {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(this);
        }

        if (negativeText != null) {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(this);
        }

        // onBodyReady runs after all views are bound, so subclasses can safely look up both body
        // and frame views there.
        this.onBodyReady();

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * The text is stored for onCreate and, once the view exists, applied at once. Visibility is
     * decided only in onCreate, so a message first set after creation keeps its view hidden.
     */
    public void setMessage(String msg) {
        this.message = msg;
        if (messageView != null)
            messageView.setText(msg);
    }

    public void setMessageRes(int resId) {
        setMessage(activity.getResources().getString(resId));
    }

    public void onBodyReady() {
    }

    @Override
    public void onClick(View v) {
        // Both checks run, but a clicked view can match at most one button.
        if (v == positiveButton) {
            onPositive();
        }

        if (v == negativeButton) {
            onNegative();
        }
    }

    public void onPositive() {
    }

    public void onNegative() {
    }

    public void setPositiveText(int txtRes) {
        setPositiveText(activity.getResources().getString(txtRes));
    }

    /**
     * Before creation, setting a text decides that the button appears. After creation, only the
     * label changes and the visibility stays as it was.
     */
    public void setPositiveText(String text) {
        this.positiveText = text;
        if (positiveButton != null) {
            positiveButton.setText(text);
        }
    }

    public void setNegativeText(int txtRes) {
        setNegativeText(activity.getResources().getString(txtRes));
    }

    public void setNegativeText(String text) {
        this.negativeText = text;
        if (negativeButton != null) {
            negativeButton.setText(text);
        }
    }
}
