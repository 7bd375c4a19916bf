/*
 * Listens for the clear action and, on it, asks the application's one ImageDownloader to empty its
 * caches; any other action is ignored.
 */
package com.zalsania.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalsania.ui.MainApplication;

/**
 * 缓存广播接收器: "com.clearaction", sent by MoreMainActivity's clear cache, empties the picture cache.
 */
public class CacheBroadCastReciver extends BroadcastReceiver {
	/**
	 * The sender must use this exact string or nothing is cleared.
	 */
	public static final String CLEAR_ACTION = "com.clearaction";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The constant is on the left, so an intent with no action simply fails the test.
		if (CLEAR_ACTION.equals(intent.getAction())) {
			((MainApplication) context.getApplicationContext()).getImageDownloader().clearCache();
		}
	}
}
