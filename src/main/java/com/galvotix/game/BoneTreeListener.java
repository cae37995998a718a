package com.galvotix.game;

/**
 * Callbacks that report what happens in the game: a turn change, a round's winner, a drawn bone,
 * a played bone, a draw request, a round's end, a pass and a player who left.
 */
public abstract interface BoneTreeListener
{
  public abstract void onTurnChanged(Player player);

  public abstract void onRoundWon(Player winner, int reason);

  public abstract void onBoneDrawn(Player player, Bone bone, boolean forced);

  public abstract void onBonePlayed(Player player, ScoreEvent move);

  public abstract void onDrawRequested(Player player, boolean forced);

  public abstract void onRoundEnded(DominoGame game, Player winner, int reason);

  public abstract void onPassed(Player player);

  public abstract void onPlayerLeft(Player player);
}
