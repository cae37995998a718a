package com.zallevia.mpclient.list;

import java.util.ArrayList;

/**
 * Receives copies of the groups and child lists of a ListReader.
 */
public interface ListUpdateListener {

    /**
     * Receives copied lists; index i of childs belongs to groups index i.
     */
    public void onUpdate(ArrayList<ListGroup> groups, ArrayList<ArrayList<ListEntry>> childs);
}
