/*
 * download records the newest url per view, answers from the memory cache at once, or else queues
 * load on a three-thread pool. load reads the disk file, fetching it first when allowed, and
 * decodes it under one lock. The decoded bitmap goes into the memory cache and is posted to the
 * main thread, which shows it only if the view still wants that url.
 */
package com.zalsania.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.zalsania.common.PathCommonDefines;
import com.zalsania.utils.HelperUtils;
import com.zalsania.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载: puts the picture at a url on an ImageView, from the memory cache, the disk cache in
 * PathCommonDefines.PHOTOCACHE_FOLDER (named by HelperUtils.convertUrlToFileName), or the network,
 * off the main thread. A view that has been handed another url since does not get the old picture.
 */
public class ImageDownloader {
	private static final String TAG = ImageDownloader.class.getSimpleName();
	// pictures are fetched three at a time but decoded one at a time
	private static final Object DECODE_LOCK = new Object();
	/**
	 * Keyed by url and counted in kilobytes, so that sizeOf and the limit set in the constructor
	 * agree.
	 */
	private final LruCache<String, Bitmap> mMemoryCache;
	/**
	 * Holds the last url asked for each view; weak keys let a discarded view be collected along
	 * with its entry.
	 */
	private final Map<ImageView, String> mViewUrls = new WeakHashMap<ImageView, String>();
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	/**
	 * Posts results to the main thread, the only one that may touch the views.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public ImageDownloader(Context context) {
		// The memory cache limit is one eighth of the heap in kilobytes, e.g. a 64 MB heap gives
		// 67108864 / 1024 / 8 = 8192 KB.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// For example, a 100 by 100 ARGB_8888 bitmap is 40000 bytes, which counts as 39
				// KB; the floor of 1 keeps bitmaps under 1 KB from counting as nothing.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	/** defaultResId, when not 0, shows while the picture loads. */
	public void download(String url, ImageView imageView, int defaultResId) {
		// The placeholder is set before the cache lookup, so a cached picture replaces it straight
		// away.
		if (defaultResId != 0) {
			imageView.setImageResource(defaultResId);
		}
		download(url, imageView, null, true);
	}

	public void download(String url, ImageView imageView, ScaleType scaleType) {
		download(url, imageView, scaleType, true);
	}

	/** With mayFetch false (a list in a fling) only the caches are asked. */
	public void download(final String url, final ImageView imageView, final ScaleType scaleType, final boolean mayFetch) {
		if (url == null || url.length() == 0) {
			return;
		}
		// The url is recorded before any lookup, so an older load still in flight for this view
		// sees the newer url and drops its result.
		synchronized (mViewUrls) {
			mViewUrls.put(imageView, url);
		}
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap != null) {
			show(imageView, bitmap, scaleType);
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// A null result, from no file or a failed decode, leaves the view as it is.
				final Bitmap loaded = load(url, mayFetch);
				if (loaded == null) {
					return;
				}
				// Cached even if the view has moved on, so a later request for the url is a memory
				// hit.
				mMemoryCache.put(url, loaded);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (mViewUrls) {
							// Checked on the main thread, where the latest download call for this
							// view has already recorded its url.
							if (!url.equals(mViewUrls.get(imageView))) {
								return;
							}
						}
						show(imageView, loaded, scaleType);
					}
				});
			}
		});
	}

	private static void show(ImageView imageView, Bitmap bitmap, ScaleType scaleType) {
		// A null scaleType keeps the view's current one.
		if (scaleType != null) {
			imageView.setScaleType(scaleType);
		}
		imageView.setImageBitmap(bitmap);
	}

	private Bitmap load(String url, boolean mayFetch) {
		File file = new File(PathCommonDefines.PHOTOCACHE_FOLDER, HelperUtils.getInstance().convertUrlToFileName(url));
		// With mayFetch false and no file on disk there is no network call, and null comes back.
		if (!file.exists() && mayFetch) {
			fetch(url, file);
		}
		if (!file.exists()) {
			return null;
		}
		synchronized (DECODE_LOCK) {
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		}
	}

	private static void fetch(String url, File file) {
		// The body is written to a .part file and renamed at the end, so load's exists check never
		// finds a half-written picture under the real name.
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
			connection.disconnect();
			part.renameTo(file);
		} catch (IOException e) {
			// After a failure no file is left under the real name, so the next request fetches
			// again.
			part.delete();
			Logger.d(TAG, "fetch " + url + ":" + e.getMessage());
		}
	}

	/** Empties the memory cache and the picture folder. */
	public void clearCache() {
		mMemoryCache.evictAll();
		File[] files = new File(PathCommonDefines.PHOTOCACHE_FOLDER).listFiles();
		// listFiles gives null when the folder does not exist yet.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
