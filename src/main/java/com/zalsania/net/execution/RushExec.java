/*
 * Loads the rush-sale categories, and the paged products of one category under a sort order, each
 * on its own thread. Both read the "Items" array of the JSON answer through RushJson. Both answer
 * with one of three codes: success with the list, no data for an empty list, or error when the
 * request or the JSON fails.
 */
package com.zalsania.net.execution;

import android.os.Bundle;
import android.os.Handler;

import com.zalsania.common.NetworkAsyncCommonDefines;
import com.zalsania.model.RushCategory;
import com.zalsania.model.RushProduct;
import com.zalsania.net.json.RushJson;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢购: the categories, and a category's products in a sort order, a page at a time.
 */
public class RushExec {
	private static RushExec mInstance = null;

	public static RushExec getInstance() {
		if (mInstance == null) {
			mInstance = new RushExec();
		}
		return mInstance;
	}

	public void getRushCategoryList(final Handler handler) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<RushCategory> rushCategoryList = new RushJson().getRushCategoryList(
							new JSONObject(NetRequest.get("/rush/category")).optJSONArray("Items"));
					// An empty list sends the no-data code without a bundle, so the receiver gets
					// no list at all.
					if (rushCategoryList.isEmpty()) {
						NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_RUSH_CATEGORY_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA, null);
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList(RushCategory.RUSH_CATEGORY_LIST, rushCategoryList);
					NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_RUSH_CATEGORY_LIST_NEXT_DOWNLOAD_SUCCESS, bundle);
				} catch (IOException | JSONException e) {
					NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_RUSH_CATEGORY_LIST_NEXT_DOWNLOAD_ERROR, null);
				}
			}
		});
	}

	public void getRushProductList(final Handler handler, final long categoryId, final int sortId, final int page) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<RushProduct> rushProductList = new RushJson().getRushProductList(new JSONObject(
							NetRequest.get("/rush/product", "category", categoryId, "sort", sortId, "page", page))
							.optJSONArray("Items"));
					// An empty page sends the no-data code, and that is how the end of the paged
					// list reaches the receiver.
					if (rushProductList.isEmpty()) {
						NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_RUSH_PRODUCT_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA, null);
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList(RushProduct.RUSH_PRODUCT_LIST, rushProductList);
					// The category and sort come back with the list so the receiver can tell which
					// request this page answers. The page number does not come back.
					bundle.putLong("rush_category_id", categoryId);
					bundle.putInt("rush_sort_id", sortId);
					NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_RUSH_PRODUCT_LIST_NEXT_DOWNLOAD_SUCCESS, bundle);
				} catch (IOException | JSONException e) {
					NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_RUSH_PRODUCT_LIST_NEXT_DOWNLOAD_ERROR, null);
				}
			}
		});
	}
}
