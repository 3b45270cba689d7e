/*
 * Shows the raw h_login_bg video as a full-screen background through H_FullScreenVideo.
 */
package com.sh.mwgame.ui.component.h

import androidx.compose.runtime.Composable
import com.sh.mutimedia.ui.component.H_FullScreenVideo
import com.sh.mwgame.R

@Composable
fun H_BgVideo() {
    H_FullScreenVideo(R.raw.h_login_bg)
}
