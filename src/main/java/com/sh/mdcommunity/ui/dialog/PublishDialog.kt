/*
 * Shows a bottom sheet with two tappable choices, a dynamic post and an article, inside
 * AnyPopDialog. Each tap only calls its own callback. Neither handler calls onDismiss, so closing
 * the sheet after a choice is up to the caller or AnyPopDialog.
 */
package com.sh.mdcommunity.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.theme.color191919
import com.sh.mdcommunity.R

@Composable
fun PublishDialog(
    modifier: Modifier = Modifier,
    onDynamic: () -> Unit,
    onArticle: () -> Unit,
    onDismiss: () -> Unit,
) {
    AnyPopDialog(onDismiss = onDismiss) {
        // clip comes before background, so the dark fill gets the rounded top corners. The
        // caller's modifier is added last with then, so it cannot undo that styling. Any padding
        // it adds sits inside the 36 dp top and 40 dp bottom padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 9.dp, topEnd = 9.dp))
                .background(color191919)
                .imePadding()
                .padding(top = 36.dp, bottom = 40.dp)
                .then(modifier),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top,
        ) {
            // With SpaceAround and two columns, each column is centred at about a quarter and
            // three quarters of the width. The click target covers the whole column, icon and
            // label alike.
            Column(
                modifier = Modifier.shSingleClickable { onDynamic() },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ShIcon(
                    painter = painterResource(id = R.mipmap.community_ic_publish_dynamic),
                    modifier = Modifier.size(84.dp)
                )
                // Leaves a 12 dp gap between the 84 dp icon and its label.
                VerticalSpace(12.dp)
                // The label is a literal string, not a string resource, so it is not localised.
                Text(
                    text = "发动态",
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
            // Same layout as the first column, but it calls onArticle.
            Column(
                modifier = Modifier.shSingleClickable { onArticle() },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ShIcon(
                    painter = painterResource(id = R.mipmap.community_ic_publish_article),
                    modifier = Modifier.size(84.dp)
                )
                VerticalSpace(12.dp)
                Text(
                    text = "发文章",
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
        }
    }
}
