/*
 * Rounding and random-float helpers; randomFloatInRange builds a new Random on each call and
 * delegates to randomFloat.
 */
package com.zallevia.general;

import java.util.Random;

public class RandomUtils {

	public static double roundTo(double d, int number) {
		double hl;
		// Scales by 10^number, rounds and scales back: 3.14159 to 2 places becomes 314.159, then
		// 314, then 3.14.
		hl = Math.pow(10, (number));

		d = ((double) Math.round(d * hl)) / hl;

		return d;
	}
	
	public static float randomFloat(Random rand, float min, float max) {
		// nextFloat is in [0, 1), so the result lies in (min, max]; a draw of 0.25 with range
		// 0..10 gives 7.5.
		float value = max - rand.nextFloat() * (max - min);
		return value;
	}

	public static float randomFloatInRange(float min, float max) {
		Random rand = new Random();
		return RandomUtils.randomFloat(rand, min, max);
	}

}
