/*
 * Polls the server for push messages every half hour and shows each one as a notification that
 * opens MainActivity. The timer task reads the last seen message id and passes it, with mHandler,
 * to CommonExec. The handler unpacks the PushMessage, and showNotification posts it and saves its
 * id for the next poll. When destroyed, the service cancels the timer and sends a broadcast if the
 * push setting is on.
 */
package com.zalsania.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.zalsania.beautifulstreet.R;
import com.zalsania.common.NetworkAsyncCommonDefines;
import com.zalsania.model.PushMessage;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.ui.MainActivity;
import com.zalsania.utils.SharedPreferenceUtils;
import com.zalsania.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 消息推送服务
 */
public class PushService extends Service {

	private static final String TAG				= PushService.class.getSimpleName();
	public static final String ACTION			= "com.zalsania.beautifulstreet.service.PushService";	//启动服务的Action
	
	/**
	 * Differs from the download service's id 18, so a push message never replaces the download
	 * progress notification.
	 */
	private static final int NOTIFICATION_ID	= 19;														//通知栏ID
	/**
	 * 30 minutes in milliseconds (1,800,000), used as the polling period.
	 */
	private static final int HALF_HOUR			= 1000 * 60 * 30; //半个小时
	
	private Context mContext;
	private RemoteViews mRemoteViews;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private SharedPreferenceUtils mSharedPreferenceUtils;
	
	/**
	 * 启动推送服务计时器
	 */
	private Timer mTimer;
	
	public PushService() {
		mContext					= this;
		mRemoteViews				= null;
		mNotificationManager 		= null;
		mNotification				= null;
		mSharedPreferenceUtils 		= new SharedPreferenceUtils();
		// Created here so onStartCommand can cancel the current timer without a null check, even
		// on the first start.
		mTimer = new Timer();
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			//收到推送消息
			case NetworkAsyncCommonDefines.CONTENT_PUSH_MESSAGE_DOWNLOAD_SUCCESS:
				Bundle receiverBundle = msg.getData();
				if(receiverBundle != null) {
					PushMessage pushMessage = receiverBundle.getParcelable("push_message");
					if(pushMessage != null) {
						showNotification(pushMessage);
					}
				}
				break;
			}
		}
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		mNotificationManager 	= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mRemoteViews			= new RemoteViews(getPackageName(), R.layout.notification_push);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// 再次启动时换掉原来的计时器，只留一个轮询任务
		mTimer.cancel();
		// With a delay of 0, every start polls at once and then every half hour.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the timer thread; only the request is made here, and the result comes
				// back through mHandler on the main thread.
				long messageId = mSharedPreferenceUtils.getLatestPushMessageId(mContext);
				CommonExec.getInstance().getPushMessage(mHandler, messageId);
				Logger.d(TAG, "mTimer.schedule run()");
			}
			
		}, 0, HALF_HOUR);
		return START_STICKY;				//服务被系统杀死后会重新创建
	}
	
	/**
	 * 弹出Notification
	 */
	private void showNotification(PushMessage pushMessage) {
		
		//创建新的Notification
		mNotification = new Notification(R.drawable.icon, getString(R.string.app_name) + "新消息", System.currentTimeMillis());
		
		//点击状态栏的通知时，将会启动该Intent
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
		mNotification.contentIntent	= pIntent;
		mRemoteViews.setTextViewText(R.id.tvPushMessage, pushMessage.getPushMessageTitle());
		mNotification.contentView	= mRemoteViews;
		mNotification.setLatestEventInfo(mContext, getString(R.string.app_name) , pushMessage.getPushMessageTitle(), pIntent);
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		// A fixed id means each newer message replaces the previous notification instead of adding
		// another.
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
		
		//将消息推送的Id保存起来，供下次查询最新消息的Id所使用
		mSharedPreferenceUtils.setLatestPushMessageId(mContext, pushMessage.getPushMessageId());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mTimer != null) {
			mTimer.cancel();
		}
		
		//判断用户是否设置了允许推送的标记
		boolean isPush = mSharedPreferenceUtils.getIsPush(this);	
		// The broadcast is sent only when push is enabled; nothing in this method starts polling
		// again.
		if(isPush) {
			Intent intent = new Intent("com.zalsania.beautifulstreet.broadcastreceiver.PushStartBroadcastReceiver");			
			sendBroadcast(intent);
		}
	}
}
