/*
 * Collects small helpers: short toasts, dip-to-pixel rounding, manifest reads for version name and
 * channel, an email check, and copying or deleting favourite pictures. Both picture operations
 * find files by the name convertUrlToFileName returns. The cache folder, the favourite folder and
 * whatever stores cached pictures must therefore all use that same mapping.
 */
package com.zalsania.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import com.zalsania.common.PathCommonDefines;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 常用工具: toasts, sizes, the app's version and channel, and the picture files kept for favourites.
 */
public class HelperUtils {
	private static final String TAG = HelperUtils.class.getSimpleName();
	private static final String CHANNEL_META_DATA = "UMENG_CHANNEL";
	private static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Built on the first getInstance call. The class keeps no per-instance fields, so an instance
	 * made through the public constructor behaves the same.
	 */
	private static HelperUtils mInstance = null;

	public static HelperUtils getInstance() {
		if (mInstance == null) {
			mInstance = new HelperUtils();
		}
		return mInstance;
	}

	public HelperUtils() {
		// empty
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest for positive values: 1 dip at density 1.5
		// is 1.5, plus 0.5 is 2.0, which casts to 2.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 版本名称, as the manifest gives it; an empty string when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 渠道号, the manifest's meta-data UMENG_CHANNEL; an empty string when there is none.
	 */
	public static String getChannelCode(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Both checks are needed because the meta-data Bundle or the key may be absent.
			// String.valueOf also accepts a channel that the manifest gives as a number.
			if (info.metaData != null && info.metaData.get(CHANNEL_META_DATA) != null) {
				return String.valueOf(info.metaData.get(CHANNEL_META_DATA));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.d(TAG, "getChannelCode:" + e.getMessage());
		}
		return "";
	}

	public static boolean emailFormat(String email) {
		return email != null && EMAIL_PATTERN.matcher(email).matches();
	}

	/**
	 * 图片地址转文件名: the name under which ImageDownloader keeps the picture in PHOTOCACHE_FOLDER.
	 */
	public String convertUrlToFileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// Signum 1 keeps a digest whose top bit is set from turning negative, and %032x
			// zero-pads, so the name is always 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | IOException e) {
			return String.valueOf(url.hashCode());
		}
	}

	/**
	 * 收藏时复制缓存图片到收藏文件夹, off the calling thread.
	 */
	public void copyPictureByFilePath(Handler handler, final String url) {
		new Thread() {
			@Override
			public void run() {
				String fileName = convertUrlToFileName(url);
				File source = new File(PathCommonDefines.PHOTOCACHE_FOLDER, fileName);
				File target = new File(PathCommonDefines.MY_FAVOURITE_FOLDER, fileName);
				// Nothing is copied for a picture that was never cached.
				if (!source.exists()) {
					return;
				}
				target.getParentFile().mkdirs();
				// try-with-resources closes both streams even when a read or write throws.
				try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} catch (IOException e) {
					Logger.d(TAG, "copyPictureByFilePath:" + e.getMessage());
				}
			}
		}.start();
	}

	/**
	 * 取消收藏时删除收藏文件夹中的图片
	 */
	public void deletePictureByFilePath(Context context, Handler handler, String url) {
		// Runs on the calling thread. A file that is not there makes delete return false, and that
		// result is ignored.
		new File(PathCommonDefines.MY_FAVOURITE_FOLDER, convertUrlToFileName(url)).delete();
	}
}
