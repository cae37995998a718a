/*
 * Linear interpolation from a start value to an end value over a duration, timed from the
 * System.currentTimeMillis reading taken at construction. An optional pause delays the start.
 * elapsed, progress, currentValue and isFinished all read the clock again on each call.
 */
package com.zallevia.general;

public class Tween {

	private final float startValue;
	private final float endValue;
	private final long startTime;
	private final long duration;
	private final long pauseTime;
	
	public Tween(long duration, long pauseTime, float startValue, float endValue){
		this.startValue = startValue;
		this.endValue = endValue;
		this.startTime = System.currentTimeMillis();
		this.duration = duration;
		this.pauseTime = pauseTime;
	}
	
	public Tween(long duration, float startValue, float endValue){
		this(duration,0L,startValue,endValue);
	}
	
	public float currentValue(){
		return startValue + progress() * (endValue - startValue);
	}
	
	public float progress(){
		long elapsed = elapsed();
		// Clamped at duration so the value stops at endValue; with duration 1000, pause 200 and
		// 700 ms passed, elapsed is 500 and progress is 0.5.
		return ((float)(elapsed > duration ? duration : elapsed))/((float)duration);
	}
	
	public boolean isFinished(){
		// Counts the pause, so this is true only once duration has also passed after the delay.
		return elapsed() >= duration;
	}
	
	public long elapsed(){
		long diff = System.currentTimeMillis() - startTime;
		if(pauseTime == 0L){
			return diff;
		}
		if(pauseTime > diff){
			return 0L;
		}
		return diff - pauseTime;
	}
	
	
}
