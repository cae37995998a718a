/*
 * Lets the player enter a new name, starting from the "name" extra, and reports success to the
 * caller as RESULT_OK. Submit shows a progress dialog and sends the name through
 * NameSubmitListener. The server's answer arrives in onSetNameResult, which closes the progress
 * dialog and either finishes or posts a task that shows an error dialog and keeps the screen open
 * for another try.
 */
package com.zallevia.mpclient.activity.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.zallevia.mpclient.ProfileInfoPkg;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.SetNameResult;
import com.zallevia.mpclient.activity.ServerActivity;
import com.zallevia.mpclient.callback.ProfileListener;

public class NameAct extends ServerActivity implements ProfileListener
{
    /**
     * Holds the last error dialog shown by one of the name tasks, so onServerDestroy can cancel
     * it.
     */
    AlertDialog alertDialog = null;

    ProgressDialog progressDialog;
    private Handler uiHandler;
    EditText nameField;

    @Override
    protected void initContent(Bundle savedInstanceState)
    {
        uiHandler = new Handler();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.submitting));
        String oldName = getIntent().getStringExtra("name");
        nameField = (EditText)findViewById(R.id.edit);
        nameField.setText(oldName);
        ((Button)findViewById(R.id.btn_submit)).setOnClickListener(new NameSubmitListener(this));
        ((Button)findViewById(R.id.btn_cancel)).setOnClickListener(new NameCancelListener(this));

        // Set before any interaction, so leaving by cancel or back reports RESULT_CANCELED unless
        // a success later replaces it.
        setResult(RESULT_CANCELED);
        // Registers for name results; this must be undone in onServerDestroy.
        server.addPlayerListener(this);
    }

    @Override
    protected void onServerDestroy()
    {
        server.removePlayerListener(this);
        if(alertDialog != null)
            alertDialog.cancel();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.textinput;
    }

    @Override
    public void onProfileInfo(ProfileInfoPkg pkg)
    {
    }

    @Override
    public void onSetNameResult(SetNameResult result)
    {
        progressDialog.cancel();
        switch(result)
        {
            case SUCCESS:
                setResult(RESULT_OK);
                finish();
                break;
            case EXISITNG:
                uiHandler.post(new ExistingNameTask(this));
                break;
            case BANNED_WORDS:
                uiHandler.post(new BannedNameTask(this));
                break;
            case TOO_LONG:
                uiHandler.post(new TooLongNameTask(this));
                break;
            // Any other result leaves the screen open with no message.
            default:
                break;
        }
    }

    /**
     * The caller receives RESULT_OK or RESULT_CANCELED in its onActivityResult under the given
     * request code.
     */
    public static void start(Activity activity, int requestCode, String oldName)
    {
        Intent i = new Intent(activity, NameAct.class);
        i.putExtra("name", oldName);
        activity.startActivityForResult(i, requestCode);
    }
}
