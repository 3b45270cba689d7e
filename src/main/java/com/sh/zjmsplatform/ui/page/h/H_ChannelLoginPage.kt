/*
 * Shows the landscape channel login screen by passing the shared ChannelLoginContent an action
 * that hands the given scale and this page's NavHostController to scaleAndNavigate.
 */
package com.sh.zjmsplatform.ui.page.h

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.zjmsplatform.ui.page.ChannelLoginContent
import com.sh.zjmsplatform.viewmodel.ChannelLoginViewModel

/**
 * 横屏渠道登录页：“进入游戏”先缩放一下，再回到横屏首页。
 */
@Composable
fun H_ChannelLoginPage(navController: NavHostController, vm: ChannelLoginViewModel = hiltViewModel()) {
    ChannelLoginContent(navController, vm) { scale -> scaleAndNavigate(scale, navController) }
}
