/*
 * Holds the image Uri for the clip page, defaulting to Uri.EMPTY.
 */
package com.sh.mutimedia.viewmodel

import android.net.Uri

data class ClipImagePageUiState(
    val image: Uri = Uri.EMPTY
)
