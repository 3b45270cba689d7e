/*
 * Builds a centred pop-up listing two totals, likes received and collections received, each as a
 * row with an icon, a label and a count passed through formatNumberWithCommas. A full-size box
 * calls the dismiss callback when tapped and places a rounded card lower by a caller-given pixel
 * amount. Inside the card, two fixed-height rows are split by an inset divider. Only the likes row
 * is wired to a caller action, and only its layout depends on isMineSpace.
 */
package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ktx.formatNumberWithCommas
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color474747
import com.sh.mdmine.R

/**
 * Centred pop-up card showing the total like and collection counts. offsetY is in pixels, not dp.
 * onLikedClick fires only when isMineSpace is true, where the likes row shows its arrow.
 */
@Composable
fun LikeAndCollectDialog(
    offsetY:Int,
    likedCount:Long,
    collectedCount:Long,
    isMineSpace:Boolean=true,
    onDismissRequest: () -> Unit,
    onLikedClick:()->Unit
){
    // The same onDismissRequest is passed to the dialog and to the full-size box's tap handler, so
    // both ways of closing run one callback.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            direction = DirectionState.CENTER
        ),
        onDismissRequest = onDismissRequest,
        content = {
            Box(modifier = Modifier
                .fillMaxSize()
                .shSingleClickable(onClick = onDismissRequest)
                // Shift the card down by offsetY pixels
                .offset {
                    // The lambda form of offset takes raw pixels, not dp. The box content is
                    // aligned TopStart, so offsetY = 300 puts the card's top edge 300 px below the
                    // top of the dialog area. Because this offset comes after the clickable in the
                    // chain, the dismiss tap area is not shifted; only the content moves.
                    IntOffset(0, offsetY)
                }, contentAlignment = Alignment.TopStart) {
                // Padding comes before fillMaxWidth and background, so the card is 64dp narrower
                // than the box: a 360dp-wide box gives a 296dp card. Clip comes after the
                // background, so it shapes the rows drawn inside the card.
                Column(
                    modifier = Modifier
                        .padding(start = 32.dp, end = 32.dp)
                        .fillMaxWidth()
                        .background(color303030, RoundedCornerShape(7.dp))
                        .clip(RoundedCornerShape(7.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The disable flag is the inverse of isMineSpace, so this row's clickability
                    // and its trailing arrow switch together.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(47.dp)
                            .shSingleClickable(disable = !isMineSpace, onClick = {
                                onLikedClick.invoke()
                            }),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // This 17dp lead matches the divider's 17dp horizontal inset, so the icons
                        // line up with the divider's start.
                        HorizontalSpace(space = 17.dp)
                        ShIcon(
                            painter = painterResource(id = R.mipmap.mine_icon_liked_count),
                            modifier = Modifier.size(18.dp),
                        )
                        HorizontalSpace(space = 7.dp)
                        Text(
                            text = "累计获赞数",
                            fontSize = 14.sp,
                            color = Color.White
                        )

                        FullScreenHorizontalSpace()

                        Text(
                            text = likedCount.formatNumberWithCommas(),
                            fontSize = 14.sp,
                            color = Color.White
                        )
                        // When isMineSpace is false, the arrow and its 14dp gap are left out, and
                        // the count ends 17dp from the card edge, like the collection count.
                        if(isMineSpace){
                            HorizontalSpace(space = 14.dp)
                            ShIcon(
                                painter = painterResource(id = R.mipmap.mine_icon_liked_arrow),
                                modifier = Modifier.size(width = 10.dp, height = 18.dp),
                            )
                        }

                        HorizontalSpace(space = 17.dp)

                    }
                    // The divider is inset 17dp on both sides and sits between the two 47dp rows.
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(horizontal = 17.dp)
                            .fillMaxWidth(),
                        color = color474747
                    )
                    // This row passes disable = true and an empty handler, so it has no action of
                    // its own.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(47.dp)
                            .shSingleClickable(disable = true, onClick = {
                            }),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        HorizontalSpace(space = 17.dp)
                        ShIcon(
                            painter = painterResource(id = R.mipmap.mine_icon_collected_count),
                            modifier = Modifier.size(18.dp),
                        )
                        HorizontalSpace(space = 7.dp)
                        Text(
                            text = "获得收藏数",
                            fontSize = 14.sp,
                            color = Color.White
                        )
                        FullScreenHorizontalSpace()
                        Text(
                            text = collectedCount.formatNumberWithCommas(),
                            fontSize = 14.sp,
                            color = Color.White
                        )
                        // This closing 17dp matches the likes row's trailing gap, so both counts
                        // end at the same x when the arrow is hidden.
                        HorizontalSpace(space = 17.dp)
                    }
                }
            }
        },
    )

}
