/*
 * Creates the shared image downloader and registers a receiver for the system's once-a-minute time
 * tick when the process starts. On termination it clears the image cache and unregisters that
 * receiver. Static fields hold values shared across the app, and getImageDownloader hands out the
 * single downloader created in onCreate.
 */
package com.zalsania.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalsania.broadcastreceiver.CacheBroadCastReciver;
import com.zalsania.cache.ImageDownloader;
import com.zalsania.net.execution.VersionExec;

import java.util.HashSet;
import java.util.Set;

public class MainApplication extends Application {

	private static final String TAG = MainApplication.class.getSimpleName();
	private ImageDownloader mImageLoader;

	//产品展示类型
	public static int POSITION = 0;

	// 定义Activity管理的集合set
	public static Set<Activity> activitySet = new HashSet<Activity>();
	
	//缓存时间广播接收器
	private CacheBroadCastReciver mTimeUpdateBCR;
	
	public static String SINA = "SINA";
	public static String QQ = "QQ";
	public static String TAOBAO = "TAOBAO";
	
	public static String DATAID;
	public static String MOBILEID;
	public static String OPERATION;
	public static String DESCRIPTION;
	public static String DATATYPE;
	public static int isExist;
	
	public static boolean mIsVisibleCollocationDetail = false;

	public ImageDownloader getImageDownloader(){
		return mImageLoader;
	}

	public VersionExec mVersionExec = new VersionExec();

	// 空实现
	public static void addActivity(Activity activity) {

	}

	@Override
	public void onCreate() {
		mImageLoader = new ImageDownloader(this);
		mTimeUpdateBCR = new CacheBroadCastReciver();
		// ACTION_TIME_TICK reaches only receivers registered in code, so the receiver is
		// registered here and must be unregistered with the same instance in onTerminate.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		registerReceiver(mTimeUpdateBCR, intentFilter);
		super.onCreate();
	}

	@Override
	public void onTerminate(){
		mImageLoader.clearCache();
		unregisterReceiver(mTimeUpdateBCR);
		super.onTerminate();
	}
}
