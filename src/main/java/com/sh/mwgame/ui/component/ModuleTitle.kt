/*
 * Draws a module heading: the title in bold white 16 sp text, placed at the top-start corner of a
 * Box that uses the caller's modifier.
 */
package com.sh.mwgame.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun ModuleTitle(modifier: Modifier = Modifier, title: String) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        //模块标题
        Text(
            text = title,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
