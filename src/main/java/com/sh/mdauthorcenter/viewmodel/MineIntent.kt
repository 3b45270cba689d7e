/*
 * Declares the logout intent that MineViewModel reacts to.
 */
package com.sh.mdauthorcenter.viewmodel

import com.sh.core.base.IUiIntent

sealed class MineIntent {


    /**
     * 退出登录
     */
    object LoginOut : IUiIntent

}
