/*
 * Shows a centered popup of swipeable banner images that neither back press nor an outside tap can
 * close, so the top-right close icon is the dialog's own way to call onDismiss. One pager state
 * drives the settled-page callback, the page shown and the dot indicator. Tapping an image reports
 * its page and starts the banner's target command when it has one.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sh.bridge.R
import com.sh.bridge.command.CommandAction
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.PartlyVisibleBannerIndicator
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.Banner

/**
 * 轮播 banner 弹窗：HorizontalPager + 右上角关闭按钮 + PartlyVisibleBannerIndicator 圆点，居中弹出。
 * 翻页停稳和点击时回调当前页索引。
 */
@Composable
fun BannerDialog(
    banners: List<Banner>,
    initialPage: Int = 0,
    onPageChanged: (Int) -> Unit = {},
    onDismiss: () -> Unit,
) {
    // Must return before rememberPagerState: with an empty list lastIndex is -1, and coerceIn(0,
    // -1) would throw.
    if (banners.isEmpty()) return
    // Out-of-range start pages are clamped, e.g. initialPage 5 with 3 banners opens page 2, and -1
    // opens page 0.
    val pagerState = rememberPagerState(
        initialPage = initialPage.coerceIn(0, banners.lastIndex),
        pageCount = { banners.size },
    )
    // 翻页停稳后回调当前页
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the first settled page at once and after that only when the value
        // changes, so mid-swipe pages are not reported.
        snapshotFlow { pagerState.settledPage }.collect { onPageChanged(it) }
    }
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            direction = DirectionState.CENTER,
            navBarColorMode = 1,
        ),
        dismiss = onDismiss,
    ) {
        // The pager is 258 - 16 = 242dp wide and, being square, 242 + 16 = 258dp tall, leaving
        // 12dp at the bottom for the indicator.
        Box(Modifier.width(258.dp).height(270.dp)) {
            HorizontalPager(
                pagerState,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp).fillMaxWidth().aspectRatio(1f),
            ) { page ->
                val banner = banners[page]
                ShImage(
                    url = FileUrlUtil.joinUrl(banner.imgUrl),
                    modifier = Modifier.fillMaxSize().shSingleClickable {
                        // Called on every tap even if the page has not changed, so the same index
                        // can reach onPageChanged twice.
                        onPageChanged(page)
                        val command = banner.targetCommand
                        if (command != null) CommandAction.start(command = command)
                    },
                )
            }
            // Drawn after the pager, so it sits on top of the image corner and receives taps
            // there.
            ShIcon(
                painterResource(R.mipmap.ic_dialogbanner_close),
                modifier = Modifier.size(17.dp).align(Alignment.TopEnd).shSingleClickable(onClick = onDismiss),
            )
            // currentPage moves during a swipe, so the dots can change before the settled-page
            // callback fires.
            PartlyVisibleBannerIndicator(
                pageCount = banners.size,
                currentPage = pagerState.currentPage,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
    }
}
