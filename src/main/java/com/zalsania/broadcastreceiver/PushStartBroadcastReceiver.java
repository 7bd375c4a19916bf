package com.zalsania.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 
 * 开启Push广播接收器
 */
public class PushStartBroadcastReceiver extends BroadcastReceiver {

	/** Action */
	public static final String ACTION = "com.zalsania.beautifulstreet.broadcastreceiver.PushStartBroadcastReceiver";

	/**
	 * 构造方法
	 */
	public PushStartBroadcastReceiver() {
	}

	/**
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 *      android.content.Intent) 当接收到广播后的处理
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// 启动Push Service
		Intent pushIntent = new Intent("com.zalsania.beautifulstreet.service.PushService");
		// 限定本应用, so the service intent is explicit
		pushIntent.setPackage(context.getPackageName());
		// This starts the service on every broadcast, without checking the push setting that
		// NetworkBroadcastReceiver checks.
		context.startService(pushIntent);
	}

}
