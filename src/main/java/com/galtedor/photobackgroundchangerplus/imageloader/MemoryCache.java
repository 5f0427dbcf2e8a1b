/*
 * Wraps an access-ordered LinkedHashMap in a synchronized view. Gets and puts from any thread
 * update recency under one lock.
 */
package com.galtedor.photobackgroundchangerplus.imageloader;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the most recently used bitmaps by url, dropping the eldest past MAX_ENTRIES.
 */
public class MemoryCache {
	private static final int MAX_ENTRIES = 40;

	/**
	 * With access order set to true, get moves an entry to the newest end. When a put raises the
	 * size to 41, the least recently used entry is dropped, which keeps 40.
	 */
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > MAX_ENTRIES;
		}
	});

	public Bitmap get(String url) {
		return cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	public void clear() {
		cache.clear();
	}
}
