package com.galvotix.game;

/**
 * Callbacks that report what happens to bones for a player: selection, play, attachment, drawing,
 * blocking, rejection and score updates.
 */
public abstract interface BoneTreeListener
{
  public abstract void onBoneSelected(Player player);

  public abstract void onBonePlayed(Player player, int value);

  public abstract void onBoneAttached(Player player, Bone bone, boolean flag);

  public abstract void onScoreUpdated(Player player, ScoreEvent scoreEvent);

  public abstract void onBoneFlipped(Player player, boolean flag);

  public abstract void onBoneDrawn(DominoGame game, Player player, int value);

  public abstract void onBoneBlocked(Player player);

  public abstract void onBoneRejected(Player player);
}
