/*
 * Draws a back icon button by passing a back-arrow painter, padding, icon size, a log code and a
 * click handler to ShIconButton. Most parameters are aliases whose defaults chain onto earlier
 * ones. The body then shadows the first names with the last link of each chain, so a value passed
 * to a later alias wins.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.bridge.R

/**
 * The default onClick uses controller, so that parameter must stay declared before onClick;
 * a caller that supplies its own onClick gets no navigateUp.
 */
@Composable
fun BaseBack(
    modifier: Modifier = Modifier,
    iconWidth: Dp = 18.dp,
    iconHeight: Dp = 18.dp,
    padding: PaddingValues = PaddingValues(16.dp),
    logClick: String? = null,
    props: Map<String, Any?>? = null,
    navHostController: NavHostController = rememberNavController(),
    controller: NavHostController = navHostController,
    paddingValues: PaddingValues = padding,
    contentPadding: PaddingValues = paddingValues,
    event: String? = logClick,
    actionCode: String? = event,
    evenCode: String? = actionCode,
    tag: String? = evenCode,
    logCode: String? = tag,
    action: String? = logCode,
    width: Dp = iconWidth,
    height: Dp = iconHeight,
    onClick: () -> Unit = {
        controller.navigateUp()
    },
) {
    // Shadowing makes the body use controller, which defaults to navHostController unless passed
    // separately.
    val navHostController = controller
    // The default back goes up in the controller the caller gave, under whichever name.
    val onClick = if (onClick === NavigateUp) ({ navHostController.navigateUp(); Unit }) else onClick
    // Passing padding = PaddingValues(8.dp) with contentPadding = PaddingValues(0.dp) yields zero
    // padding.
    val padding = contentPadding
    // Passing only event = "x" flows through actionCode, evenCode, tag and logCode, so logClick
    // becomes "x".
    val logClick = action
    // Without width or height, both sizes stay at the 18.dp defaults.
    val iconWidth = width
    val iconHeight = height
    // Padding goes after the caller's modifier, while the size applies only to the icon.
    ShIconButton(
        painter = painterResource(id = R.mipmap.icon_back),
        modifier = modifier.padding(padding),
        iconModifier = Modifier
            .width(iconWidth)
            .height(iconHeight),
        logClick = logClick,
        props = props,
        onClick = onClick
    )
}
