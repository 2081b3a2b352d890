/*
 * Glide's annotated app module for this app: it turns off manifest module scanning and sets the
 * memory and disk caches that Glide is built with.
 */
package com.fentaro.livettxn.applacation;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

@GlideModule
public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    //Glide内存及磁盘的扩充
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //定义缓存大小及rom缓存位置，最大缓存外存大小为100MB
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2)
                .build();
        // Each later setMemoryCache or setDiskCache call replaces the earlier one, so the 20 MB
        // memory cache and the internal disk cache are dropped. Glide keeps a memory cache sized
        // by the two-screen calculator and a 100 MB (104857600 bytes) disk cache named cacheFolder
        // in external cache storage.
        int memoryCacheSizeBytes = 1024 * 1024 * 20;
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));
        int diskCacheSizeBytes = 1024 * 1024 * 100;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "cacheFolder", diskCacheSizeBytes));
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "cacheFolder", diskCacheSizeBytes));
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
    }
}
