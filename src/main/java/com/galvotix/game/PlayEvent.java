package com.galvotix.game;

public class PlayEvent extends TimedEvent
{
  public final int firstIndex;
  public final int secondIndex;
  public final boolean flag;

  /**
   * Both indexes default to -2 when none are given.
   */
  public PlayEvent(long code, boolean flag)
  {
    super(code);
    this.firstIndex = -2;
    this.secondIndex = -2;
    this.flag = flag;
  }

  public PlayEvent(long code, int firstIndex, int secondIndex, boolean flag)
  {
    super(code);
    this.firstIndex = firstIndex;
    this.secondIndex = secondIndex;
    this.flag = flag;
  }
}
