/*
 * Default share result handlers that report outcomes as toasts on the "Base.ShowToast" event.
 */
package com.sh.bridge.ui.dialog

import com.sh.bridge.share.SharePlatform
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue

interface CommonShareCallback {

    fun onSuccess(sharePlatForm: SharePlatform) {
        // Only copy successes show a toast; other platforms succeed silently.
        if (sharePlatForm == SharePlatform.COPY) {
            postEventValue("Base.ShowToast", ToastData.Info("复制成功"))
        }
    }

    fun onError(sharePlatForm: SharePlatform, message: String) {
        postEventValue("Base.ShowToast", ToastData.Error(message), 100)
    }

    fun onCancel(sharePlatForm: SharePlatform) {

    }

}
