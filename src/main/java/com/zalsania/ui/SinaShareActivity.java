/*
 * Lets the user edit a status and post it, with an optional picture, through WeiboExec, using the
 * token that SinaLoginActivity stored. A counter shows the characters left of MAX_LENGTH, and
 * posting is refused outside 1 to MAX_LENGTH characters. getServiceAddress and getToken are
 * protected so a subclass can post to another service with its own token.
 */
package com.zalsania.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.net.execution.WeiboExec;
import com.zalsania.utils.HelperUtils;
import com.zalsania.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享到新浪微博: the text (share_content) and picture (share_image_url) handed in, the characters
 * left of 140, and posting the status with the kept token.
 */
public class SinaShareActivity extends Activity {
	private static final int MAX_LENGTH = 140;

	protected Context mContext = this;
	private EditText mShareContentEditText;
	private TextView mDescMaxNumTextView;
	private String mImageUrl;

	protected String getServiceAddress() {
		return PathCommonDefines.SINA_ADDRESS;
	}

	protected String getToken() {
		return SharedPreferenceUtils.getInstance().getSinaLastRequestToken(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.weibo_share_activity);

		mShareContentEditText = (EditText) findViewById(R.id.share_content);
		mDescMaxNumTextView = (TextView) findViewById(R.id.descMaxNum);
		mShareContentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts chars and goes negative once the text passes the limit: 150 characters
				// show -10.
				mDescMaxNumTextView.setText(String.valueOf(MAX_LENGTH - s.length()));
			}
		});
		String shareContent = getIntent().getStringExtra("share_content");
		// share_content may be absent, and the box then starts empty with the counter at 140.
		mShareContentEditText.setText(shareContent == null ? "" : shareContent);
		mDescMaxNumTextView.setText(String.valueOf(MAX_LENGTH - mShareContentEditText.length()));

		// May be null when no picture was handed in, and WeiboExec then sends an empty pic.
		mImageUrl = getIntent().getStringExtra("share_image_url");
		((MainApplication) getApplicationContext()).getImageDownloader().download(mImageUrl,
				(ImageView) findViewById(R.id.img_photo), ImageView.ScaleType.CENTER_CROP);

		findViewById(R.id.top_guide_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.top_guide_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String status = mShareContentEditText.getText().toString();
				// Example: 0 or 141 characters show the toast and nothing is sent, while 1 to 140
				// characters are posted.
				if (status.length() == 0 || status.length() > MAX_LENGTH) {
					HelperUtils.getInstance().showToast(mContext, "分享内容须在1到140字之间!");
					return;
				}
				WeiboExec.execUpdateStatus(mHandler, getServiceAddress(), getToken(), status, mImageUrl);
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only success closes the screen. On failure the text stays, so the user can post
			// again.
			if (msg.what == WeiboExec.STATUS_SUCCESS) {
				HelperUtils.getInstance().showToast(mContext, "分享成功!");
				finish();
			} else {
				HelperUtils.getInstance().showToast(mContext, "分享失败!");
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause for the analytics agent.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
