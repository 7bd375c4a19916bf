/*
 * Downloads an APK in the background and shows its progress in a notification. onCreate posts the
 * notification at 0%. onStartCommand starts the download with mHandler and a one-second timer. The
 * handler stores the progress figures it receives, and the timer thread copies them into the
 * notification. On completion the handler stops the timer, removes the notification and opens the
 * package installer on the file; on failure it shows a toast. Both paths then stop the service.
 */
package com.zalsania.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zalsania.beautifulstreet.R;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.net.execution.VersionExec;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 下载APK服务
 */
public class DownLoadService extends Service {

	private static final String TAG				= DownLoadService.class.getSimpleName();
	
	/** 通知栏ID*/
	private static final int NOTIFICATION_ID	= 18;
	
	private Context mContext;
	
	/** 当前的下载百分比进度*/
	private int mCurrentProgress;
	
	/** 当前的下载百分比进度*/
	private String mCurrentPercentageProgress;
	
	/** 当前文件下载的进度文件大小*/
	private String mCurrentFileSize;
	
	/** 下载文件的总大小*/
	private String mTotalFileSize;
	
	/** 通知栏上的布局*/
	private RemoteViews mRemoteViews;
	
	/** 通知栏*/
	private NotificationManager mNotificationManager;
	
	/** 通知*/
	private Notification mNotification;
	
	/** 版本号请求类*/
	private VersionExec mVersionExec;
	
	/** 通知栏进度刷新计时器*/
	private Timer mTimer;
	
	/**
	 * Only sets defaults; the notification parts need a running context and are built in onCreate.
	 */
	public DownLoadService() {
		mContext 					= this;
		
		mVersionExec				= new VersionExec();
		mRemoteViews				= null;
		mNotificationManager		= null;
		mNotification				= null;
		mCurrentProgress			= 0;
		mCurrentPercentageProgress	= "";
		mCurrentFileSize			= "";
		mTotalFileSize				= "";
		mTimer						= null;
	}

	/**
	 * Created with no Looper argument on the thread that builds the service, so handleMessage runs
	 * on the main thread, not the timer thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			//下载进度更新
			case 13:
				
				Bundle progressBundle = msg.getData();
				if(progressBundle != null) {
					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					
					double currentProgress		= progressBundle.getDouble("current_file_progress");
					// The integer drives the progress bar and the timer's 100 check, and the
					// string drives the label: 99.7 gives a bar at 99 and the text 99.70.
					mCurrentProgress				= (int)currentProgress;
					mCurrentPercentageProgress 	= decimalFormat.format(currentProgress);
					
					double currentFileSize = progressBundle.getDouble("current_file_size");
					mCurrentFileSize = decimalFormat.format(currentFileSize);
					
					double totalFileSize = progressBundle.getDouble("total_file_size");
					mTotalFileSize = decimalFormat.format(totalFileSize);
				}
				break;
				
			//下载完成，启动安装
			case 14:
				// Stopping the timer first, under the lock the timer task also takes, keeps a
				// refresh that is already running from posting the notification again after it is
				// cancelled.
				stopTimer();
				mNotificationManager.cancel(NOTIFICATION_ID);
				Uri uri = Uri.fromFile(new File(PathCommonDefines.INSTALL_APK_PATH));
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				// FLAG_ACTIVITY_NEW_TASK is required because a service has no activity task to
				// start into.
				startActivity(installIntent);
				
				stopSelf();				
				break;
				
			//下载失败
			case 16:
				stopTimer();
				mNotificationManager.cancel(NOTIFICATION_ID);
				Toast.makeText(mContext, "下载失败!请尝试重新下载.", Toast.LENGTH_LONG).show();
				stopSelf();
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

		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_progress);
		
		// Posted here, before onStartCommand, so the notification shows 0% before any progress
		// arrives.
		mNotification = new Notification(android.R.drawable.stat_sys_download, "正在下载" + getString(R.string.app_name) + "...", System.currentTimeMillis());
		
		PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);
		
		mNotification.contentIntent = pIntent;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		
		//设置初始值
		mRemoteViews.setProgressBar(R.id.pb, 100, 0, false);
		mRemoteViews.setImageViewResource(R.id.image, R.drawable.icon);
		mRemoteViews.setTextViewText(R.id.tvProgressPercentage, "已下载0.00%");
		mRemoteViews.setTextViewText(R.id.tvProgressFileSize, "0.00M/0.00M");
		
		mNotification.contentView = mRemoteViews;
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 已在下载时不再开始第二个下载
		if (mTimer != null) {
			return START_REDELIVER_INTENT;
		}
		String url = intent.getStringExtra("url");
		
		mVersionExec.execDownLoadAPK(mContext, mHandler, url);	//开始下载文件
		
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				//刷新通知栏进度
				if(mCurrentProgress == 100) {
					//取消定时器
					cancel();
				}
				
				// cancel() on the task only stops later runs, so the run that sees 100 still
				// pushes the final values.
				mNotification.contentView.setProgressBar(R.id.pb, 100, mCurrentProgress, false);
				mNotification.contentView.setImageViewResource(R.id.image, R.drawable.icon);
				mNotification.contentView.setTextViewText(R.id.tvProgressPercentage, "已下载" + mCurrentPercentageProgress + "%");
				mNotification.contentView.setTextViewText(R.id.tvProgressFileSize, mCurrentFileSize + "M" + "/" + mTotalFileSize + "M");
				
				synchronized (DownLoadService.this) {
					//下载完成或失败后不再发出进度通知
					if(mTimer != null) {
						mNotificationManager.notify(NOTIFICATION_ID, mNotification);
					}
				}
			}
		}, 0, 1000);
		
		// 服务被杀死后重新启动时带回下载地址
		return START_REDELIVER_INTENT;
		
	}

	/** 停止刷新通知栏进度，正在执行的刷新也不再发出通知*/
	private synchronized void stopTimer() {
		if(mTimer != null) {
			// Clearing mTimer stops the running task from posting and lets onStartCommand accept a
			// new download.
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a timer still running if the service is destroyed during a download.
		if(mTimer != null) {
			mTimer.cancel();
		}
	}
}
