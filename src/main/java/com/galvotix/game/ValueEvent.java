package com.galvotix.game;

public class ValueEvent extends TimedEvent
{
  public final long value;

  /**
   * The code is fixed at -1 so that only the value is meaningful.
   */
  public ValueEvent(long value)
  {
    super(-1L);
    this.value = value;
  }
}
