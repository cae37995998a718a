/*
 * clone copies the ids and the index but shares the ListGroup object, so changes to the group show
 * through both copies.
 */
package com.zallevia.mpclient;

import com.zallevia.mpclient.list.ListGroup;
import com.galvotix.a.socket.Encodable;

/** holds group information on a list */
public class ListGroupPkg implements Encodable
{
    public long listId;
    public long groupId;
    public int index;
    public ListGroup group;

    public ListGroupPkg clone()
    {
        ListGroupPkg pkg = new ListGroupPkg();
        pkg.index = index;
        pkg.groupId = groupId;
        pkg.listId = listId;
        pkg.group = group;
        return pkg;
    }
}
