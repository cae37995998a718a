/*
 * Timed event recording only the given code and its creation time.
 */
package com.galvotix.game;

public class ShowEvent extends TimedEvent
{
  public ShowEvent(long code)
  {
    super(code);
  }
}
