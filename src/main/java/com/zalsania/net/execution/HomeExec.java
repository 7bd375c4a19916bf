/*
 * Fetches the home page data off the caller's thread via NetRequest and reports to the Handler:
 * success with HOME_COMMON in a bundle, success without data when parsing yields null, or an error
 * on an IOException.
 */
package com.zalsania.net.execution;

import android.os.Bundle;
import android.os.Handler;

import com.zalsania.common.NetworkAsyncCommonDefines;
import com.zalsania.model.HomeCommon;
import com.zalsania.net.json.HomeJson;

import java.io.IOException;

/**
 * 首页数据
 */
public class HomeExec {
	private static HomeExec mInstance = null;

	/**
	 * Created on first call and shared after.
	 */
	public static HomeExec getInstance() {
		if (mInstance == null) {
			mInstance = new HomeExec();
		}
		return mInstance;
	}

	public void execGetHomeCommonList(final Handler handler) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					HomeCommon homeCommon = HomeJson.getHomeCommonList(NetRequest.get("/home"));
					// A null result from HomeJson is reported as success with no data, not as an
					// error.
					if (homeCommon == null) {
						NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_HOME_DOWNLOAD_SUCCESS_NO_DATA, null);
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putParcelable(HomeCommon.HOME_COMMON, homeCommon);
					NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_HOME_DOWNLOAD_SUCCESS, bundle);
				} catch (IOException e) {
					NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_HOME_DOWNLOAD_ERROR, null);
				}
			}
		});
	}
}
