/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.zalsania.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	public static int getScreenWidthPix(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
