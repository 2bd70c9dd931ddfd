package com.selbetor.swmbudoctor.common;

/**
 * 缓存大小配置
 */
public class ConfigConstants {
    /**
     * 磁盘缓存大小50M
     */
    public static final int MAX_CACHE_DISK_SIZE = 50 * 1024 * 1024;

    /**
     * 整个app可用内存大小
     */
    public static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();

    /**
     * 内存缓存大小
     */
    public static final int MAX_CACHE_MEMORY_SIZE = MAX_HEAP_SIZE / 4;


}
