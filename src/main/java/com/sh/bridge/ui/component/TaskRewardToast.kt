/*
 * Renders the body of a reward toast through the IToastContent contract: a TaskRewardToastData
 * payload becomes a dark, rounded, 275dp-wide panel with a white title and one horizontal row of
 * reward entries. Each entry shows a 20dp icon, from a drawable resource or else a remote URL,
 * followed by its orange count text. A payload of another type, a null payload or an empty list
 * draws nothing. A disposal effect logs when the content leaves composition.
 */
package com.sh.bridge.ui.component

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.toast.compose.IToastContent
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.colorEF9148
import com.sh.bridge.util.FileUrlUtil

class TaskRewardToast : IToastContent {
    @Composable
    override fun Content(data: Any?) {
        // The effect is keyed on Unit, so it starts once per entry into composition, and its
        // dispose log fires only when this content is removed.
        DisposableEffect(Unit) {
            onDispose {
                Log.d("TAG", "TaskRewardToast销毁")
            }
        }
        // The data arrives untyped, so a failed type check leaves the composable empty.
        if(data is TaskRewardToastData) {
            if(data.list.isNotEmpty()) {
                Column(
                    modifier = Modifier.width(275.dp)
                        .clip(RoundedCornerShape(13.dp))
                        .background(color303030)
                        .padding(horizontal = 0.dp, vertical = 17.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("获得奖励", fontSize = 18.sp, color = Color.White)
                    VerticalSpace(12.dp)
                    // All entries go in this single, non-wrapping Row inside the fixed-width
                    // panel.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ){
                        data.list.forEach {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // A drawable icon takes priority over the url; with neither set,
                                // only the 5dp gap and the count are drawn.
                                if(it.icon != null) {
                                    Image(
                                        painter =  painterResource(id = it.icon),
                                        contentDescription = "",
                                        modifier = Modifier.size(20.dp)
                                    )
                                }else if(!it.url.isNullOrEmpty()) {
                                    // The url goes through FileUrlUtil.joinUrl before loading, and
                                    // the image corners are clipped to 3dp.
                                    ShImage(
                                        model =  FileUrlUtil.joinUrl(it.url),
                                        modifier = Modifier.size(20.dp).clip(RoundedCornerShape(3.dp))
                                    )
                                }

                                HorizontalSpace(5.dp)
                                Text(it.count, fontSize = 16.sp, color = colorEF9148)
                                // Adds the 10dp gap after each entry unless it is equal to the
                                // last one, so the row ends without trailing space.
                                if(it != data.list.last()) {
                                    HorizontalSpace(10.dp)
                                }
                            }
                        }

                    }
                }
            }
        }
    }

}
