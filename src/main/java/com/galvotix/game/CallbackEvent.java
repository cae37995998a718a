/*
 * Timed event carrying a Runnable set after construction; its code is 0.
 */
package com.galvotix.game;

public class CallbackEvent extends TimedEvent
{
  public Runnable callback;

  protected CallbackEvent()
  {
    super(0L);
  }
}
