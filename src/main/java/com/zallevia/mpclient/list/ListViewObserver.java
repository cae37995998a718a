/*
 * DataSetObserver that rebuilds all child views of its LinearList when the adapter reports a
 * change or an invalidation.
 */
package com.zallevia.mpclient.list;

import android.database.DataSetObserver;

class ListViewObserver extends DataSetObserver {

    final LinearList list;

    ListViewObserver(LinearList list) {
        super();
        this.list = list;
    }

    public void onChanged() {
        super.onChanged();
        list.populateViews();
    }

    public void onInvalidated() {
        super.onInvalidated();
        list.populateViews();
    }
}
