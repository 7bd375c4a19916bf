/*
 * Reads and writes app settings and login state as key/value pairs in one private
 * SharedPreferences file named "likepicinfo", through a lazily created shared instance. Each
 * getter opens that file by name and returns the stored value, or a fixed default when the key has
 * never been written. Each setter opens an editor, puts one key and commits it synchronously
 * before returning. The only state the methods share is the preference file itself, so a value
 * committed by a setter is what its paired getter reads later, even from another instance or
 * process start.
 */
package com.zalsania.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
	/**
	 * The single shared instance, created on the first getInstance call; the class keeps no other
	 * fields, so all data lives in the preference file.
	 */
	private static SharedPreferenceUtils mInstance = null;

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static SharedPreferenceUtils getInstance() {
		if (mInstance == null) {
			mInstance = new SharedPreferenceUtils();
		}

		return mInstance;
	}

	/**
	 * Returns 0 when no id has been saved, so a stored 0 and a missing key look the same to
	 * callers.
	 */
	public long getLatestPushMessageId(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		long pushMessageId = sharedPreferences.getLong("push_message_id", 0);
		return pushMessageId;
	}

	/**
	 * commit writes to disk on the calling thread and returns whether the write succeeded; that
	 * result is dropped here, as in every setter of this class.
	 */
	public void setLatestPushMessageId(Context context, long pushMessageId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("push_message_id", pushMessageId);
		editor.commit();
	}

	/**
	 * Defaults to true, so push reads as enabled until setIsPush(false) has been committed.
	 */
	public boolean getIsPush(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean isPush = sharedPreferences.getBoolean("is_push", true);
		return isPush;
	}

	public void setIsPush(Context context, boolean isPush) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_push", isPush);
		editor.commit();
	}

	/**
	 * Defaults to false until a caller stores true.
	 */
	public boolean getIsCollocationDetail(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean isCollocationDetail = sharedPreferences.getBoolean("is_collocation_detail", false);
		return isCollocationDetail;
	}

	public void setIsCollocationDetail(Context context, boolean isCollocationDetail) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_collocation_detail", isCollocationDetail);
		editor.commit();
	}

	/**
	 * Writes the key "now_time", which getLastTime reads, so the value saved by one call here is
	 * what a later getLastTime returns.
	 */
	public void setNowTime(Context context, int time) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("now_time", time);
		editor.commit();
	}

	/**
	 * Reads the same "now_time" key that setNowTime writes, returning 0 if setNowTime has never
	 * been called.
	 */
	public int getLastTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		int lastTime = sharedPreferences.getInt("now_time", 0);
		return lastTime;
	}

	/**
	 * Defaults to false until setIsBigTextFaceModel stores true.
	 */
	public boolean getIsBigTextFaceModel(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean isBigTextFaceModel = sharedPreferences.getBoolean("is_big_text_face_model", false);
		return isBigTextFaceModel;
	}

	public void setIsBigTextFaceModel(Context context, boolean isBigTextFaceModel) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_big_text_face_model", isBigTextFaceModel);
		editor.commit();
	}

	/**
	 * Defaults to false until setIsNightModel stores true.
	 */
	public boolean getIsNightModel(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean isNightModel = sharedPreferences.getBoolean("is_night_model", false);
		return isNightModel;
	}

	public void setIsNightModel(Context context, boolean isNightModel) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_night_model", isNightModel);
		editor.commit();
	}

	/**
	 * Defaults to true, unlike most flags here, so it reads true on a fresh install until set
	 * false.
	 */
	public boolean getIsUpdateVersion(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean isUpdateVersion = sharedPreferences.getBoolean("is_update_version", true);
		return isUpdateVersion;
	}

	public void setIsUpdateVersion(Context context, boolean isUpdateVersion) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_update_version", isUpdateVersion);
		editor.commit();
	}

	/**
	 * Defaults to true, so a fresh install with no saved value reports first setup until
	 * setIsFirstSetup(false) is committed.
	 */
	public boolean getIsFirstSetup(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean isFirstSetup = sharedPreferences.getBoolean("is_first_setup", true);
		return isFirstSetup;
	}

	public void setIsFirstSetup(Context context, boolean isFirstSetup) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_first_setup", isFirstSetup);
		editor.commit();
	}

	/**
	 * Stores one global flag under "is_favourite", not a per-item value.
	 */
	public void setIsFavourite(Context context, boolean isFavourite) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_favourite", isFavourite);
		editor.commit();
	}
	
	/**
	 * Defaults to false when the flag was never written.
	 */
	public boolean getIsFavourite(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean isFavourite = sharedPreferences.getBoolean("is_favourite", false);
		return isFavourite;
	}
	
	/**
	 * Defaults to false, so no Sina login is assumed until setSinaIsLogin(true) is committed.
	 */
	public boolean getSinaIsLogin(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean isLogin = sharedPreferences.getBoolean("sina_is_login", false);
		return isLogin;
	}

	public void setSinaIsLogin(Context context, boolean isLogin) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("sina_is_login", isLogin);
		editor.commit();
	}

	/**
	 * The Sina user id is kept as a long, while the Tencent id is kept as a String; each getter
	 * must use the matching type.
	 */
	public void setSinaLastUserID(Context context, long userID) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("sina_user_id", userID);
		editor.commit();
	}
	
    /**
     * Android's editor treats putString with a null value as removing the key, so after a null
     * token the getter falls back to "".
     */
    public  void setSinaLastRequestToken(Context context,String token) { 
    	SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putString("sina_request_token", token);
    	editor.commit();
    }
    
    /**
     * Returns "" when no token has been stored.
     */
    public  String getSinaLastRequestToken(Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
    	String requestToken = sharedPreferences.getString("sina_request_token", "");
		return requestToken;
    }

	/**
	 * Returns 0 when no Sina user id has been stored.
	 */
	public long getSinaLastUserID(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		long lastUserID = sharedPreferences.getLong("sina_user_id", 0);
		return lastUserID;
	}
	
	/**
	 * Defaults to false until setTencentIsLogin(true) is committed.
	 */
	public boolean getTencentIsLogin(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean isLogin = sharedPreferences.getBoolean("tencent_is_login", false);
		return isLogin;
	}

	public void setTencentIsLogin(Context context, boolean isLogin) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("tencent_is_login", isLogin);
		editor.commit();
	}
	
	/**
	 * Stored as a String under "tencent_user_id", unlike the long ids used for Sina, Taobao and
	 * owner.
	 */
	public void setTencentLastUserID(Context context, String userID) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("tencent_user_id", userID);
		editor.commit();
	}
	
	/**
	 * Returns "" when no Tencent user id has been stored.
	 */
	public String getTencentLastUserID(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		String lastUserID = sharedPreferences.getString("tencent_user_id", "");
		return lastUserID;
	}
	
    /**
     * Same pattern as the Sina token, under its own key "tencent_request_token".
     */
    public  void setTencentLastRequestToken(Context context,String token) { 
    	SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putString("tencent_request_token", token);
    	editor.commit();
    }
    
    /**
     * Returns "" when no Tencent token has been stored.
     */
    public  String getTencentLastRequestToken(Context context) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
    	String requestToken = sharedPreferences.getString("tencent_request_token", "");
		return requestToken;
    }
    
	/**
	 * Defaults to false until setTaobaoIsLogin(true) is committed.
	 */
	public boolean getTaobaoIsLogin(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean isLogin = sharedPreferences.getBoolean("taobao_is_login", false);
		return isLogin;
	}

	public void setTaobaoIsLogin(Context context, boolean isLogin) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("taobao_is_login", isLogin);
		editor.commit();
	}

	/**
	 * Stored as a long under "taobao_user_id".
	 */
	public void setTaobaoLastUserID(Context context, long userID) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("taobao_user_id", userID);
		editor.commit();
	}

	/**
	 * Returns 0 when no Taobao user id has been stored.
	 */
	public long getTaobaoLastUserID(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		long lastUserID = sharedPreferences.getLong("taobao_user_id", 0);
		return lastUserID;
	}

	/**
	 * Defaults to false until setOwnerIsLogin(true) is committed.
	 */
	public boolean getOwnerIsLogin(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean isLogin = sharedPreferences.getBoolean("owner_is_login", false);
		return isLogin;
	}

	public void setOwnerIsLogin(Context context, boolean isLogin) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("owner_is_login", isLogin);
		editor.commit();
	}

	/**
	 * Stored as a long under "owner_user_id".
	 */
	public void setOwnerLastUserID(Context context, long userID) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("owner_user_id", userID);
		editor.commit();
	}

	/**
	 * Returns 0 when no owner user id has been stored.
	 */
	public long getOwnerLastUserID(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		long lastUserID = sharedPreferences.getLong("owner_user_id", 0);
		return lastUserID;
	}
	
	/**
	 * Stored as an int under "rid"; getRID reads it back with default 0.
	 */
	public void setRID(Context context,int rid){
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("rid", rid);
		editor.commit();
	}
	
	/**
	 * Returns 0 when setRID has never been called.
	 */
	public int getRID(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		int rid = sharedPreferences.getInt("rid", 0);
		return rid;
	}
	
	/**
	 * Stored as a String under "location"; a null argument removes the key.
	 */
	public void setLocation(Context context,String location){
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("location", location);
		editor.commit();
	}
	
	/**
	 * Returns "" when no location has been stored.
	 */
	public String getLocation(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		String location = sharedPreferences.getString("location", "");
		return location;
	}
        
}
