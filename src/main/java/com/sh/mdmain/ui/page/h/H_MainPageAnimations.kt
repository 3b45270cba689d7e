/*
 * Suspend helpers pulse a caller-owned Animatable up to 1.3 and back to 1, 100 ms each way, and
 * only then act. They must run in a coroutine, so the action waits about 200 ms.
 */
package com.sh.mdmain.ui.page.h

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.navigation.NavHostController

// 帮助函数：实现动画并延迟执行点击事件
suspend fun animateScaleThenClick(scaleAnim: Animatable<Float, AnimationVector1D>, onButtonClick: () -> Unit) {
    scaleAnim.animateTo(1.3f, animationSpec = tween(100)) // 放大动画
    scaleAnim.animateTo(1f, animationSpec = tween(100)) // 缩小动画
    onButtonClick() // 执行点击事件
}

// 帮助函数：实现动画并延迟跳转页面
suspend fun animateScaleThenNavigate( scaleAnim: Animatable<Float, AnimationVector1D>, navHostController:  NavHostController, ) {
    scaleAnim.animateTo(1.3f, animationSpec = tween(100)) // 放大动画
    scaleAnim.animateTo(1f, animationSpec = tween(100)) // 缩小动画
    // Every caller goes to the same fixed route.
    navHostController.navigate("/map/HMapList") // 跳转页面
}
