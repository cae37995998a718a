/*
 * Holds one mail message as a plain data object with public fields: ids for the mail, its thread
 * and the other player, a timestamp, the player name, the text, a folder count and a read flag. It
 * serves as a list entry keyed by its mail id and can be Java-serialized or socket-encoded.
 */
package com.zallevia.mpclient.mail;

import com.zallevia.mpclient.list.ListEntry;
import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class Mail implements ListEntry, Encodable, Serializable {
    /**
     * A fixed serialVersionUID keeps stored serialized mails readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -8226431590351360903L;
    public static final int FOLDER_INBOX = 1;
    public static final int FOLDER_OUTBOX = 2;
    public long mMailId;
    public long mTs;
    public long mThreadId;
    public long mPlayerId;
    public String mPlayerName;
    public String mMessage;
    public int mFolderCount;
    public boolean mRead = false;

    public Mail() {
    }

    /**
     * The thread id comes before the timestamp here, unlike the field order; clone passes them in
     * this order.
     */
    public Mail(long mailId, long threadId, long ts, int folderCount,
                long playerId, String playerName, String message) {
        mMailId = mailId;
        mTs = ts;
        mThreadId = threadId;
        mPlayerId = playerId;
        mPlayerName = playerName;
        mMessage = message;
        mFolderCount = folderCount;
    }

    /**
     * For example, Mail(7, 3, "a", "hi") sets mTs to the current time, mFolderCount to 0 and
     * mPlayerId to -1.
     */
    public Mail(long mailId, long threadId, String playerName, String message) {
        this(mailId, threadId, System.currentTimeMillis(), 0, -1,
                playerName, message);
    }

    public void setRead(boolean readFlag) {
        mRead = readFlag;
    }

    public void setSenderName(String playerName) {
        mPlayerName = playerName;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * The read flag goes through setRead because no constructor takes it; strings are shared, not
     * copied.
     */
    @Override
    public Mail clone() {
        Mail copy = new Mail(mMailId, mThreadId, mTs, mFolderCount, mPlayerId,
                mPlayerName, mMessage);
        copy.setRead(mRead);
        return copy;
    }

    /**
     * The list id is the mail id, not the thread id.
     */
    @Override
    public long getId() {
        return mMailId;
    }

}
