/*
 * Pairs a player id with a PlayerStatus as an Encodable, Serializable data package; the empty
 * constructor leaves the id at 0 and the status null.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class PlayerStatusPkg implements Encodable, Serializable {
	private static final long serialVersionUID = -6374922309749441554L;
	
	public long idPlayer;
	public Enums.PlayerStatus status;
	
	public PlayerStatusPkg() {
	}
	
	public PlayerStatusPkg(long idPlayer, Enums.PlayerStatus status) {
		this.idPlayer = idPlayer;
		this.status = status;
	}
}
