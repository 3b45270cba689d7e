/*
 * Serves media queries for tests from an in-memory SQLite database, and install registers it under
 * the media store authority. Queries and inserts go to the images or video table depending on
 * whether the uri path has a video segment, so each kind of external content uri gets its own
 * table. add writes a row with the columns the selector reads. openFile returns a generated JPEG
 * for any item, videos included.
 */
package com.sh.mutimedia

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import org.robolectric.Robolectric

/**
 * The device's media store for tests: a "media" provider whose images and video tables live in
 * an in-memory SQLite database and answer the selection, arguments and order the app sends.
 */
class FakeMediaStore : ContentProvider() {
    /**
     * create(null) gives an in-memory database that lives as long as the provider; both tables
     * share one schema.
     */
    private val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
        listOf("images", "video").forEach {
            execSQL(
                "CREATE TABLE $it (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT, " +
                        "date_modified INTEGER, _size INTEGER, mime_type TEXT)"
            )
        }
    }

    override fun onCreate() = true

    /**
     * A uri without a "video" segment, including any unknown one, falls back to images.
     */
    private fun table(uri: Uri) = if (uri.pathSegments.contains("video")) "video" else "images"

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor = db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder)

    /**
     * Every item reads as a small JPEG.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // The file is named after the last path segment, e.g. an item uri ending in 3 reads
        // media_3.jpg; an existing file is reused.
        val file = File(context!!.cacheDir, "media_${uri.lastPathSegment}.jpg")
        if (!file.exists()) {
            // An 8x8 bitmap compressed at quality 90 gives a valid JPEG for any decoder.
            file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri) = if (table(uri) == "video") "video/mp4" else "image/jpeg"

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        Uri.withAppendedPath(uri, db.insert(table(uri), null, values).toString())

    /**
     * Deletes and updates change nothing and report zero rows.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    /**
     * Adds one item and returns its content uri, as the media store would list it.
     */
    fun add(video: Boolean, id: Long, bucket: String, date: Long, size: Long = 1000L): Uri {
        val base = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return insert(base, ContentValues().apply {
            put("_id", id)
            put("bucket_id", bucket)
            // The display name is always "Album " plus the bucket id, e.g. "Album shots".
            put("bucket_display_name", "Album $bucket")
            put("date_modified", date)
            put("_size", size)
            put("mime_type", if (video) "video/mp4" else "image/jpeg")
        })
    }

    companion object {
        /**
         * Registering under MediaStore.AUTHORITY routes the app's resolver queries here; the
         * returned instance is what tests call add on.
         */
        fun install(): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }
}
