/*
 * Makes the Back key need two presses within two seconds: the first press shows a toast naming the
 * app and stores the time, and a second press inside that window ends the process.
 */
package com.zalsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.zalsania.beautifulstreet.R;
import com.zalsania.utils.HelperUtils;

public class BaseActivity extends FragmentActivity{
	private Context mContext = BaseActivity.this;
	private HelperUtils mHelperUtils = new HelperUtils();
	private long mExitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK){ 
			// With mExitTime at 0 the first press always passes this test; for example, presses
			// 1500 ms apart exit, while presses 2500 ms apart only show the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 2000){
				mHelperUtils.showToast(mContext, "再按一次将退出【"  + getString(R.string.app_name) + "】");
				mExitTime = System.currentTimeMillis();
			}else{
				//用户确认退出后，杀死进程，释放内存
				System.exit(0);
			}
		}
		// Only Back is handled here; every other key keeps its default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
