/*
 * Configures Glide's caches when Glide builds its instance. The memory cache and bitmap pool each
 * get 80% of the sizes Glide computes for the device. The disk cache is placed at
 * StorageConfig.imageCachePath with a 30 MiB cap, which is 31,457,280 bytes. registerComponents
 * adds nothing.
 */
package com.dradevia.wknews.http.Glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.dradevia.wknews.http.config.StorageConfig;

/**
 * description：缓存工具类
 */

public class DiskCachGlideModule implements GlideModule {

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		String path = StorageConfig.imageCachePath;
		MemorySizeCalculator calculator = new MemorySizeCalculator(context);
		int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
		int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
		// The cast to int truncates after scaling, so a computed default of 20,000,000 bytes
		// becomes 16,000,000.
		builder.setMemoryCache(new LruResourceCache((int) (defaultMemoryCacheSize * 0.8)));
		builder.setBitmapPool(new LruBitmapPool((int) (defaultBitmapPoolSize * 0.8)));
		builder.setDiskCache(new DiskLruCacheFactory(path, 30 * 1024 * 1024));

	}

	@Override
	public void registerComponents(Context context, Glide glide) {

	}
}
