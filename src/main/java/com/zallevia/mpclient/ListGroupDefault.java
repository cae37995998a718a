/*
 * Both fields have defaults, so a group that was never filled in reports id -1 and the name unset.
 */
package com.zallevia.mpclient;

import com.zallevia.mpclient.list.ListGroup;
import com.galvotix.a.socket.Encodable;

/** default implementation of ListGroup, name variable */
public class ListGroupDefault implements ListGroup, Encodable
{
    public long groupId = -1;
    public String name = "unset";

    @Override
    public long getId()
    {
        return groupId;
    }
}
