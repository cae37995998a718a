/*
 * Timed event with no payload and its code fixed at -1.
 */
package com.galvotix.game;

public class PassEvent extends TimedEvent
{
  public PassEvent()
  {
    super(-1L);
  }
}
