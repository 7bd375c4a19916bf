/*
 * Fetches collocations by category or by id, a collocation's products, and the style names, each
 * on a worker thread that answers the caller's Handler. Both collocation requests go through
 * sendCollocationList, which sends 3 for an empty list, or 1 with the list, the clean flag and the
 * category name. That path reads mContext, which getInstance() alone leaves unset on a fresh
 * instance, so getInstance(context) must have run first.
 */
package com.zalsania.net.execution;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalsania.model.Collocation;
import com.zalsania.model.Product;
import com.zalsania.model.Style;
import com.zalsania.net.json.CollocationJson;
import com.zalsania.net.json.ProductJson;
import com.zalsania.net.json.StyleJson;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 风格: collocations of a category, one collocation, a collocation's products, the style names.
 */
public class StyleExec {
	private static StyleExec mInstance = null;
	private Context mContext;

	public static StyleExec getInstance() {
		if (mInstance == null) {
			mInstance = new StyleExec();
		}
		return mInstance;
	}

	/**
	 * Shares the instance that getInstance() creates and only adds the application context to it.
	 */
	public static StyleExec getInstance(Context context) {
		getInstance().mContext = context.getApplicationContext();
		return mInstance;
	}

	public void execGetCollocationListByCategoryId(final Handler handler, final String categoryName, final int page,
			final boolean isCleanList) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					sendCollocationList(handler, CollocationJson.getCollocationList(
							NetRequest.get("/style/collocation", "category", categoryName, "page", page)), isCleanList, categoryName);
				} catch (IOException e) {
					NetRequest.send(handler, 9, null);
				}
			}
		});
	}

	public void execGetCollocationByCollocationId(final Handler handler, final long collocationId, int page) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					// A single collocation is sent as a list with the clean flag always true and
					// no category name.
					sendCollocationList(handler, CollocationJson.getCollocation(
							NetRequest.get("/collocation", "id", collocationId)), true, null);
				} catch (IOException e) {
					NetRequest.send(handler, 9, null);
				}
			}
		});
	}

	/** categoryName, the category asked for (null for one collocation), travels with the list. */
	private void sendCollocationList(Handler handler, ArrayList<Collocation> collocationList, boolean isCleanList,
			String categoryName) {
		// An empty list from either source sends 3 without a bundle, so the clean flag and the
		// category are not delivered in that case.
		if (collocationList.isEmpty()) {
			NetRequest.send(handler, 3, null);
			return;
		}
		// Called on the worker thread with kind 1, before the list goes into the bundle.
		CommonExec.markFavourites(mContext, collocationList, 1);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(Collocation.COLLOCATION_LIST, collocationList);
		bundle.putBoolean(Collocation.COLLOCATION_IS_LIST_CLEAN, isCleanList);
		bundle.putString("collocation_category_name", categoryName);
		NetRequest.send(handler, 1, bundle);
	}

	public void execGetProductListByCollocationId(final Handler handler, final long collocationId, final int position) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<Product> productList = ProductJson.getProductList(
							NetRequest.get("/collocation/products", "id", collocationId));
					// The position and the id come back unchanged, tying the products to the
					// collocation that asked for them.
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList(Collocation.PRODUCT_LIST, productList);
					bundle.putInt(Collocation.COLLOCATION_POSITION, position);
					bundle.putLong(Collocation.COLLOCATION_ID, collocationId);
					NetRequest.send(handler, 5, bundle);
				} catch (IOException e) {
					// the page keeps its products unloaded
				}
			}
		});
	}

	/** The names of the categories of one kind (1 style, 3 hot). */
	public void execGetStyleList(final Handler handler, final int identy) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					// Same /style/list request as HotStyleExec, parsed as Style items and answered
					// with 14.
					ArrayList<Style> styleList = StyleJson.getStyleList(NetRequest.get("/style/list", "identy", identy));
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("style_list", styleList);
					NetRequest.send(handler, 14, bundle);
				} catch (IOException e) {
					// the tab stays empty
				}
			}
		});
	}
}
