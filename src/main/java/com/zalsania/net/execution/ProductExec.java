/*
 * Requests one product by id and category type on a worker thread. It answers the Handler with
 * success and the product, with no data, or with an error. The position passed in comes back
 * unchanged in the bundle, beside the product.
 */
package com.zalsania.net.execution;

import android.os.Bundle;
import android.os.Handler;

import com.zalsania.common.NetworkAsyncCommonDefines;
import com.zalsania.model.Product;
import com.zalsania.net.json.ProductJson;

import java.io.IOException;

/**
 * 商品: one product by its id and category.
 */
public class ProductExec {
	private static ProductExec mInstance = null;

	public static ProductExec getInstance() {
		if (mInstance == null) {
			mInstance = new ProductExec();
		}
		return mInstance;
	}

	public void execGetProduct(final Handler handler, final long productId, final long productCategoryId,
			final int position) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					Product product = ProductJson.getProduct(
							NetRequest.get("/product", "id", productId, "type", productCategoryId));
					// A parsed product whose id is 0 is reported as no data rather than as
					// success, and no bundle is sent.
					if (product.getProductId() == 0) {
						NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_PRODUCT_DOWNLOAD_SUCCESS_NO_DATA, null);
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putParcelable(Product.PRODUCT, product);
					bundle.putInt(Product.PRODUCT_POSITION, position);
					NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_PRODUCT_DOWNLOAD_SUCCESS, bundle);
				} catch (IOException e) {
					NetRequest.send(handler, NetworkAsyncCommonDefines.CONTENT_PRODUCT_DOWNLOAD_ERROR, null);
				}
			}
		});
	}
}
