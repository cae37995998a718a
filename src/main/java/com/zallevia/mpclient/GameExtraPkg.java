/*
 * Empty abstract base for game-specific extra data, which game info, game rooms and room creation
 * carry.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public abstract class GameExtraPkg implements Encodable, Serializable
{
    private static final long serialVersionUID = 3586271724898779677L;
}
