/*
 * Wraps Log.d so that debug messages are dropped unless BuildConfig.DEBUG is true for this build.
 */
package com.zalsania.utils;

import android.util.Log;

import com.zalsania.beautifulstreet.BuildConfig;

/**
 * 调试日志: writes only in a debug build.
 */
public class Logger {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}
}
