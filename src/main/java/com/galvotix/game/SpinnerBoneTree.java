/*
 * Supplies a zigzag turn table for branches starting LEFT or RIGHT: four repeats of turning UP
 * past a lead of 0.48, sideways after a rise of about 0.2, UP again past the opposite lead, then
 * back. Any other start direction gets null.
 */
package com.galvotix.game;

public class SpinnerBoneTree extends BoneTree
{
  /**
   * Must stay declared before leftPoints, which is built from it during static initialization.
   */
  private static final Offset[] rightPoints = createPoints();
  private static final Offset[] leftPoints = oppositePoints(rightPoints);

  public SpinnerBoneTree(DominoGame game, Bone rootBone, Dir startDir)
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
    default:
      points = null;
    }
    return points;
  }

  private static Offset[] createPoints()
  {
    Offset[] points = new Offset[16];
    for (int i = 0; i < 4; i++)
    {
      points[(i * 4 + 0)] = new Offset(0.48F, Dir.UP, 0.0F);
      points[(i * 4 + 1)] = new Offset(0.0F, Dir.LEFT, 0.19999999F);
      points[(i * 4 + 2)] = new Offset(-0.48F, Dir.UP, 0.0F);
      points[(i * 4 + 3)] = new Offset(0.0F, Dir.RIGHT, 0.19999999F);
    }
    return points;
  }
}
