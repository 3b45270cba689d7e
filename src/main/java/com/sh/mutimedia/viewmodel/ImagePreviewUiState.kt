/*
 * Preview state: the start index and the images, null unless supplied.
 */
package com.sh.mutimedia.viewmodel

data class ImagePreviewUiState(
    val index: Int=0,
    val images:List<String>?=null
)
