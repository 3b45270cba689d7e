/*
 * Lists the user actions the image selector screen can send, each an IUiIntent, some carrying an
 * index or an Album.
 */
package com.sh.mutimedia.viewmodel

import com.sh.core.base.IUiIntent
import com.sh.mutimedia.utils.Album

/**
 * Serves only to group the intents; each nested type implements IUiIntent directly rather than
 * extending this class.
 */
sealed class ImageSelectorIntent{
    data object Confirm : IUiIntent
    data class ChangeBigMode(val index : Int) : IUiIntent
    data object ChangeSmallMode : IUiIntent
    data object GetImages : IUiIntent
    data object ChangeOriginalState : IUiIntent
    data object ChangeDirectoryMode : IUiIntent
    data class ChangeDirectory(val album: Album) : IUiIntent
    data class SelectImage(val index : Int) : IUiIntent
    data class ChangeCurrentImageIndex(val index : Int) : IUiIntent
}
