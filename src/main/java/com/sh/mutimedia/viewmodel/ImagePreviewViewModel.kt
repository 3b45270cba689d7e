/*
 * Hilt view model for the image preview page. At construction it reads navigation arguments from
 * SavedStateHandle: "data" is URL-decoded and split into the image list, and "index" gives the
 * start position. Both go into Compose state before GetTemplate is dispatched.
 */
package com.sh.mutimedia.viewmodel

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.core.base.IUiIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.URLDecoder
import javax.inject.Inject

@HiltViewModel
class ImagePreviewViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel(){

    var viewStates by mutableStateOf(
        ImagePreviewUiState()
    )
        private set

    init {
        val dataString= savedStateHandle.get<String>("data") ?:""
        Log.d("TAG", "dataString=$dataString")
        // An absent or empty argument keeps the default state of index 0 and null images. For
        // example, a%2Cb decodes to "a,b" and splits into [a, b].
        if (dataString.isNotEmpty()) {
            // "data" holds a URL-encoded, comma-separated list of images
            val data = URLDecoder.decode(savedStateHandle.get<String>("data"), "UTF-8")
                ?.split(",")?.toMutableList()
            // Defaults to 0 when absent and is not checked against the list size.
            val index = savedStateHandle.get<Int>("index") ?: 0
            // copy fills the fields in declaration order: index, then images.
            viewStates = viewStates.copy(index, data)
        }
        dispatch(ImagePreviewIntent.GetTemplate)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            ImagePreviewIntent.GetTemplate->{

            }

            else -> {

            }
        }
    }
}
