/*
 * Base event stamping its creation time in milliseconds beside a caller-chosen code.
 */
package com.galvotix.game;

public class TimedEvent
{
  public long timestamp;
  public long code;

  TimedEvent(long code)
  {
    this.timestamp = System.currentTimeMillis();
    this.code = code;
  }
}
