/*
 * Timed event without a payload whose code is always -1.
 */
package com.galvotix.game;

public class ResetEvent extends TimedEvent
{
  public ResetEvent()
  {
    super(-1L);
  }
}
