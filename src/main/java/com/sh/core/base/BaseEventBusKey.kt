/*
 * Holds the string keys for the event bus, shared between posters such as BaseViewModel and their
 * subscribers. Every value starts with "Base.".
 */
package com.sh.core.base

object BaseEventBusKey {
    const val LOGIN = "Base.Login"
    const val LOGIN_SUCCESS = "Base.LoginSuccess"
    const val SHOW_DIALOG = "Base.ShowDialog"
    const val SHOW_CAPTCHA = "Base.ShowCaptcha"
    const val CLOSE_PAGE = "Base.ClosePage"
    const val OPEN_PAGE = "Base.OpenPage"
    /**
     * BaseViewModel.sendToast posts a ToastData payload under this key.
     */
    const val SHOW_TOAST = "Base.ShowToast"
    const val SHOW_LOADING_DIALOG = "Base.ShowLoadingDialog"
    const val HIDE_LOADING_DIALOG = "Base.HideLoadingDialog"
    const val TOKEN_EXPIRE = "Base.TokenExpire"
    const val TOKEN_ANOTHER_DEVICE = "Base.TokenAnotherDevice"
    const val EXIT_ROOM = "Base.ExitRoom"
    const val MAP_UPDATE = "Base.MapUpdate"
    const val RECHARGE_SUCCESS = "Base.RechargeSuccess"
    const val USER_UPDATE = "Base.UserUpdate"
}
