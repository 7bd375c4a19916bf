/*
 * The network calls hand their work to NetRequest.run and report each result to the caller's
 * Handler through NetRequest.send with a numeric code, carrying a Bundle on success. The local
 * favourites are handled only on the single LOCAL thread, which puts reads and writes in the order
 * they were asked for. markFavourites, used by other exec classes, blocks on that thread to mark
 * fetched collocations before they are sent. The favourite methods use mContext, so
 * getInstance(Context) must have been called first.
 */
package com.zalsania.net.execution;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalsania.common.NetworkAsyncCommonDefines;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.model.Collocation;
import com.zalsania.model.CollocationCategory;
import com.zalsania.model.PushMessage;
import com.zalsania.net.json.CollocationCategoryJson;
import com.zalsania.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用: categories, accounts, likes, push messages and the local favourites.
 */
public class CommonExec {
	/**
	 * Created on first call and shared after; both getInstance methods return this same object.
	 */
	private static CommonExec mInstance = null;
	// the local favourites are read and written one call after another
	private static final ExecutorService LOCAL = Executors.newSingleThreadExecutor();
	/**
	 * Set only by getInstance(Context), and used by every local favourite method.
	 */
	private Context mContext;

	public static CommonExec getInstance() {
		if (mInstance == null) {
			mInstance = new CommonExec();
		}
		return mInstance;
	}

	public static CommonExec getInstance(Context context) {
		// The application context is kept, so the singleton does not hold on to an activity.
		getInstance().mContext = context.getApplicationContext();
		return mInstance;
	}

	/** The categories of one kind: 1 style, 2 star, 3 hot. */
	public void execGetCategoryListByIdenty(final Handler handler, final int identy) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<CollocationCategory> categoryList = CollocationCategoryJson.getCollocationCategoryList(
							NetRequest.get("/category", "identy", identy));
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList(CollocationCategory.COLLOCATION_CATEGORY_LIST, categoryList);
					// Code 8 brings the list under COLLOCATION_CATEGORY_LIST; code 9 means the
					// request failed.
					NetRequest.send(handler, 8, bundle);
				} catch (IOException e) {
					NetRequest.send(handler, 9, null);
				}
			}
		});
	}

	public void execLoginUser(Handler handler, String email, String password, String imei) {
		// Login and other login both report failure as 7, while register uses 5.
		execUser(handler, 7, "/user/login", "email", email, "password", password, "imei", imei);
	}

	public void execRegisterUser(Handler handler, String imei, String email, String nickName, String password) {
		execUser(handler, 5, "/user/register", "imei", imei, "email", email, "nickname", nickName, "password", password);
	}

	/** Registers a Sina or Tencent account with the app's server; answers like a login. */
	public void execOtherLoginUser(Handler handler, String type, long uid, String imei, String suffix, String pic,
			String sex) {
		execUser(handler, 7, "/user/other", "type", type, "uid", uid, "imei", imei, "suffix", suffix, "pic", pic,
				"sex", sex);
	}

	/** The server's Code is the answer: 0 with user_server_id, else what went wrong. */
	private void execUser(final Handler handler, final int errorCode, final String path, final Object... form) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject answer = new JSONObject(NetRequest.post(path, form));
					int code = answer.getInt("Code");
					Bundle bundle = new Bundle();
					// Only Code 0 adds UserID under user_server_id; any other Code is sent with an
					// empty bundle.
					if (code == 0) {
						bundle.putLong("user_server_id", answer.getLong("UserID"));
					}
					NetRequest.send(handler, code, bundle);
				} catch (IOException | JSONException e) {
					// A failure comes with no bundle at all, unlike a non-zero server Code.
					NetRequest.send(handler, errorCode, null);
				}
			}
		});
	}

	/** Tells the server that the user likes (1) or no longer likes (0) an item. */
	public void execItemLike(Handler handler, final int itemType, final int objectId, final int userId, final int like) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					// Nothing is sent back, whether the post succeeds or fails.
					NetRequest.post("/like", "itemType", itemType, "objectId", objectId, "userId", userId, "like", like);
				} catch (IOException e) {
					// the like is not counted
				}
			}
		});
	}

	/** The newest push message after lastId. */
	public void getPushMessage(final Handler handler, final long lastId) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					JSONArray items = new JSONObject(NetRequest.get("/push", "lastId", lastId)).getJSONArray("Items");
					JSONObject newest = null;
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.getJSONObject(i);
						// Keeps the item with the highest ID above lastId, whatever the order of
						// Items; e.g. lastId 5 with IDs 3, 7, 6 picks 7.
						if (item.getLong("ID") > lastId && (newest == null || item.getLong("ID") > newest.getLong("ID"))) {
							newest = item;
						}
					}
					// No ID above lastId is reported as success with no data.
					if (newest == null) {
						NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_PUSH_MESSAGE_DOWNLOAD_SUCCESS_NO_DATA, null);
						return;
					}
					PushMessage pushMessage = new PushMessage();
					pushMessage.setPushMessageId(newest.getLong("ID"));
					// A missing Type, Title or Content becomes an empty string, whereas a missing
					// ID throws and is reported as an error.
					pushMessage.setPushMessageType(newest.optString("Type"));
					pushMessage.setPushMessageTitle(newest.optString("Title"));
					pushMessage.setPushMessageContent(newest.optString("Content"));
					Bundle bundle = new Bundle();
					bundle.putParcelable(PushMessage.PUSH_MESSAGE, pushMessage);
					NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_PUSH_MESSAGE_DOWNLOAD_SUCCESS, bundle);
				} catch (IOException | JSONException e) {
					NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_PUSH_MESSAGE_DOWNLOAD_ERROR, null);
				}
			}
		});
	}

	/**
	 * 收藏标记: marks the collocations from the server that are kept as favourites of the type of
	 * their list (1 style, 2 star, 3 hot), read on the favourites' own thread. Without a context
	 * there is nothing to ask.
	 */
	static void markFavourites(final Context context, final List<Collocation> collocationList, final int type) {
		if (context == null) {
			return;
		}
		try {
			// get() blocks the calling thread until the marks are set, so the list is complete
			// before it goes into a bundle; running on LOCAL puts the reads behind any pending add
			// or delete.
			LOCAL.submit(new Runnable() {
				@Override
				public void run() {
					DataBaseAdapter dataBaseAdapter = new DataBaseAdapter(context);
					for (Collocation collocation : collocationList) {
						collocation.setIsFavourite(dataBaseAdapter.isCollocation(collocation.getCollocationId(), type));
					}
				}
			}).get();
		} catch (InterruptedException | ExecutionException e) {
			// On interruption or a database failure the list is left partly marked or unmarked,
			// and is still sent by the caller.
			Logger.d("CommonExec", "markFavourites:" + e.getMessage());
		}
	}

	/** A page of the favourites of one type (1 style, 2 star, 3 hot). */
	public void execGetLocalFavourite(final Handler handler, final int page, final int type) {
		LOCAL.execute(new Runnable() {
			@Override
			public void run() {
				// Code 14 means the page is empty, while 13 carries it under COLLOCATION_LIST.
				ArrayList<Collocation> collocationList = new DataBaseAdapter(mContext).getCollocationList(page, type);
				if (collocationList.isEmpty()) {
					NetRequest.send(handler, 14, null);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList(Collocation.COLLOCATION_LIST, collocationList);
				NetRequest.send(handler, 13, bundle);
			}
		});
	}

	public void execAddLocalFavouriteByCollocation(Handler handler, final Collocation collocation) {
		LOCAL.execute(new Runnable() {
			@Override
			public void run() {
				// Queued on LOCAL, so a later read or markFavourites sees the saved collocation.
				new DataBaseAdapter(mContext).saveCollocation(collocation);
			}
		});
	}

	public void execDeleteLocalFavouriteByCollocation(final Handler handler, final Collocation collocation) {
		LOCAL.execute(new Runnable() {
			@Override
			public void run() {
				new DataBaseAdapter(mContext).deleteCollocation(collocation);
				// Code 11 is sent only after the row is gone.
				NetRequest.send(handler, 11, null);
			}
		});
	}

	public void execDeleteAllLocalFavourite(final int type) {
		LOCAL.execute(new Runnable() {
			@Override
			public void run() {
				// Removes every favourite whose category matches type, with no answer sent.
				new DataBaseAdapter(mContext).deleteCollocationByCategoryId(type);
			}
		});
	}
}
