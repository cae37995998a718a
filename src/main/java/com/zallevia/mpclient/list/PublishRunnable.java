/*
 * Runnable whose run() copies the adapter's pending entries to its visible list and notifies the
 * UI.
 */
package com.zallevia.mpclient.list;

class PublishRunnable implements Runnable {
    final EntryListAdapter adapter;

    PublishRunnable(EntryListAdapter anOwner) {
        adapter = anOwner;
    }

    public void run() {
        adapter.publishPending();
    }
}
