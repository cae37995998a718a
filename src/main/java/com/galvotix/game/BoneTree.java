/*
 * Builds one branch of a domino layout outward from a root bone, bending it at turn points taken
 * from a subclass table. addBone gets the bend from chooseSide, sets the bone's played flag,
 * places it through computePlacement and placeBone, advances turnCount on a bend and appends the
 * bone. getTailDir and getOpenPips read the last bone's direction and played flag, so each append
 * changes where and how the next bone goes.
 */
package com.galvotix.game;

import com.zallevia.general.Logger;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BoneTree
{
  /**
   * Slack on every threshold test, so float rounding right at a boundary still passes.
   */
  private static float EPSILON = 0.001F;

  /**
   * Attached bones in order; the last is the tail, or the root bone stands in when the list is
   * empty.
   */
  private CopyOnWriteArrayList bones = new CopyOnWriteArrayList();
  private final Bone rootBone;
  private final Dir startDir;
  private final Offset[] points;
  /**
   * Index into points of the next bend; it rises once per bend, so points needs an entry for each
   * bend made.
   */
  private int turnCount = 0;
  private final DominoGame game;

  public BoneTree(DominoGame game, Bone rootBone, Dir startDir)
  {
    this.game = game;
    this.startDir = startDir;
    this.rootBone = rootBone;
    // Runs before any subclass constructor body, so an override of getPoints can rely only on
    // static state.
    this.points = getPoints(startDir, 0.0F, 0.0F);
  }

  /**
   * Gives startDir while at most one bone is attached, otherwise the last bone's attach direction.
   */
  private Dir getTailDir()
  {
    Dir tailDir;
    if (this.bones.size() > 0)
    {
      Bone tail = (Bone)this.bones.get(this.bones.size() - 1);
      if (tail == this.bones.get(0))
        tailDir = this.startDir;
      else
        tailDir = tail.getAttachDir();
    }
    else
    {
      tailDir = this.startDir;
    }
    return tailDir;
  }

  /**
   * Tries the bend at points[turnCount] with the bone as oriented, then reversed, and keeps it
   * only if canAttach accepts the trial spot; otherwise the chain runs straight on, unreversed. An
   * empty tree always uses startDir.
   */
  public DirFlag chooseSide(Bone bone)
  {
    Dir dir = getTailDir();
    boolean reversed = false;
    if (this.bones.size() > 0)
    {
      Bone tail = getTail();
      Offset nextPoint = this.points[this.turnCount];
      Placement placement = placeBone(tail, getTailDir(), bone, nextPoint.direction, getOpenPips(), false);
      if (canAttach(dir, nextPoint, placement.x, placement.y))
        dir = nextPoint.direction;
      else {
        Placement reversedPlacement = placeBone(tail, getTailDir(), bone, nextPoint.direction, getOpenPips(), true);
        if (canAttach(dir, nextPoint, reversedPlacement.x, reversedPlacement.y)) {
          dir = nextPoint.direction;
          reversed = true;
        }
      }
    }
    return new DirFlag(dir, reversed);
  }

  /**
   * With no trailOffset, accepts once the trial coordinate on the travel axis passes leadOffset,
   * e.g. heading RIGHT with lead 0.24, x 0.25 passes since 0.25 > 0.239. Otherwise only the newest
   * bone laid in another direction is measured against, and the gap on the travel axis plus
   * EPSILON must exceed trailOffset.
   */
  private boolean canAttach(Dir dir, Offset point, float x, float y)
  {
    boolean result = false;
    if (point.trailOffset != 0)
    {
      // without a bone laid in another direction the distance counts as zero
      result = 0.0F + EPSILON > point.trailOffset;
      for (int i = this.bones.size() - 1; i >= 0; i--)
      {
        Bone other = (Bone)this.bones.get(i);
        if (other.getAttachDir() == dir)
          continue;
        switch (dir)
        {
        default:
          float noDistance = 0.0F;
          result = noDistance + EPSILON > point.trailOffset;
          break;
        case LEFT:
        case RIGHT:
          float distanceX = Math.abs(x - other.getPosX());
          result = distanceX + EPSILON > point.trailOffset;
          break;
        case UP:
        case DOWN:
          float distanceY = Math.abs(y - other.getPosY());
          result = distanceY + EPSILON > point.trailOffset;
        }
        break;
      }
    }
    else
      switch (dir)
      {
      case LEFT:
        if (x < point.leadOffset + EPSILON)
          result = true;
        break;
      case RIGHT:
        if (x > point.leadOffset - EPSILON)
          result = true;
        break;
      case UP:
        if (y > point.leadOffset - EPSILON)
          result = true;
        break;
      case DOWN:
        if (y < point.leadOffset + EPSILON)
          result = true;
        break;
      }
    return result;
  }

  public abstract Offset[] getPoints(Dir dir, float x, float y);

  /**
   * Returns false and logs, changing nothing, when the bone lacks the open pip value.
   */
  public synchronized boolean addBone(Bone bone)
  {
    boolean added = false;
    Bone tail = getTail();
    DirFlag side = chooseSide(bone);
    int openPips = getOpenPips();
    if (!bone.hasPip(openPips))
    {
      Logger.error(game.getTag(), "BoneTree " + getDir() + ": addBone " + bone + ", but cannot attach (last pips " + openPips + ", " + tail + ")");
    }
    else
    {
      // Set before computePlacement, since getRotation adds 180 for played bones. Example heading
      // RIGHT on open pips 3: bone 3|5 has pipsB 5 ≠ 3, so it is played, and getOpenPips then
      // gives 5.
      switch (side.direction)
      {
      case LEFT:
      case DOWN:
        if (bone.pipsA != openPips)
          bone.setPlayed(true);
        else
          bone.setPlayed(false);
        break;
      case RIGHT:
      case UP:
        if (bone.pipsB != openPips)
          bone.setPlayed(true);
        else
          bone.setPlayed(false);
        break;
      }
      Placement placement = computePlacement(bone);
      // Checked before appending, because afterwards getTailDir would report this bone's own
      // direction.
      if (getTailDir() != placement.bendDirection)
        this.turnCount += 1;
      bone.setPosition(placement.x, placement.y, placement.slot);
      bone.attachTo(tail, placement.bendDirection);
      this.bones.add(bone);
      added = true;
    }
    return added;
  }

  public Placement computePlacement(Bone bone)
  {
    DirFlag side = chooseSide(bone);
    return placeBone(getTail(), getTailDir(), bone, side.direction, getOpenPips(), side.reversed);
  }

  /**
   * A straight continuation advances by summed tile gaps on the travel axis; a bend uses fixed
   * gaps set by which bones are doubles. A reversed double keeps prevDir and so is laid straight.
   */
  public static Placement placeBone(Bone prevBone, Dir prevDir, Bone currBone, Dir attachDir, int openPip, boolean rev1)
  {
    float crossOffset = 0.0F;
    Dir realAttachDir;
    if ((rev1) && (currBone.isDouble()))
      realAttachDir = prevDir;
    else
      realAttachDir = attachDir;
    int rotation = getRotation(currBone, realAttachDir);
    float offset;
    float slot;

    if (prevDir == realAttachDir)
    {
      switch (prevDir)
      {
      case LEFT:
      case RIGHT:
        offset = Bone.getTileGapX(prevBone.getLayer()) + Bone.getTileGapX(rotation);
        break;
      case UP:
      case DOWN:
        crossOffset = Bone.getTileGapY(prevBone.getLayer()) + Bone.getTileGapY(rotation);
        offset = 0.0F;
        break;
      default:
        offset = 0.0F;
        break;
      }
      slot = crossOffset;
    }
    else
    {
      // a bend: fixed gaps depending on which of the two bones are doubles
      float bendGap;
      if (rev1)
      {
        if (prevBone.isDouble())
          bendGap = 0.0F + 0.04F;
        else {
          bendGap = 0.0F + 0.08F;
        }
        if (currBone.isDouble())
        {
          offset = 0.0F;
          crossOffset = bendGap + 0.04F;
        } else {
          crossOffset = bendGap + 0.04F;
          offset = 0.0F + 0.04F;
        }
      }
      else
      {
        if (prevBone.isDouble())
        {
          bendGap = 0.0F + 0.08F;
        }
        else
        {
          bendGap = 0.0F + 0.04F;
          crossOffset = 0.0F + 0.04F;
        }
        if (currBone.isDouble())
          offset = bendGap + 0.04F;
        else {
          offset = bendGap + 0.08F;
        }
      }
      // offset runs along the new direction and crossOffset along the old one. Example, two
      // non-doubles unreversed turning RIGHT to UP from (1.0, 0): crossOffset 0.04 and offset 0.12
      // give (1.04, 0.12).
      switch (realAttachDir)
      {
      case UP:
      case DOWN:
        slot = offset;
        offset = crossOffset;
        break;
      default:
        slot = crossOffset;
        break;
      }
    }
    // On its own axis prevDir sets the sign; on the other axis the new direction does.
    float posx = offset * getXSign(realAttachDir, prevDir) + prevBone.getPosX();
    float posy = slot * getYSign(realAttachDir, prevDir) + prevBone.getPosY();
    return new Placement(posx, posy, rotation, realAttachDir, prevBone, openPip);
  }

  private static float getYSign(Dir dir, Dir prevDir)
  {
    float f;
    if (prevDir == Dir.DOWN)
      f = -1F;
    else if (prevDir == Dir.UP)
      f = 1.0F;
    else if (dir == Dir.DOWN)
      f = -1F;
    else
      f = 1.0F;
    return f;
  }

  private static float getXSign(Dir dir, Dir dir2)
  {
    float f;
    if (dir2 == Dir.LEFT)
      f = -1F;
    else if (dir2 == Dir.RIGHT)
      f = 1.0F;
    else if (dir == Dir.LEFT)
      f = -1F;
    else
      f = 1.0F;
    return f;
  }

  /**
   * Reads the open pip from the tail's played flag and getTailDir, mirroring addBone's rule; stays
   * -1 if the direction is none of the four.
   */
  public int getOpenPips()
  {
    Bone tail = getTail();
    Dir tailDir = getTailDir();
    int pips = -1;
    switch (tailDir) {
    case LEFT:
    case DOWN:
      if (tail.isPlayed())
        pips = tail.pipsA;
      else
        pips = tail.pipsB;
      break;
    case RIGHT:
    case UP:
      if (tail.isPlayed())
        pips = tail.pipsB;
      else
        pips = tail.pipsA;
      break;
    }
    return pips;
  }

  /**
   * Returns the live list itself, not a copy.
   */
  public CopyOnWriteArrayList getBones()
  {
    return this.bones;
  }

  public boolean containsBone(Bone bone)
  {
    return this.bones.contains(bone);
  }

  public Bone getTail()
  {
    Bone tail;
    if (this.bones.size() > 0)
      tail = (Bone)this.bones.get(this.bones.size() - 1);
    else
      tail = this.rootBone;
    return tail;
  }

  public boolean isEmpty()
  {
    return this.bones.isEmpty();
  }

  public Dir getDir()
  {
    return this.startDir;
  }

  public Bone getRoot()
  {
    return this.rootBone;
  }

  /**
   * A played bone adds 180, e.g. a played non-double heading RIGHT gives -90 + 180 = 90.
   */
  public static int getRotation(Bone bone, Dir dir)
  {
    int rotation = -90;
    switch (dir)
    {
    case LEFT:
    case RIGHT:
      if (bone.isDouble())
        rotation = 0;
      else
        rotation = -90;
      break;
    case UP:
    case DOWN:
      if (bone.isDouble())
        rotation = -90;
      else
        rotation = 0;
      break;
    default:
      rotation = 0;
    }
    if (bone.isPlayed())
      rotation += 180;
    return rotation;
  }

  /**
   * Negating leadOffset matches the flipped comparisons in canAttach, while trailOffset is a
   * distance and stays as is. source must hold no null entries.
   */
  protected static Offset[] oppositePoints(Offset[] source) {
    Offset[] opposite = new Offset[source.length];
    for (int i = 0; i < source.length; i++)
    {
      Offset point = source[i];
      if (point == null)
        Logger.error("game_tag", "BoneTree: makePointsOpposit, point is null");
      opposite[i] = new Offset(-1F * point.leadOffset, point.direction.getNewDir(180), point.trailOffset);
    }
    return opposite;
  }
}
