package com.galvotix.game;

public class ValueEvent extends TimedEvent
{
  public final long millis;

  /**
   * The code is fixed at -1 so that only the delay is meaningful.
   */
  public ValueEvent(long millis)
  {
    super(-1L);
    this.millis = millis;
  }
}
