/*
 * Reads arguments from back stack entries before popping, so a screen can return and still hand
 * those arguments to the caller. goBackToHomePage picks the home route by orientation, writes
 * values into that entry's SavedStateHandle, then pops back to it.
 */
package com.sh.bridge.ktx

import android.os.Bundle
import androidx.navigation.NavHostController
import com.sh.core.utils.CommonUtil

/**
 * 根据路由获取当前堆栈的参数，然后再进行返回主要处理在回退时候没有携带返回参数的问题，
 * 这样既可以直接回退又可以返回携带参数
 */

fun NavHostController.goBackRouteWithParams(route:String,autoPop:Boolean = true, callback: ((Bundle)->Unit)?=null){
    // getBackStackEntry throws if the route is not on the stack. When the entry has no arguments
    // the callback is skipped, but the pop still happens.
    val bundle = getBackStackEntry(route).arguments
    bundle?.let { callback?.invoke(bundle) }
    if(autoPop){
        popBackStack()
    }
}


/**
 * 获取上一个界面的路由的参数
 */
fun NavHostController.goBackWithParams(autoPop:Boolean = true, callback: ((Bundle)->Unit)?=null){
    // At the root there is no previous entry, so the callback is not called.
    val bundle = previousBackStackEntry?.arguments
    bundle?.let { callback?.invoke(bundle) }
    if(autoPop){
        popBackStack()
    }
}

/**
 * 跳转到主页
 * [index]主页要进入的页面索引
 * [childIndex]主页内的子页面索引
 * [showEditUserInfoDialog]是否进入编辑资料
 */
fun NavHostController.goBackToHomePage(index:Int,childIndex:Int = 0,showEditUserInfoDialog:Boolean? = false){
    val realPage = if(CommonUtil.isLandscape()){
        "/main/H_MainPage"
    }else{
        "mainPage"
    }
    // The values are written before the pop so the home screen finds them when it is shown again.
    getBackStackEntry(realPage).savedStateHandle["index"] = index
    getBackStackEntry(realPage).savedStateHandle["childIndex"] = childIndex
    getBackStackEntry(realPage).savedStateHandle["showEditUserInfo"] = showEditUserInfoDialog
    // inclusive=false keeps the home entry and removes everything above it.
    popBackStack(realPage, inclusive = false)
}
