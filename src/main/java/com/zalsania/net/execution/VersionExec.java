/*
 * Checks the server's version for a channel and downloads the install file, each on a worker
 * thread that reports through the caller's Handler. The version check sends 10 with the version
 * code, the download path and AdShow. The download streams the file to disk and sends 13 for each
 * chunk, 14 at the end and 16 on failure.
 */
package com.zalsania.net.execution;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalsania.common.PathCommonDefines;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本: the server's version for a channel, and the download of the new install file.
 */
public class VersionExec {
	/**
	 * A double, so byte counts divided by it give fractional megabytes instead of truncated
	 * integers.
	 */
	private static final double MB = 1024 * 1024;
	private static VersionExec mInstance = null;

	public static VersionExec getInstance() {
		if (mInstance == null) {
			mInstance = new VersionExec();
		}
		return mInstance;
	}

	public void execServerVersion(final Handler handler, final String channelCode) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject version = new JSONObject(NetRequest.get("/version", "channel", channelCode));
					Bundle bundle = new Bundle();
					// VersionCode and DownPath are required: getString throws JSONException when
					// either is missing, and then no message is sent. AdShow defaults to 0.
					bundle.putString("server_version_code", version.getString("VersionCode"));
					bundle.putString("server_version_down_path", version.getString("DownPath"));
					bundle.putInt("server_version_ad_show", version.optInt("AdShow"));
					NetRequest.send(handler, 10, bundle);
				} catch (IOException | JSONException e) {
					// no answer: the version stays as it is
				}
			}
		});
	}

	/**
	 * Downloads the file at url to PathCommonDefines.INSTALL_APK_PATH, telling its progress (13)
	 * and the end (14).
	 */
	public void execDownLoadAPK(Context context, final Handler handler, final String url) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = NetRequest.open(url);
					// getContentLength is -1 when the server sends no length, and the progress
					// then stays 0.
					double total = connection.getContentLength();
					File apk = new File(PathCommonDefines.INSTALL_APK_PATH);
					// Creates any missing parent folders so that FileOutputStream can open the
					// file.
					apk.getParentFile().mkdirs();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					long done = 0;
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
						done += count;
						Bundle bundle = new Bundle();
						// Example: with a total of 2097152 bytes and 1048576 done, progress is
						// 50.0, current size 1.0 and total size 2.0. One message is sent for each
						// buffer read of up to 8192 bytes.
						bundle.putDouble("current_file_progress", total > 0 ? done * 100 / total : 0);
						bundle.putDouble("current_file_size", done / MB);
						bundle.putDouble("total_file_size", total / MB);
						NetRequest.send(handler, 13, bundle);
					}
					out.close();
					in.close();
					connection.disconnect();
					NetRequest.send(handler, 14, null);
				} catch (IOException e) {
					NetRequest.send(handler, 16, null);
				}
			}
		});
	}
}
