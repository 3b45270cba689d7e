/*
 * Builds a centered daily sign-in popup that shows one card per SignInfo entry in a four-column
 * grid, followed by the player's map score and a confirm button. MapSignDialog draws every entry
 * with BaseRewardBox except the last one, which uses HighRewardBox and spans two columns. onShow
 * is launched once when the dialog enters composition. Pressing confirm sets closeRequested, which
 * is passed to AnyPopDialog as isActiveClose, and onDismiss is handed straight to AnyPopDialog.
 * Both card composables treat an entry as signed only when isSign == true, and they build their
 * reward text from the entry's rewards list.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color3E7666
import com.sh.bridge.ui.theme.color3E8A68
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.commondata.api.common.bean.SignInfo
import com.sh.mdmap.R

import kotlinx.coroutines.launch

@Composable
fun MapSignDialog(mapScore: Int, onShow: () -> Unit, signInfoList: List<SignInfo>, onDismiss: () -> Unit) {
    // Only the confirm button writes this flag, and it is never set back to false here, so once a
    // close is requested it stays requested for the life of this composition.
    val closeRequested = remember {
        mutableStateOf(false)
    }
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the effect runs once each time the dialog enters composition. onShow runs
    // in the remembered scope, which is cancelled when the dialog leaves, and onDispose has
    // nothing to undo.
    DisposableEffect(Unit) {
        scope.launch { onShow() }
        onDispose {  }
    }
    AnyPopDialog(isActiveClose = closeRequested.value, properties = AnyPopDialogProperties(direction = DirectionState.CENTER), onDismiss = onDismiss) {
        // offset moves the drawn content 6dp right and 50dp up without changing the measured size,
        // so the popup lays out as if it were not shifted.
        Column(modifier = Modifier.offset(6.dp, (-50).dp)) {
            // The title is 314dp wide against the 308dp body. The extra 6dp of start padding keeps
            // it visually centred after the column offset.
            Image(painter = painterResource(id = R.mipmap.game_icon_map_sign_title), contentDescription = "每日签到",
                modifier = Modifier
                    .padding(start = 6.dp)
                    .width(314.dp)
                    .height(109.dp)
                    .align(Alignment.CenterHorizontally), contentScale = ContentScale.FillBounds)
            // The background painter uses FillBounds, so it stretches to whatever height the grid
            // and footer measure to.
            Column(modifier = Modifier
                .width(308.dp)
                .paint(painter = painterResource(id = R.mipmap.game_bg_map_sign), contentScale = ContentScale.FillBounds)
                .padding(bottom = 18.dp)
            ) {
                VerticalSpace(8.dp)
                // For example, 7 entries fill exactly two rows: indices 0 to 3 form the first row,
                // and 4, 5 and 6 form the second, with 6 spanning two cells. With a different
                // count, the wide last card may start a new row.
                LazyVerticalGrid(columns = GridCells.Fixed(4), modifier = Modifier.padding(horizontal = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The last day takes two columns and shows the big reward box
                    itemsIndexed(signInfoList, span = { index, _ ->
                        GridItemSpan( if (index == signInfoList.size - 1) 2 else 1 )
                    }) { index, item ->
                        if (index == signInfoList.size - 1)HighRewardBox(index = index, signInfo = item)
                        else BaseRewardBox(index = index, signInfo = item)
                    }
                }
                VerticalSpace(18.dp)
                Row(modifier = Modifier.padding(start = 16.dp, end = 19.dp)) {
                    Text(text = buildAnnotatedString { append("我的地图积分：");append(mapScore.toString()) }, color = Color.White, fontSize = 10.sp)
                    FullScreenHorizontalSpace()
                    Text(text = "累计签到将于每周一零点重置", color = Color.White, fontSize = 10.sp)
                }
                VerticalSpace(15.dp)
                // The click only raises the flag. The actual close and any call to onDismiss are
                // left to AnyPopDialog.
                HorizontalGradientButton(text = "确认", modifier = Modifier
                    .width(240.dp)
                    .height(37.dp)
                    .align(Alignment.CenterHorizontally), startColor = commonBtnStart, endColor = commonBtnEnd,
                    textColor = Color.White, fontSize = 20.sp, radius = 17.dp,
                    onClick = {
                        closeRequested.value = true
                    }
                )
            }
        }

    }
}

/**
 * The tall 70:111 card used for every day except the last. The caller's modifier is applied to the
 * inner box after both backgrounds.
 */
@Composable
internal fun BaseRewardBox(modifier: Modifier = Modifier, index: Int, signInfo: SignInfo) {
    // A signed card layers color3E7666 over the 5% white base. Null and false both count as
    // unsigned.
    val bgModifier = if (signInfo.isSign == true) Modifier.background(color3E7666) else Modifier
    Box(modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(70f / 111f)
        .clip(RoundedCornerShape(7.dp))) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.White.copy(0.05f))
            .then(bgModifier)
            .then(modifier)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The corner tag shows index + 1, so index 0 reads as day 1. Its fill also
                // switches on the signed state.
                Box(modifier = Modifier
                    .width(40.dp)
                    .height(20.dp)
                    .clip(RoundedCornerShape(topStart = 7.dp, bottomEnd = 17.dp))
                    .background(if (signInfo.isSign == true) color3E8A68 else Color.White.copy(0.05f)),
                    contentAlignment = Alignment.Center) {
                    Text(text = "第${index + 1}天", color = Color.White, fontSize = 10.sp)
                }
                VerticalSpace(15.dp)
                ShIcon(icon = painterResource(id = com.sh.bridge.R.mipmap.mine_icon_treasure_chest_close), modifier = Modifier
                    .size(44.dp, 35.dp)
                    .align(Alignment.CenterHorizontally))
                VerticalSpace(2.dp)
                // Type 0 rewards render as "+count name" and other types as the name alone, with
                // one reward per line. For example, a type 0 reward of 50 X followed by a type 1
                // reward Y gives "+50X\nY". Null or empty rewards lead to an empty text.
                val description = signInfo.rewards?.map { if (it.type == 0) "+${it.count}${it.name}" else it.name }?.joinToString(
                    "\n")?.ifEmpty { null }
                // weight(1f) gives this box the column's remaining height, so the text sits at the
                // bottom under the chest. Bottom padding is 6dp for more than one reward and 10dp
                // otherwise, including when rewards is null.
                Box(modifier = Modifier
                    .weight(1f)
                    .padding(bottom = if ((signInfo.rewards?.size ?: 0) > 1) 6.dp else 10.dp)
                    .align(Alignment.CenterHorizontally), contentAlignment = Alignment.BottomCenter) {
                    // The font is 10sp only when there is exactly one reward. Null rewards or any
                    // other count get 9sp.
                    Text(text = description ?: "", color = Color.White, fontSize = if (signInfo.rewards?.size == 1) 10.sp else 9.sp, textAlign = TextAlign.Center)
                }

            }
            // The check icon is centred on the card. The 10% black Spacer is drawn after it, so
            // the dimming covers the icon as well as the content.
            if (signInfo.isSign == true) {
                ShIcon(painterResource(id = R.mipmap.game_icon_map_sign_success), modifier = Modifier
                    .size(29.dp, 29.dp)
                    .align(Alignment.Center))
                Spacer(modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(0.1f)))
            }
        }
    }
}
/**
 * The wide 96:74 variant fills the two grid cells given to the last entry. It has the larger chest
 * and drops the per-count padding and font choices.
 */
@Composable
internal fun HighRewardBox(modifier: Modifier = Modifier, index: Int, signInfo: SignInfo) {
    val bgModifier = if (signInfo.isSign == true) Modifier.background(color3E7666) else Modifier
    Box(modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(96f / 74f)
        .clip(RoundedCornerShape(7.dp))) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.White.copy(0.05f))
            .then(bgModifier)
            .then(modifier)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Box(modifier = Modifier
                    .width(40.dp)
                    .height(20.dp)
                    .clip(RoundedCornerShape(topStart = 7.dp, bottomEnd = 17.dp))
                    .background(if (signInfo.isSign == true) color3E8A68 else Color.White.copy(0.05f)),
                    contentAlignment = Alignment.Center) {
                    Text(text = "第${index + 1}天", color = Color.White, fontSize = 10.sp)
                }
                VerticalSpace(14.dp)
                ShIcon(icon = painterResource(id = com.sh.bridge.R.mipmap.mine_icon_big_treasure_chest_close), modifier = Modifier
                    .size(52.dp, 44.dp)
                    .align(Alignment.CenterHorizontally))
                VerticalSpace(2.dp)
                // Rewards are joined with no separator, so several rewards run together on one
                // line. For example, "+50X" and "Y" become "+50XY".
                val description = signInfo.rewards?.map { if (it.type == 0) "+${it.count}${it.name}" else it.name }?.joinToString("")?.ifEmpty { null }
                Box(modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 10.dp)
                    .align(Alignment.CenterHorizontally), contentAlignment = Alignment.BottomCenter) {
                    Text(text = description ?: "", color = Color.White, fontSize = 10.sp, textAlign = TextAlign.Center)
                }

            }
            // Same signed overlay as BaseRewardBox: the check icon is centred and dimmed by the
            // black Spacer drawn after it.
            if (signInfo.isSign == true) {
                ShIcon(painterResource(id = R.mipmap.game_icon_map_sign_success), modifier = Modifier
                    .size(29.dp)
                    .align(Alignment.Center))
                Spacer(modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(0.1f)))
            }
        }
    }
}
