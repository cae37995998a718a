/*
 * Runnable whose run() makes the owning group adapter apply its pending groups and entries.
 */
package com.zallevia.mpclient.list;

class GroupUpdateRunnable implements Runnable {
    final SimpleGroupAdapter owner;

    GroupUpdateRunnable(SimpleGroupAdapter anOwner) {
        owner = anOwner;
    }

    public void run() {
        owner.applyPending();
    }
}
