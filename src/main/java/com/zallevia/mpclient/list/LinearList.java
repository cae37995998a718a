/*
 * Vertical LinearLayout that shows every adapter position as a child view, with no view recycling.
 * It registers a DataSetObserver in setAdapter and in onAttachedToWindow and drops it on detach.
 * Each adapter notification rebuilds all children through populateViews.
 */
package com.zallevia.mpclient.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearList extends LinearLayout {

    private BaseAdapter adapter = null;
    /**
     * Calls populateViews on both onChanged and onInvalidated.
     */
    private DataSetObserver dataObserver = new ListViewObserver(this);
    /**
     * Records whether dataObserver is registered with adapter, so it is unregistered only when
     * registered and is not registered twice.
     */
    private boolean observing = false;

    public LinearList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Needs a set adapter. Removes all children, then builds each position anew with a null
     * convertView, so no view is reused and cost grows with the item count on every change.
     */
    protected void populateViews() {
        removeAllViews();
        for (int f = 0; f < adapter.getCount(); f++) {
            addView(adapter.getView(f, null, this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregisters so a detached list is no longer rebuilt by adapter changes; attaching again
        // registers and rebuilds it.
        if (observing)
            this.adapter.unregisterDataSetObserver(dataObserver);
        observing = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter is still null if setAdapter was never called, and then nothing is
        // registered.
        if (this.adapter != null && !observing) {
            this.adapter.registerDataSetObserver(dataObserver);
            observing = true;
            populateViews();
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        // The observer is dropped from the old adapter first, so that adapter no longer rebuilds
        // this list.
        if (observing)
            this.adapter.unregisterDataSetObserver(dataObserver);

        this.adapter = adapter;
        // The new adapter must not be null.
        this.adapter.registerDataSetObserver(dataObserver);
        observing = true;

        populateViews();
    }
}
