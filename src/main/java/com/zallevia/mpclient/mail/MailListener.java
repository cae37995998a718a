package com.zallevia.mpclient.mail;

/**
 * Receives mail events: a mail that was sent, and a new mail.
 */
public interface MailListener {
    void onMailSent(long threadId, long mailId, int readType);

    void onNewMail(long mailId);
}
