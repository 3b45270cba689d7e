/*
 * Holds one immutable snapshot of the image selector screen: loaded images and albums, the current
 * selection, display modes and the chosen bucket.
 */
package com.sh.mutimedia.viewmodel

import com.sh.mutimedia.utils.Album

/**
 * Defaults start a fresh screen with videos loaded, room for 9 selections, the bucket name 全部图片,
 * and neither big, directory nor original mode on.
 */
data class ImageSelectorUiState(
    val images: List<ImageSelectorData> = emptyList(),
    val requestCode: Int = 0,
    val loadVideo : Boolean = true,
    val selectedImages: List<ImageSelectorData> = emptyList(),
    val selectedCount : Int = 0,
    val maxSelectedSize : Int = 9,
    val bigMode : Boolean = false,
    val directoryMode : Boolean = false,
    val albums : List<Album> = emptyList(),
    val currentSelectBucketId: String = "",
    val currentSelectBucketName : String="全部图片",
    val original : Boolean = false,
    val currentImageIndex : Int = 0,
    val currentImageSelected : Boolean = false,
    val confirmed : Boolean = false
)
