/*
 * Timed event recording only the given code and its creation time.
 */
package com.galvotix.game;

public class StartEvent extends TimedEvent
{
  public StartEvent(long code)
  {
    super(code);
  }
}
