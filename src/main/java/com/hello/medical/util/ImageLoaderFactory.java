package com.hello.medical.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the shared image loader once (MyApplication) and builds the display options of the
 * screens.
 */
public class ImageLoaderFactory {

	/**
	 * Must run before any display call; the shared loader will not display until it has a
	 * configuration.
	 */
	public static void init(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * The drawable shows while loading, for an empty url and when loading fails.
	 */
	public static DisplayImageOptions generateDefaultDisplayImageOptionsWithStubImage(int drawableId) {
		// Built new on each call; images are kept in both the memory and the disk cache.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableId)
				.showImageForEmptyUri(drawableId)
				.showImageOnFail(drawableId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
