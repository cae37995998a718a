package com.galvotix.game;

public class ScoreEvent extends TimedEvent
{
  public final int pipCount;
  public final int handCount;
  public final int boneCount;
  public final int roundCount;
  public final int turnCount;
  public boolean finished;

  public ScoreEvent(long code, int pipCount, int handCount, int boneCount, int roundCount, int turnCount, boolean finished)
  {
    super(code);
    // Overwritten by the parameter a few lines below.
    this.finished = false;
    this.pipCount = pipCount;
    this.handCount = handCount;
    this.boneCount = boneCount;
    this.roundCount = roundCount;
    this.turnCount = turnCount;
    this.finished = finished;
  }

  /**
   * Eight fields in a fixed order starting with the tag "gmv"; finished is written as 1 or 0.
   */
  public String[] toStringArray()
  {
    String[] arrayOfString = new String[8];
    arrayOfString[0] = "gmv";
    arrayOfString[1] = (this.code + "");
    arrayOfString[2] = ("" + this.pipCount);
    arrayOfString[3] = ("" + this.handCount);
    arrayOfString[4] = ("" + this.boneCount);
    arrayOfString[5] = ("" + this.roundCount);
    arrayOfString[6] = ("" + this.turnCount);

    arrayOfString[7] = ("" + (this.finished ? 1 : 0));
    return arrayOfString;
  }
}
