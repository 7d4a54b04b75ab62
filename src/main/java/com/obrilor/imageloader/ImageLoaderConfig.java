package com.obrilor.imageloader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载参数：占位图、错误图、缓存策略、优先级和尺寸，由Builder生成。
 * Equality is identity, so FSImageLoader's per-config size map matches only the same instance.
 */
public class ImageLoaderConfig {
    private final Integer placeHolderResId;
    private final Integer errorResId;
    private final boolean skipMemoryCache;
    private final DiskCache diskCacheStrategy;
    private final LoadPriority priority;
    private final OverrideSize size;

    private ImageLoaderConfig(Builder builder) {
        this.placeHolderResId = builder.placeHolderResId;
        this.errorResId = builder.errorResId;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.priority = builder.priority;
        this.size = builder.size;
    }

    public Integer getPlaceHolderResId() {
        return placeHolderResId;
    }

    public Integer getErrorResId() {
        return errorResId;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public DiskCache getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public LoadPriority getPriority() {
        return priority;
    }

    /**
     * @return the forced decode size, or null to size by the target view
     */
    public OverrideSize getSize() {
        return size;
    }

    public static class Builder {
        private Integer placeHolderResId;
        private Integer errorResId;
        private boolean skipMemoryCache = false;
        private DiskCache diskCacheStrategy = DiskCache.RESULT;
        private LoadPriority priority = LoadPriority.NORMAL;
        private OverrideSize size;

        public Builder setPlaceHolderResId(int placeHolderResId) {
            this.placeHolderResId = placeHolderResId;
            return this;
        }

        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder setDiskCacheStrategy(DiskCache diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder setLoadPriority(LoadPriority priority) {
            this.priority = priority;
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }

    /**
     * 磁盘缓存：RESULT 只缓存解码变换后的图，ALL 原图和结果都缓存
     */
    public enum DiskCache {
        RESULT(DiskCacheStrategy.RESOURCE),
        ALL(DiskCacheStrategy.ALL);

        private final DiskCacheStrategy strategy;

        DiskCache(DiskCacheStrategy strategy) {
            this.strategy = strategy;
        }

        public DiskCacheStrategy getStrategy() {
            return strategy;
        }
    }

    /**
     * 加载优先级
     */
    public enum LoadPriority {
        NORMAL(Priority.NORMAL),
        HIGH(Priority.HIGH),
        IMMEDIATE(Priority.IMMEDIATE);

        private final Priority priority;

        LoadPriority(Priority priority) {
            this.priority = priority;
        }

        public Priority getPriority() {
            return priority;
        }
    }

    public static class OverrideSize {
        private final int width;
        private final int height;

        public OverrideSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
