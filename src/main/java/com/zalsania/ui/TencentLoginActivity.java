/*
 * Reuses the login flow of SinaLoginActivity against the Tencent service by overriding only its
 * hooks: address, account type, account suffix, share screen and where a login is stored.
 */
package com.zalsania.ui;

import com.zalsania.common.PathCommonDefines;

/**
 * 腾讯微博登录: the Sina login against the Tencent service, kept under the Tencent settings.
 */
public class TencentLoginActivity extends SinaLoginActivity {

	@Override
	protected String getServiceAddress() {
		return PathCommonDefines.TENCENT_ADDRESS;
	}

	@Override
	protected String getAccountType() {
		return MainApplication.QQ;
	}

	@Override
	protected String getAccountSuffix() {
		return "_tencent";
	}

	@Override
	protected void keepLogin(String token, long uid) {
		// The token stored here is the one TencentShareActivity.getToken reads back.
		mSharedPreferenceUtils.setTencentIsLogin(mContext, true);
		mSharedPreferenceUtils.setTencentLastUserID(mContext, String.valueOf(uid));
		mSharedPreferenceUtils.setTencentLastRequestToken(mContext, token);
	}

	@Override
	protected Class<?> getShareActivity() {
		return TencentShareActivity.class;
	}
}
