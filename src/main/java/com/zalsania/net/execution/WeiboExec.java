/*
 * Static calls to a Weibo-style REST service at the given address: reading a user with a token and
 * uid, and posting a status as a form. Each call runs on a worker thread and answers with the
 * public codes below, so screens can switch on them.
 */
package com.zalsania.net.execution;

import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博接口 (Sina or Tencent, at the address given): the signed-in user, and posting a status with
 * the kept token.
 */
public class WeiboExec {
	public static final int USER_SUCCESS = 30;
	public static final int USER_ERROR = 31;
	public static final int STATUS_SUCCESS = 32;
	public static final int STATUS_ERROR = 33;

	/** USER_SUCCESS with screen_name, profile_image_url and gender, or USER_ERROR. */
	public static void execGetUser(final Handler handler, final String address, final String token, final String uid) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject user = new JSONObject(NetRequest.getUrl(address + "/2/users/show.json",
							"access_token", token, "uid", uid));
					Bundle bundle = new Bundle();
					bundle.putString("screen_name", user.optString("screen_name"));
					bundle.putString("profile_image_url", user.optString("profile_image_url"));
					bundle.putString("gender", user.optString("gender"));
					NetRequest.send(handler, USER_SUCCESS, bundle);
				} catch (IOException | JSONException e) {
					NetRequest.send(handler, USER_ERROR, null);
				}
			}
		});
	}

	public static void execUpdateStatus(final Handler handler, final String address, final String token,
			final String status, final String pic) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					// A null pic is sent as an empty value, because String.valueOf in
					// NetRequest.query would otherwise send the text "null".
					NetRequest.postUrl(address + "/2/statuses/update.json", "access_token", token, "status", status,
							"pic", pic == null ? "" : pic);
					// The response body is read but ignored, so any HTTP 200 counts as success.
					NetRequest.send(handler, STATUS_SUCCESS, null);
				} catch (IOException e) {
					NetRequest.send(handler, STATUS_ERROR, null);
				}
			}
		});
	}
}
