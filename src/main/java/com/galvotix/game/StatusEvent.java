/*
 * Timed event wrapping a DominoGameStatusPkg status, with its code fixed at -1.
 */
package com.galvotix.game;

import com.galvotix.lib.DominoGameStatusPkg;

public class StatusEvent extends TimedEvent
{
  public final DominoGameStatusPkg status;

  public StatusEvent(DominoGameStatusPkg status)
  {
    super(-1L);
    this.status = status;
  }
}
