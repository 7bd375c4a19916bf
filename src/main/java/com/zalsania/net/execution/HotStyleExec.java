/*
 * Fetches the hot category names for one identy on a worker thread and posts them to the caller's
 * Handler as message 10 under HotStyle.HOT_STYLE_LIST. getInstance creates the one shared instance
 * on first use.
 */
package com.zalsania.net.execution;

import android.os.Bundle;
import android.os.Handler;

import com.zalsania.model.HotStyle;
import com.zalsania.net.json.HotStyleJson;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 趋势新美: the names of the hot categories.
 */
public class HotStyleExec {
	private static HotStyleExec mInstance = null;

	public static HotStyleExec getInstance() {
		if (mInstance == null) {
			mInstance = new HotStyleExec();
		}
		return mInstance;
	}

	public void execGetHotStyleList(final Handler handler, final int identy) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					// This is the same /style/list request as StyleExec.execGetStyleList, but it
					// is parsed into HotStyle items and answered with 10 instead of 14.
					ArrayList<HotStyle> hotStyleList = HotStyleJson.getStyleList(
							NetRequest.get("/style/list", "identy", identy));
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList(HotStyle.HOT_STYLE_LIST, hotStyleList);
					NetRequest.send(handler, 10, bundle);
				} catch (IOException e) {
					// the tab stays empty
				}
			}
		});
	}
}
