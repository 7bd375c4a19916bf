/*
 * Reuses SinaShareActivity's sharing unchanged, pointing it at the Tencent address and taking its
 * token from the Tencent preference that TencentLoginActivity.keepLogin writes.
 */
package com.zalsania.ui;

import com.zalsania.common.PathCommonDefines;
import com.zalsania.utils.SharedPreferenceUtils;

/**
 * 分享到腾讯微博: the Sina share against the Tencent service, with the Tencent token.
 */
public class TencentShareActivity extends SinaShareActivity {

	@Override
	protected String getServiceAddress() {
		return PathCommonDefines.TENCENT_ADDRESS;
	}

	@Override
	protected String getToken() {
		return SharedPreferenceUtils.getInstance().getTencentLastRequestToken(mContext);
	}
}
