/*
 * Shows a four-column grid of avatar images and lets the user pick one, then returns the choice to
 * the previous screen. The current pick lives in local Compose state seeded from model.headCover,
 * and tapping an avatar replaces it so its ring is redrawn. Confirming stores the URL-encoded pick
 * in the previous back stack entry's savedStateHandle under "HeadCover" and pops this page.
 * Nothing is written back to the view model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import coil.compose.AsyncImage

import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.theme.color5EFFAE
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.mdmine.viewmodel.SelectHeadViewModel

import java.net.URLEncoder

@Composable
fun SelectHeadPage(navHostController: NavHostController, model: SelectHeadViewModel = hiltViewModel()) {
    // remember has no keys, so model.headCover is read only on first composition, and the pick is
    // kept only while this page stays in composition.
    val headCover = remember { mutableStateOf(model.headCover) }
    CommonPageWithEasyTitle(navHostController = navHostController, title = "选择头像") {
        Column(modifier = Modifier.fillMaxSize()) {
            // While avatars is null the column stays empty, so the confirm button also appears
            // only once the list is present.
            model.viewStates.avatars?.let {
                // weight(1f) gives the grid all height the button does not need, keeping the
                // button pinned at the bottom.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalArrangement = Arrangement.SpaceAround
                ) {
                    items(it) { item ->
                        Box(contentAlignment = Alignment.Center) {
                            // The ring is drawn only when the item equals the current pick by
                            // string equality, so equal entries in the list would all show the
                            // ring.
                            Box(
                                modifier = Modifier
                                    .size(73.dp)
                                    .clip(CircleShape)
                                    .border(
                                        2.dp,
                                        if (headCover.value != item) Color.Transparent else color5EFFAE,
                                        CircleShape
                                    ),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The raw item string is what gets stored and returned, while
                                // FileUrlUtil.joinUrl(item) is used only as the image source.
                                AsyncImage(
                                    model = FileUrlUtil.joinUrl(item),
                                    contentDescription = "用户头像",
                                    modifier = Modifier
                                        .size(73.dp)
                                        .clip(CircleShape)
                                        .clickable { headCover.value = item },
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }
                }
                // The button's trailing lambda is its click handler.
                HorizontalButton(
                    "确定",
                    Modifier
                        .padding(start = 33.dp, top = 34.dp, end = 33.dp, bottom = 34.dp)
                        .fillMaxWidth()
                        .height(40.dp),
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    fontSize = 16.sp,
                    cornerRadius = 20.dp
                ) {
                    // Hand the selected avatar back to the previous screen
                    navHostController.previousBackStackEntry?.savedStateHandle?.set("HeadCover", URLEncoder.encode(headCover.value, "UTF-8"))
                    // Popping runs after the value is set, because previousBackStackEntry refers
                    // to the caller only while this page is still on the stack.
                    navHostController.popBackStack()

                }
            }
        }
    }
}
