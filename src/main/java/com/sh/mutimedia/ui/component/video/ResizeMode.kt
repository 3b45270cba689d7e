package com.sh.mutimedia.ui.component.video

/**
 * How the video frame is fitted into the player's bounds: FIT shows the whole frame with bars,
 * ZOOM fills the bounds and crops what overflows. Both keep the video's aspect ratio.
 */
enum class ResizeMode {
    FIT,
    ZOOM
}
