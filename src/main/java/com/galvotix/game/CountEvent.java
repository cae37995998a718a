/*
 * Timed event carrying an int status, with its code fixed at -1.
 */
package com.galvotix.game;

public class CountEvent extends TimedEvent
{
  public final int status;

  public CountEvent(int status)
  {
    super(-1L);
    this.status = status;
  }
}
