/*
 * Screen for writing a mail body and sending it to the server as a new mail or as a reply, chosen
 * by intent extras that the two static start methods set. initContent reads the extras and
 * registers the activity as a mail listener. The send button shows a sending dialog and sends a
 * command array. The server's mail-sent callback then posts MailSentTask, which closes the dialog
 * and finishes the activity. The listener is removed in onServerDestroy.
 */
package com.zallevia.mpclient.activity.mail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerActivity;
import com.zallevia.mpclient.dialog.BaseDialog;
import com.zallevia.mpclient.mail.MailListener;

public class MailEditorActivity extends ServerActivity implements View.OnClickListener, MailListener {

	private Button sendButton;
	private EditText bodyEdit;
	public static String EXTRA_NEW_MAIL = "mail_new";
	public static String EXTRA_MAIL_ID = "mailto";

	private boolean isNewMail = true;
	private long recipientId = -1;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		Intent intent = getIntent();
		isNewMail = intent.getBooleanExtra(EXTRA_NEW_MAIL,  true);
		// A missing extra gives -1, so the recipient check in onClick stops the send.
		recipientId = intent.getLongExtra(EXTRA_MAIL_ID, -1);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		bodyEdit = (EditText) findViewById(R.id.edit);
		server.addMailListener(this);

	}

	@Override
	protected void onServerDestroy() {
		server.removeMailListener(this);
		if (progressDialog != null) progressDialog.dismiss();		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mail_editor;
	}

	@Override
	public void onNewMail(long mailId) {
		// only listen for Mail Sent Events
	}

	@Override
	public void onMailSent(long threadId, long mailId, int readType) {
		// Any sent event, not only one caused by this send, finishes the editor; posting moves
		// the work onto the thread that created the handler.
		handler.post(new MailSentTask(this));
	}

	BaseDialog progressDialog;
	@Override
	public synchronized void onClick(View v) {
		if (v == sendButton) {
			// A send needs a recipient id of zero or more and a non-empty body. Otherwise the tap
			// does nothing and no dialog appears.
			if (recipientId >= 0 && bodyEdit.getText().length() > 0) {
				// The dialog is built once and reused on later taps.
				if (progressDialog == null) {
					progressDialog = new SendingDialog(this, this, "Mail", "Sending...");
					progressDialog.setNegativeText(R.string.btn_cancel);
				} 
				progressDialog.show();

				String body = bodyEdit.getText().toString();
				// Both branches send the same five fields and differ only in the third, "new" or
				// "resp". The id is sent as its decimal text.
				if (isNewMail) {
					server.send(new String[]{"mail", "send", "new", ""+recipientId, body});					
				} else {
					server.send(new String[]{"mail", "send", "resp", ""+recipientId, body});
				}
			}
		}
	}

	public static void startNewMail(Activity from, int requestFlag, long id) {
		Intent intent = new Intent(from, MailEditorActivity.class);
		intent.putExtra(EXTRA_NEW_MAIL, true);
		intent.putExtra(EXTRA_MAIL_ID, id);
		from.startActivityForResult(intent, requestFlag);
	}

	/**
	 * MailThreadActivity calls this with the thread id as the id.
	 */
	public static void startReplyMail(Activity from, int requestFlag, long id) {
		Intent intent = new Intent(from, MailEditorActivity.class);
		intent.putExtra(EXTRA_NEW_MAIL, false);
		intent.putExtra(EXTRA_MAIL_ID, id);
		from.startActivityForResult(intent, requestFlag);
	}

}
