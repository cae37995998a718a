package com.zallevia.mpclient.mail;

/**
 * Receives changes to a single mail: an updated folder count, or its removal.
 */
public interface MailListener {
    void onMailChanged(long mailId, long threadId, int folderCount);

    void onMailDeleted(long mailId);
}
