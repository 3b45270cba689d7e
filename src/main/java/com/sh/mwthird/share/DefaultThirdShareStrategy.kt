/*
 * Shares a web link to WeChat (a chat or moments), QQ or QZone and reports the outcome through
 * optional success, error and cancel lambdas. Both WeChat methods differ only in scene and go
 * through shareWechatWebPage. That method loads the thumbnail asynchronously with Coil, scales it
 * to 150x150, PNG-encodes it and only then sends the request. WeChat results do not come back here
 * directly: a listener is stored in ShareManager.callback, and handleWxResp later routes the
 * result code to it, so a newer share replaces an earlier share's listener. QQ and QZone check app
 * support, build a Tencent instance from CommonConfig ids, fill a Bundle and forward the SDK's
 * IUiListener events to the lambdas.
 */
package com.sh.mwthird.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.share.manager.ShareListener
import com.sh.bridge.share.manager.ShareManager
import com.sh.bridge.share.strategy.ThirdShareStrategy
import com.sh.core.utils.GlobalApp
import com.tencent.connect.share.QQShare
import com.tencent.connect.share.QzoneShare
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Holds no state of its own; the only state that spans calls is ShareManager.callback, which
 * shareWechatWebPage writes and handleWxResp reads.
 */
class DefaultThirdShareStrategy : ThirdShareStrategy {
    companion object {
        private const val TAG = "SHARE"
    }

    override fun shareWechatFriend(
        title: String,
        description: String,
        url: String,
        thumbUrl: String,
        success: (() -> Unit)?,
        error: ((Int, String) -> Unit)?,
        cancel: (() -> Unit)?
    ) {
        // Passes the caller's lambdas through unchanged; only the scene constant distinguishes
        // this from shareWechatCircle.
        shareWechatWebPage(
            title,
            description,
            url,
            thumbUrl,
            SendMessageToWX.Req.WXSceneSession,
            success,
            error,
            cancel
        )
    }

    override fun shareWechatCircle(
        title: String,
        description: String,
        url: String,
        thumbUrl: String,
        success: (() -> Unit)?,
        error: ((Int, String) -> Unit)?,
        cancel: (() -> Unit)?
    ) {
        shareWechatWebPage(
            title,
            description,
            url,
            thumbUrl,
            SendMessageToWX.Req.WXSceneTimeline,
            success,
            error,
            cancel
        )
    }

    override fun shareQQ(
        activity: Activity,
        title: String,
        summary: String,
        url: String,
        image: String,
        success: (() -> Unit)?,
        error: ((Int, String) -> Unit)?,
        cancel: (() -> Unit)?
    ) {
        // A missing or unsupported QQ fails at once with code -1, before any Tencent instance is
        // created, so no listener callback follows.
        if (!Tencent.isSupportShareToQQ(activity)) {
            error?.invoke(-1, "未安装QQ或者QQ版本过低")
            return
        }
        Tencent.setIsPermissionGranted(true)
        Log.d("TAG", "CommonConfig.getQQAppId()=" + CommonConfig.getQQAppId())
        // A fresh Tencent instance is created on every share from the app id and authorities in
        // CommonConfig; nothing is cached between calls.
        val mTencent = Tencent.createInstance(
            CommonConfig.getQQAppId(),
            activity,
            CommonConfig.getQQAppAuthorities()
        )
        Log.d("TAG", "mTencent=" + mTencent)
        val params = Bundle()
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title)
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary)
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url)
        // Only an empty string falls back to the bundled icon; a string of spaces is still sent as
        // the image URL, unlike the isBlank check on the WeChat path.
        if (image.isNotEmpty()) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, image)
        } else {
            // 图片地址 
            params.putString(
                QQShare.SHARE_TO_QQ_IMAGE_URL,
                CommonConfig.COMMON_IMAGE_PATH + "share_common_icon.png"
            )
        }

        // onWarning only logs, so the caller receives no lambda call for a warning; the other
        // three events map one-to-one onto success, cancel and error.
        mTencent.shareToQQ(activity, params, object : IUiListener {
            override fun onWarning(code: Int) {
                Log.w(TAG, "QQShare onWarning=" + code)
            }

            override fun onComplete(response: Any?) {
                Log.d(TAG, "QQShare onComplete=" + response)
                success?.invoke()
            }

            override fun onCancel() {
                Log.d(TAG, "QQShare onCancel")
                cancel?.invoke()
            }

            override fun onError(uiError: UiError?) {
                Log.e(TAG, "QQShare onError=" + uiError)
                // A null UiError or null fields become -1 and an empty message, so the error
                // lambda always receives non-null values.
                error?.invoke(uiError?.errorCode?:-1,uiError?.errorMessage?:"")
            }

        })
    }

    override fun shareQZone(
        activity: Activity,
        title: String,
        summary: String,
        url: String,
        images: ArrayList<String>?,
        success: (() -> Unit)?,
        error: ((Int, String) -> Unit)?,
        cancel: (() -> Unit)?
    ) {
        // Mirrors shareQQ's early exit: code -1 and no SDK call when QZone sharing is unsupported.
        if (!Tencent.isSupportPushToQZone(activity)) {
            error?.invoke(-1,"未安装QQ空间或者QQ空间版本过低")
            return
        }

        Tencent.setIsPermissionGranted(true)
        var mTencent = Tencent.createInstance(
            CommonConfig.getQQAppId(),
            activity,
            CommonConfig.getQQAppAuthorities()
        )

        val params = Bundle()
        // The Bundle uses the image-and-text type, and the title and summary go in under QQShare's
        // keys, not QzoneShare's.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT)
        //标题
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        //请求用户摘要
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QzoneShare.SHARE_TO_QZONE_KEY_TARGET_URL, url)

        // Only logs whether the fallback icon exists on disk; the result does not change which
        // image is sent.
        Log.d(TAG,"file="+File(CommonConfig.COMMON_IMAGE_PATH + "share_common_icon.png").exists())

        // 图片地址 
        if (images?.isEmpty() == false) {
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images)
        } else {
            val localPaths = arrayListOf<String>()
            localPaths.add(CommonConfig.COMMON_IMAGE_PATH + "share_common_icon.png")
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, localPaths)
        }

        mTencent.shareToQzone(activity, params, object : IUiListener {
            override fun onWarning(code: Int) {
                Log.w(TAG, "QZoneShare onWarning=" + code)
            }

            override fun onComplete(response: Any?) {
                Log.d(TAG, "QZoneShare onComplete=" + response)
                success?.invoke()
            }

            override fun onCancel() {
                Log.d(TAG, "QZoneShare onCancel")
                cancel?.invoke()
            }

            override fun onError(uiError: UiError?) {
                Log.e(TAG, "QZoneShare onError=" + uiError)
                error?.invoke(uiError?.errorCode?:-1,uiError?.errorMessage?:"")
            }

        })
    }

    /**
     * 分享微信 wxobjecttype_webpage
     * @param title 分享标题
     * @param description 分享描述
     * @param url 分享链接
     * @param thumbUrl 分享图标
     * @param scene 会话场景 SendMessageToWX.Req.WXSceneTimeline 朋友圈 SendMessageToWX.Req.WXSceneSession 会话
     */
    private fun shareWechatWebPage(
        title: String,
        description: String,
        url: String,
        thumbUrl: String,
        scene: Int,
        success: (() -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null,
        cancel: (() -> Unit)? = null
    ) {
        // The install check runs before registerApp, so without WeChat the error lambda gets -1
        // and no image load is started.
        val api: IWXAPI = WXAPIFactory.createWXAPI(GlobalApp.get(), CommonConfig.getWechatAppId(), false)
        if (!api.isWXAppInstalled) {
            error?.invoke(-1,"未安装微信")
            return
        }
        api.registerApp(CommonConfig.getWechatAppId())
        var imageUrl = ""
        // Blank thumbUrl values such as "" or "   " use the bundled icon path.
        imageUrl = if (thumbUrl.isBlank()) {
            CommonConfig.COMMON_IMAGE_PATH + "share_common_icon.png"
        } else
            thumbUrl
        Log.d(TAG, "imageUrl=" + imageUrl)
        // 150 is the thumbnail's side in pixels. The block runs later on the image loader's
        // result, so this method returns before anything is sent; a failed load still reaches it
        // with a blank bitmap.
        getImageBitmap(imageUrl, 150) { bitmap ->
            Log.d(TAG, "bitmap.width=" + bitmap.width + ":height=" + bitmap.height)
            Log.d(TAG, "bitmap=" + bitmap.byteCount)
            //初始化WXWebpageObject，填写
            val webpage = WXWebpageObject()
            webpage.webpageUrl = url
            // 用 WXWebpageObject 对象初始化一个WXMediaMessage 对象
            val msg: WXMediaMessage = WXMediaMessage(webpage)
            msg.title = title
            msg.description = description
            // Passing true recycles the scaled bitmap after encoding, so the bitmap must not be
            // touched after this line.
            val byteArray = bitmap.bmpToByteArray(true)
            Log.d(TAG, "byteArray.count=" + byteArray.size)
            msg.thumbData = byteArray
            // The listener is stored only once the thumbnail is ready, just before sendReq, so
            // handleWxResp reports through whichever share set it last.
            ShareManager.callback = object : ShareListener {
                override fun onSuccess() {
                    Log.d(TAG, "success")
                    success?.invoke()
                }

                override fun onError(code: Int, msg: String) {
                    error?.invoke(code,msg)
                }

                override fun onCancel() {
                    cancel?.invoke()
                }

            }
            // 构造一个Req 
            val req = SendMessageToWX.Req()
            // The transaction string is the current time in milliseconds plus a ".webpage" suffix.
            req.transaction = System.currentTimeMillis().toString() + ".webpage"
            req.message = msg
            req.scene = scene
            api.sendReq(req)
        }
    }

    /**
     * ERR_OK goes to onSuccess, ERR_USER_CANCEL goes to onCancel, and every other code goes to
     * onError with errStr or an empty string. If no WeChat share has stored a listener, the
     * null-safe calls invoke nothing.
     */
    override fun handleWxResp(errCode: Int, errStr: String?) {
        Log.d(TAG, "code=" + errCode + ",str=" + errStr)
        when (errCode) {
            BaseResp.ErrCode.ERR_OK -> {
// 分享成功
                ShareManager.callback?.onSuccess()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                ShareManager.callback?.onCancel()
// 分享取消
            }
            else -> {
                ShareManager.callback?.onError(errCode,errStr?:"")
            }
        }
    }

    /**
     * Encodes to PNG; the quality value of 100 has no effect on PNG's lossless output. Recycling
     * happens after compress, so the bytes are already in the stream.
     */
    private fun Bitmap.bmpToByteArray(needRecycle: Boolean): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        this.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        if (needRecycle) {
            recycle()
        }
        val byteArray = byteArrayOutputStream.toByteArray()
        try {
            // Closing a ByteArrayOutputStream has no effect, so the catch is only a formality.
            byteArrayOutputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return byteArray
    }

    /**
     * Runs the load in a GlobalScope coroutine because ImageLoader.execute is a suspend call. The
     * callback is invoked from the Target's onSuccess or onError, so it runs after this function
     * has returned.
     */
    private fun getImageBitmap(url: String, size: Int, callback: ((bitmap: Bitmap) -> Unit)) {
        GlobalScope.launch {
            val request = ImageRequest.Builder(GlobalApp.get())
                .data(url)
                .target(object : Target {
                    override fun onStart(placeholder: Drawable?) {
                    }

                    override fun onSuccess(result: Drawable) {
                        Log.d(
                            TAG, "it.width=" + result.intrinsicWidth + ":height="
                                    + result.intrinsicHeight
                        )
                        // toBitmap renders the drawable at its intrinsic size. createScaledBitmap
                        // then stretches it to size x size without keeping the aspect ratio, so a
                        // 300x200 image becomes 150x150.
                        val bitmap = result.toBitmap()
                        val newBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true)
                        // onStart does nothing; onError hands a blank size x size bitmap to the
                        // callback.
                        callback.invoke(newBitmap)

                    }

                    override fun onError(error: Drawable?) {
                        Log.e(TAG, "image load failed, url=" + url)
                        callback.invoke(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888))
                    }

                })
                .build()
            // A new ImageLoader is built for each request; the result is delivered through the
            // Target, and the returned value is not used.
            val loader = ImageLoader.Builder(GlobalApp.get()).build()
            loader.execute(request)
        }
    }
}
