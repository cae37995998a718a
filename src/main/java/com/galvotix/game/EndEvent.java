/*
 * Timed event recording only the given code and its creation time.
 */
package com.galvotix.game;

public class EndEvent extends TimedEvent
{
  public EndEvent(long code)
  {
    super(code);
  }
}
