/*
 * Shared string keys used as route query parameters and saved-state entries when opening the media
 * selector and returning its result.
 */
package com.sh.mutimedia.consts

object Keys {
    const val REQUEST_CODE = "requestCode"
    const val SELECTED_IMAGES = "selectedImages"
    const val LOAD_VIDEO = "loadVideo"
    const val VIDEO_URI = "videoUri"

    const val IMAGE_MAX_SIZE = "imageMaxSize"  //图片上传最大限制，单位Byte
    const val VIDEO_MAX_SIZE = "videoMaxSize"  //视频上传最大限制，单位Byte
    const val ALLOW_MIXED_MEDIA = "allowMixedMedia"  //是否允许同时选择图片和视频

    const val MAX = "max"  //最大可选择数量
}
