/*
 * Converts density-independent pixels to whole pixels using the application's display density.
 */
package com.yy.util;

import com.yy.BaseApplication;

/**
 * 尺寸换算
 */
public class DensityUtil {

	public static int dipToPx(float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 7 dp at density
		// 1.5 gives 10.5 + 0.5, which is 11.
		return (int) (dip * BaseApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
