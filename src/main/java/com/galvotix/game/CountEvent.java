package com.galvotix.game;

public class CountEvent extends TimedEvent
{
  public final int count;

  /**
   * The code is always -1.
   */
  public CountEvent(int count)
  {
    super(-1L);
    this.count = count;
  }
}
