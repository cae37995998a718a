/*
 * Supplies fixed turn tables for all four start directions, with the left and up tables mirrored
 * from right and down. Each table ends with a trailOffset of 4.0, so its final bend waits for a
 * run of about that length past the previous turn.
 */
package com.galvotix.game;

public class SplitBoneTree extends BoneTree
{
  /**
   * Heading RIGHT, the first entry bends UP once a trial x passes 0.24; the next bends LEFT once y
   * passes 0.4.
   */
  private static final Offset[] rightPoints = { new Offset(0.24F, Dir.UP, 0.0F), new Offset(0.39999998F, Dir.LEFT, 0.0F), new Offset(-0.48F, Dir.UP, 0.0F), new Offset(0.64F, Dir.RIGHT, 0.0F), new Offset(-0.08F, Dir.UP, 0.0F), new Offset(0.88F, Dir.LEFT, 0.0F), new Offset(-0.68F, Dir.DOWN, 0.0F), new Offset(0.0F, Dir.LEFT, 4.0F) };
  private static final Offset[] downPoints = { new Offset(-0.19999999F, Dir.RIGHT, 0.0F), new Offset(0.48F, Dir.UP, 0.0F), new Offset(0.64F, Dir.LEFT, 0.0F), new Offset(0.08F, Dir.UP, 0.0F), new Offset(0.88F, Dir.RIGHT, 0.0F), new Offset(0.84F, Dir.DOWN, 0.0F), new Offset(0.0F, Dir.RIGHT, 4.0F) };
  private static final Offset[] upPoints = oppositePoints(downPoints);
  private static final Offset[] leftPoints = oppositePoints(rightPoints);

  public SplitBoneTree(DominoGame game, Bone rootBone, Dir startDir)
  {
    super(game, rootBone, startDir);
  }

  @Override
  public Offset[] getPoints(Dir dir, float x, float y)
  {
    Offset[] points;
    switch (dir)
    {
    case LEFT:
      points = leftPoints;
      break;
    case RIGHT:
      points = rightPoints;
      break;
    case UP:
      points = upPoints;
      break;
    case DOWN:
      points = downPoints;
      break;
    default:
      points = null;
    }
    return points;
  }
}
