/*
 * Pairs a direction with a flag saying whether it is reversed.
 */
package com.galvotix.game;

public class DirFlag {
	public final Dir direction;
	public final boolean reversed;

	public DirFlag(Dir direction, boolean reversed) {
		this.direction = direction;
		this.reversed = reversed;
	}

}
