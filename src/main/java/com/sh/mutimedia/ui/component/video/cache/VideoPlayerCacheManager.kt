package com.sh.mutimedia.ui.component.video.cache

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

/**
 * Disk cache shared by every VideoPlayer, so a network video that was played once is read from
 * disk the next time. initialize only records the size; the cache folder is opened when the first
 * player needs it. Without initialize, players read straight from the source.
 */
object VideoPlayerCacheManager {
    private var appContext: Context? = null
    private var maxCacheBytes = 0L
    private var cache: SimpleCache? = null

    fun initialize(context: Context, maxCacheBytes: Long) {
        appContext = context.applicationContext
        this.maxCacheBytes = maxCacheBytes
    }

    /**
     * Data sources for the player: raw resources, content uris and http(s) through the cache.
     */
    @Synchronized
    internal fun dataSourceFactory(context: Context): DataSource.Factory {
        val upstream = DefaultDataSource.Factory(context)
        val cacheContext = appContext ?: return upstream
        val simpleCache = cache ?: SimpleCache(
            File(cacheContext.cacheDir, "video_player_cache"),
            LeastRecentlyUsedCacheEvictor(maxCacheBytes),
            StandaloneDatabaseProvider(cacheContext)
        ).also { cache = it }
        return CacheDataSource.Factory()
            .setCache(simpleCache)
            .setUpstreamDataSourceFactory(upstream)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
