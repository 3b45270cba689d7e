package com.sh.mwcomment.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.mwcomment.R

/**
 * The like heart: filled while liked. A tap only reports onLikeClick; the caller flips the state
 * once its view model has sent the like or unlike. Some callers pass the state as praised, which
 * takes isLiked as its default so either name works.
 */
@Composable
fun LikeView(
    isLiked: Boolean = false,
    onLikeClick: () -> Unit,
    modifier: Modifier = Modifier,
    praised: Boolean = isLiked
) {
    ShIcon(
        painter = painterResource(
            id = if (praised) R.mipmap.comment_icon_comment_like_selected else R.mipmap.comment_icon_comment_like
        ),
        modifier = modifier.shSingleClickable { onLikeClick() }
    )
}
