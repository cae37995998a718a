/*
 * Timed event recording only the given code and its creation time.
 */
package com.galvotix.game;

public class TimeoutEvent extends TimedEvent
{
  public TimeoutEvent(long code)
  {
    super(code);
  }
}
