package com.galvotix.util.array;

import java.util.ArrayList;

public class ArrayUtil {

	public static long[] toLongArray(ArrayList<Long> list) {
		long[] array = new long[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i);
		}
		return array;
	}
}
