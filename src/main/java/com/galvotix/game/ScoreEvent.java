/*
 * Timed event holding two bone values, two target values, a target rotation and a timed flag;
 * toStringArray flattens them into strings, with the code second and the five ints in declaration
 * order.
 */
package com.galvotix.game;

public class ScoreEvent extends TimedEvent
{
  public final int boneA;
  public final int boneB;
  public final int targetA;
  public final int targetB;
  public final int targetRot;
  /**
   * Unlike the other fields it is not final, so toStringArray writes whatever it holds at call
   * time.
   */
  public boolean timed;

  public ScoreEvent(long code, int boneA, int boneB, int targetA, int targetB, int targetRot, boolean timed)
  {
    super(code);
    this.boneA = boneA;
    this.boneB = boneB;
    this.targetA = targetA;
    this.targetB = targetB;
    this.targetRot = targetRot;
    this.timed = timed;
  }

  /**
   * Eight fields in a fixed order starting with the tag "gmv"; timed is written as 1 or 0.
   */
  public String[] toStringArray()
  {
    String[] parts = new String[8];
    parts[0] = "gmv";
    parts[1] = (this.code + "");
    parts[2] = ("" + this.boneA);
    parts[3] = ("" + this.boneB);
    parts[4] = ("" + this.targetA);
    parts[5] = ("" + this.targetB);
    parts[6] = ("" + this.targetRot);

    parts[7] = ("" + (this.timed ? 1 : 0));
    return parts;
  }
}
