/*
 * Keeps one map from URL to downloaded Drawable, which the calling thread and each download thread
 * share under a lock on the map itself. A lookup that misses starts its own thread. That thread
 * fetches and decodes the image, stores it only if decoding worked, and posts the callback through
 * a Handler bound to the main looper.
 */
package com.example.Httpservice;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

//异步加载网络图片，已下载的图片保存在缓存中
public class AsyncImageLoader {
	/**
	 * Failed loads are never stored, so a URL whose download failed is fetched again on its next
	 * lookup.
	 */
	private HashMap<String, Drawable> imageCache = new HashMap<String, Drawable>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	//缓存中有图片时直接返回，否则在后台线程下载，下载完成后在主线程回调（失败时图片为null）
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl)) {
				return imageCache.get(imageUrl);
			}
		}
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, drawable);
					}
				}
				handler.post(new Runnable() {
					public void run() {
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		try {
			// Any exception from opening, reading or decoding becomes null; the finally closes the
			// stream even when decoding throws.
			InputStream in = new URL(url).openStream();
			try {
				return Drawable.createFromStream(in, "src");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
