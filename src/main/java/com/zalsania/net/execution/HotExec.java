/*
 * Fetches one page of a hot category's collocations through NetRequest, marks those kept as hot
 * favourites (type 3) via CommonExec.markFavourites, and sends them to the Handler with the
 * category name; an empty page and a failure have their own codes.
 */
package com.zalsania.net.execution;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalsania.common.NetworkAsyncCommonDefines;
import com.zalsania.model.Collocation;
import com.zalsania.net.json.HotJson;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 热门: the collocations of a hot category, a page at a time.
 */
public class HotExec {
	private static HotExec mInstance = null;
	private Context mContext;

	public static HotExec getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HotExec();
		}
		// The application context is replaced on every call, and the last one is used by any
		// request still running.
		mInstance.mContext = context.getApplicationContext();
		return mInstance;
	}

	public void execGetHotCollocationList(final Handler handler, final String categoryName, final int page) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<Collocation> collocationList = HotJson.getHotCollocationList(
							NetRequest.get("/hot/collocation", "category", categoryName, "page", page));
					if (collocationList.isEmpty()) {
						NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_HOT_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA, null);
						return;
					}
					// Blocks this request's thread until the favourite flags are set, so the
					// bundle carries them.
					CommonExec.markFavourites(mContext, collocationList, 3);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList(Collocation.COLLOCATION_LIST, collocationList);
					// The category name comes back with the list, so the receiver can tell which
					// category the page belongs to.
					bundle.putString("collocation_category_name", categoryName);
					NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_HOT_LIST_NEXT_DOWNLOAD_SUCCESS, bundle);
				} catch (IOException e) {
					// A failed request sends code 9 with no bundle.
					NetRequest.send(handler, 9, null);
				}
			}
		});
	}
}
