/*
 * Uploads local files and content URIs to an OSS bucket through a lazily built OSSClient whose
 * requests are signed by the app server. Single uploads go through asyncPutObject and report back
 * through success and failure lambdas. The batch methods start one single upload per item and
 * collect results under a lock on a shared result list. Object names come from OssUtils, and a
 * shared counter of running uploads decides when the delayed loading message is withdrawn.
 */
package com.sh.bridge.oss

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.sh.bridge.consts.CommonConfig
import com.sh.commondata.net.interceptor.HeaderInterceptor
import com.sh.commondata.net.interceptor.RXHmacSha256SignInterceptor
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.GlobalApp
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URLEncoder

class AliOss {

    /**
     * filePath holds the local path or URI text, and fileUrl holds the object key inside the
     * bucket, not a full address.
     */
    class UploadResult(var filePath: String? = null, var fileUrl: String? = null)

    /**
     * Counts uploads that have started and not yet finished, across all calls on this instance; it
     * is changed only inside the synchronized showLoading and hideLoading.
     */
    private var uploadCount = 0

    private val msgWhat = 0x0101

    /**
     * Runs on the main thread and receives the loading message only if its 500 ms delay passes
     * without the message being removed.
     */
    private val mHandler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            msgWhat -> {
                val msg = it.obj as String
            }
        }
        true
    }

    /**
     * Built on first use, so the endpoint and app context are read only then; the SDK signs each
     * request by passing its string to signContent below.
     */
    private val ossClient by lazy {
        val provider: OSSCredentialProvider = object : OSSCustomSignerCredentialProvider() {
            override fun signContent(content: String): String {
                val client = OkHttpClient().newBuilder()
                    .addInterceptor(HeaderInterceptor())
                    .addInterceptor(RXHmacSha256SignInterceptor()).build()
                // content is URL-encoded so the string to sign travels as a single query
                // parameter.
                val url =
                    CommonConfig.serverUrl + "sign?" + "content=" + URLEncoder.encode(content,"UTF-8")
                // The stored token, empty if none is saved, is sent as the Authorization header.
                val token by SPreference(CommonSPKeys.TOKEN.key, "")
                val request: Request =
                    Request.Builder().addHeader("Authorization", token).url(url)
                        .build()
                Log.d("TAG", "url=$url")
                val call: Call = client.newCall(request)
                try {
                    // execute() blocks the calling thread until the server answers; any network or
                    // parse error lands in the catch and yields an empty signature.
                    val body = call.execute().body?.string()
                    Log.d("TAG", "body=$body")
                    val gson = Gson()
                    val ossSign = gson.fromJson(body, OssSign::class.java);
                    // A null body, missing data or missing contentSign also gives an empty string.
                    return ossSign?.data?.contentSign ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    return ""
                }
            }
        }
        OSSClient(
            GlobalApp.get(),
            CommonConfig.ossEndpoint, provider
        )
    }

    fun uploadFile(
        objectPath: String,
        file: String,
        isShowLoading: Boolean = true,
        uploadFailed: () -> Unit = {},
        uploadSuccess: (UploadResult) -> Unit
    ) {
        // Counts the upload before it starts, so hideLoading in either callback brings the counter
        // back down.
        showLoading(isShowLoading)
        val put = PutObjectRequest(
            CommonConfig.OSSBucketName,
            objectPath,
            file
        )
        // Both callbacks call hideLoading first, so the counter drops before the caller's lambda
        // runs.
        ossClient.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                hideLoading(isShowLoading)
                // A failed upload calls uploadFailed instead.
                uploadSuccess(UploadResult(file, objectPath))
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientExcepion: ClientException?,
                serviceException: ServiceException?
            ) {
                hideLoading(isShowLoading)
                // 请求异常。
                clientExcepion?.printStackTrace()
                // Service errors are only logged; the caller learns of the failure through
                // uploadFailed, with no error detail.
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("OSS", serviceException.errorCode)
                    Log.e("OSS", serviceException.requestId)
                    Log.e("OSS", serviceException.hostId)
                    Log.e("OSS", serviceException.rawMessage)
                }
                uploadFailed()
            }
        })
    }

    fun uploadFileFromUri(
        file: Uri,
        uploadType: UploadFileType,
        isShowLoading: Boolean = true,
        uploadFailed: () -> Unit = {},
        uploadSuccess: (UploadResult) -> Unit
    ) {
        // Names the object from the URI's type and, for images, its pixel size, then uploads it
        // under that name.
        uploadFileFromUri(OssUtils.getObjectName(uploadType, file), file, isShowLoading, uploadFailed, uploadSuccess)
    }

    fun uploadFileFromUri(
        objectPath: String,
        file: Uri,
        isShowLoading: Boolean = true,
        uploadFailed: () -> Unit = {},
        uploadSuccess: (UploadResult) -> Unit
    ) {
        showLoading(isShowLoading)
        val put = PutObjectRequest(
            CommonConfig.OSSBucketName,
            objectPath,
            file
        )
        ossClient.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                hideLoading(isShowLoading)
                // The URI is turned into text for filePath, since UploadResult holds strings.
                uploadSuccess(UploadResult(file.toString(), objectPath))
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientExcepion: ClientException?,
                serviceException: ServiceException?
            ) {
                hideLoading(isShowLoading)
                // 请求异常。
                clientExcepion?.printStackTrace()
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("OSS", serviceException.errorCode)
                    Log.e("OSS", serviceException.requestId)
                    Log.e("OSS", serviceException.hostId)
                    Log.e("OSS", serviceException.rawMessage)
                }
                uploadFailed()
            }
        })
    }


    /**
     * Synchronized with hideLoading so that concurrent starts and finishes keep uploadCount exact.
     */
    @Synchronized
    private fun showLoading(isShowLoading: Boolean) {
        // The count rises even for uploads that show no loading message, so the message is
        // withdrawn only once all running uploads are done.
        uploadCount++
        if (isShowLoading) {
            val message = Message().apply {
                what = msgWhat
                obj = "上传中..."
            }
            // The 500 ms delay lets an upload that finishes quickly remove the message before it
            // is delivered.
            mHandler.sendMessageDelayed(message, 500)
        }
    }

    @Synchronized
    private fun hideLoading(isShowLoading: Boolean) {
        uploadCount--
        if (isShowLoading && uploadCount == 0) {
            // Removes every pending loading message; a message that was already delivered is not
            // affected.
            mHandler.removeMessages(msgWhat)
        }
    }

    fun uploadFiles(
        files: List<String>,
        uploadType: UploadFileType,
        isShowLoading: Boolean = true,
        uploadFailed: () -> Unit = {},
        uploadSuccess: (List<UploadResult>) -> Unit
    ) {
        // Shared by all per-file callbacks, and also used as the lock that guards both this list
        // and failed.
        val filePaths = mutableListOf<UploadResult>()
        var failed = false
        // also returns the old value of failed and then sets it, so only the first caller sees
        // false and calls uploadFailed; with two failures, the first calls it and the second does
        // nothing.
        val failOnce = { if (synchronized(filePaths) { !failed.also { failed = true } }) uploadFailed() }
        files.forEach { file ->
            uploadFile(
                OssUtils.getObjectName(uploadType, file), file, isShowLoading, failOnce
            ) {
                val done = synchronized(filePaths) {
                    // Results are added in completion order, which may differ from the order of
                    // files.
                    filePaths.add(UploadResult(it.filePath, it.fileUrl))
                    filePaths.size == files.size
                }
                // Fires once, when every file has succeeded; an empty list never fires it, and
                // the first failed file calls uploadFailed once instead.
                if (done) {
                    uploadSuccess(filePaths)
                }
            }
        }
    }

    fun uploadFilesFromUri(
        files: List<Uri>,
        uploadType: UploadFileType,
        isShowLoading: Boolean = true,
        uploadFailed: () -> Unit = {},
        uploadSuccess: (List<UploadResult>) -> Unit
    ) {
        // Same rules as uploadFiles: completion order, and the callback fires only if all succeed,
        // never for an empty list; the first failure calls uploadFailed once.
        val filePaths = mutableListOf<UploadResult>()
        var failed = false
        val failOnce = { if (synchronized(filePaths) { !failed.also { failed = true } }) uploadFailed() }
        files.forEach { file ->
            uploadFileFromUri(
                OssUtils.getObjectName(uploadType, file), file, isShowLoading, failOnce
            ) {
                val done = synchronized(filePaths) {
                    filePaths.add(UploadResult(it.filePath, it.fileUrl))
                    filePaths.size == files.size
                }
                if (done) {
                    uploadSuccess(filePaths)
                }
            }
        }
    }

}
