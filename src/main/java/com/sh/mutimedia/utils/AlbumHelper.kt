/*
 * Lists the device's images and videos from the media store and builds the picker's bucket list
 * from the same rows. Both public list functions go through queryMedias. It runs query once on the
 * image table and, when videos are wanted, once on the video table, then merges the rows newest
 * first. The private Media rows carry the bucket and date fields that ImageSelectorData does not
 * hold. Video frames are loaded separately, off the main thread, by getVideoThumbnailBitmap. The
 * object keeps no state between calls.
 */
package com.sh.mutimedia.utils

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import com.sh.mutimedia.viewmodel.ImageSelectorData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads images and videos from the device's media store through the ContentResolver.
 */
object AlbumHelper {

    private const val ALL_BUCKET_NAME = "全部图片"

    /**
     * One cursor row, holding the fields needed for sorting and grouping. It is never returned
     * outside this object.
     */
    private class Media(
        val uri: Uri,
        val isVideo: Boolean,
        val bucketId: String,
        val bucketName: String,
        val dateModified: Long
    )

    /**
     * Media of one bucket (all buckets when bucketId is null), newest first. mimeTypes limits the
     * types (null: any). Items larger than the given byte limits are left out; a null limit means
     * no limit. Videos come with no cover uri; their frame is loaded by getVideoThumbnailBitmap.
     */
    fun getAlbumMedias(
        context: Context,
        bucketId: String?,
        mimeTypes: List<String>?,
        loadVideo: Boolean,
        imageMaxSizeBytes: Long?,
        videoMaxSizeBytes: Long?
    ): List<ImageSelectorData> {
        /**
         * uri and originalUri both receive the same content uri.
         */
        return queryMedias(context, bucketId, mimeTypes, loadVideo, imageMaxSizeBytes, videoMaxSizeBytes)
            .map { ImageSelectorData(uri = it.uri, originalUri = it.uri, isVideo = it.isVideo) }
    }

    /**
     * The bucket list: first an entry for all media (empty bucketId), then one per bucket in order
     * of its newest item. Counts and covers follow the same limits as getAlbumMedias.
     */
    fun getAlbumDirectoriesWithCovers(
        context: Context,
        loadVideo: Boolean,
        imageMaxSizeBytes: Long?,
        videoMaxSizeBytes: Long?
    ): List<Album> {
        // mimeTypes is null here. Counts and covers therefore include every image type and, with
        // loadVideo, every video type within the size limits, whatever types getAlbumMedias is
        // later asked for.
        val medias = queryMedias(context, null, null, loadVideo, imageMaxSizeBytes, videoMaxSizeBytes)
        val albums = mutableListOf(
            Album("", ALL_BUCKET_NAME, medias.firstOrNull()?.uri?.toString(), medias.size)
        )
        // groupBy keeps the order in which each bucket id first appears, and the rows arrive
        // newest first. Buckets are thus ordered by their newest item, and items.first() is that
        // newest item, used for the name and the cover. Example: rows A(bucket 1, t=30), B(bucket
        // 2, t=20), C(bucket 1, t=10) give all(3, cover A), then bucket 1(2, cover A), then bucket
        // 2(1, cover B).
        medias.groupBy { it.bucketId }.forEach { (bucketId, items) ->
            albums.add(Album(bucketId, items.first().bucketName, items.first().uri.toString(), items.size))
        }
        return albums
    }

    /**
     * A small frame of the video, or null when it cannot be decoded.
     */
    suspend fun getVideoThumbnailBitmap(context: Context, uri: Uri): Bitmap? = withContext(Dispatchers.IO) {
        // runCatching turns an exception thrown by either branch into a null result.
        runCatching {
            // From API 29 the ContentResolver returns a thumbnail sized for 320x320. Before that,
            // MediaMetadataRetriever decodes a frame at the video's own size, at a time it chooses
            // itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.contentResolver.loadThumbnail(uri, Size(320, 320), null)
            } else {
                MediaMetadataRetriever().run {
                    try {
                        setDataSource(context, uri)
                        frameAtTime
                    } finally {
                        // release sits in finally, so the retriever is freed even when
                        // setDataSource throws. The exception still reaches runCatching.
                        release()
                    }
                }
            }
        }.getOrNull()
    }

    private fun queryMedias(
        context: Context,
        bucketId: String?,
        mimeTypes: List<String>?,
        loadVideo: Boolean,
        imageMaxSizeBytes: Long?,
        videoMaxSizeBytes: Long?
    ): List<Media> {
        // Images and videos share the bucket and mime filters, but each table gets its own size
        // limit.
        val images = query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, bucketId, mimeTypes, imageMaxSizeBytes)
        val videos = if (loadVideo) {
            query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, bucketId, mimeTypes, videoMaxSizeBytes)
        } else emptyList()
        // Each query is already newest first, and the merged list is sorted again by date.
        // sortedByDescending is stable, so at equal dates images stay ahead of videos.
        return (images + videos).sortedByDescending { it.dateModified }
    }

    private fun query(
        context: Context,
        contentUri: Uri,
        isVideo: Boolean,
        bucketId: String?,
        mimeTypes: List<String>?,
        maxSizeBytes: Long?
    ): List<Media> {
        // selection and args are built in step. Each "?" added to selection has its value appended
        // to args in the same order, which is how the provider binds them.
        val selection = mutableListOf<String>()
        val args = mutableListOf<String>()
        bucketId?.let {
            selection.add("${MediaStore.MediaColumns.BUCKET_ID} = ?")
            args.add(it)
        }
        // The size limit is bound as text. For example, a limit of 1000 binds "1000" against "size
        // <= ?".
        maxSizeBytes?.let {
            selection.add("${MediaStore.MediaColumns.SIZE} <= ?")
            args.add(it.toString())
        }
        if (!mimeTypes.isNullOrEmpty()) {
            // This adds one placeholder per type. For example, ["image/jpeg", "image/png"] gives
            // "mime_type IN (?,?)", with both strings appended to args. An empty list adds no
            // filter at all.
            selection.add("${MediaStore.MediaColumns.MIME_TYPE} IN (${mimeTypes.joinToString(",") { "?" }})")
            args.addAll(mimeTypes)
        }
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_MODIFIED
        )
        val result = mutableListOf<Media>()
        // With no filters, selection and args are passed as null instead of empty, so the whole
        // table is read. When the provider returns a null cursor, the result stays empty.
        context.contentResolver.query(
            contentUri,
            projection,
            selection.joinToString(" AND ").ifEmpty { null },
            args.toTypedArray().ifEmpty { null },
            "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)
            val bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
            val dateColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            while (cursor.moveToNext()) {
                // A null bucket id or bucket name becomes the empty string.
                result.add(
                    Media(
                        uri = ContentUris.withAppendedId(contentUri, cursor.getLong(idColumn)),
                        isVideo = isVideo,
                        bucketId = cursor.getString(bucketIdColumn) ?: "",
                        bucketName = cursor.getString(bucketNameColumn) ?: "",
                        dateModified = cursor.getLong(dateColumn)
                    )
                )
            }
        }
        return result
    }
}
