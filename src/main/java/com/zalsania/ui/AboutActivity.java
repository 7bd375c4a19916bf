/*
 * Shows the app's version name in tvVersion, goes back on imgBack, and reports lifecycle events to
 * the analytics agent.
 */
package com.zalsania.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.utils.HelperUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于: the app and its version.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Error reporting is registered before the layout is set.
		MobclickAgent.onError(this);
		setContentView(R.layout.about_activity);
		((TextView) findViewById(R.id.tvVersion)).setText(HelperUtils.getVersionName(this));
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause, so every resume is matched by a pause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
