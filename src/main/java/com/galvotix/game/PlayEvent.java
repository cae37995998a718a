package com.galvotix.game;

public class PlayEvent extends TimedEvent
{
  public final int pipsA;
  public final int pipsB;
  public final boolean forced;

  /**
   * Both pips default to -2, a random bone, when none are given.
   */
  public PlayEvent(long code, boolean forced)
  {
    super(code);
    this.pipsA = -2;
    this.pipsB = -2;
    this.forced = forced;
  }

  public PlayEvent(long code, int pipsA, int pipsB, boolean forced)
  {
    super(code);
    this.pipsA = pipsA;
    this.pipsB = pipsB;
    this.forced = forced;
  }
}
