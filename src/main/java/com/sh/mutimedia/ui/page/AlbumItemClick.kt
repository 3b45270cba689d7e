/*
 * Wraps an album and a click callback into a no-argument function that hands that album to the
 * callback.
 */
package com.sh.mutimedia.ui.page

import com.sh.mutimedia.utils.Album

private class AlbumItemClick(
    private val onItemClick: (Album) -> Unit,
    private val album: Album
) :
    () -> Unit {
    override fun invoke() {
        onItemClick(album)
    }
}
