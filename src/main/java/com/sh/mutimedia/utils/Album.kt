package com.sh.mutimedia.utils

/**
 * One media store directory (bucket) as listed by the picker. An empty bucketId stands for all
 * media; coverImagePath is the uri text of the newest item in the bucket.
 */
data class Album(
    val bucketId: String,
    val bucketName: String,
    val coverImagePath: String?,
    val count: Int
)
