/*
 * Drives a feedback form whose page type, parent id and reply data come from navigation arguments.
 * The page type picks the subtype choices at construction and the type code at submit time. A
 * submit intent is checked for length, shows a loading dialog, uploads the picked media through
 * AliOss, then posts the returned URLs with the form fields through the repository; success shows
 * a toast and closes the page. Image edits replace viewStates with copies so Compose sees a new
 * state object.
 */
package com.sh.mdmine.viewmodel

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.oss.AliOss
import com.sh.bridge.oss.UploadFileType
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FeedbackViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Read once at construction: initSubTypes uses it in init, and submit maps it again to the
     * type code.
     */
    var pageType: String? = savedStateHandle["pageType"]
    /**
     * Sent as parentId only when it is neither null nor empty.
     */
    val feedbackId: String? = savedStateHandle["id"]
    val replyContent: String? = savedStateHandle["content"]
    val replyTime: Long? = savedStateHandle["time"]

    /**
     * Only this class can replace the state, and every change goes through copy.
     */
    var viewStates by mutableStateOf(FeedbackUiState())
        private set

    init {
        // Runs after the property initializers above, so pageType is already read from the handle.
        initSubTypes()
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is FeedbackIntent.SubmitResult -> {

                // Counts UTF-16 chars; a 9-char description stops here with an error toast and no
                // loading dialog.
                if (intent.problemDesc.length < 10) {
                    sendToast(ToastData.Error("请输入10字以上反馈内容"))
                    return
                }
                // Hidden in submit's onComplete, or when an upload fails.
                postEventValue("Base.ShowLoadingDialog", true)
                // Entries without originalUri become Uri.EMPTY, which uploadMedias then filters
                // out.
                val files = intent.uris.map { r -> r.originalUri ?: Uri.EMPTY }
                // The file type follows the first entry only: if it is a video, every file uploads
                // as VIDEO.
                uploadMedias(
                    files, if (intent.uris.firstOrNull()
                            ?.isVideo == true
                    ) UploadFileType.VIDEO else UploadFileType.IMAGE
                ) {
                    // Receives the uploaded URLs, or an empty list when no file was left to
                    // upload.
                    submit(intent.subtype, intent.problemDesc, it, intent.contact)
                }
            }

            is FeedbackIntent.ChangeImages -> {
                viewStates = viewStates.copy(images = intent.images)
            }

            is FeedbackIntent.RemoveImage -> {
                val images = viewStates.images.toMutableList()
                // Throws if the index is outside 0 until images.size.
                images.removeAt(intent.index)
                viewStates = viewStates.copy(images = images)
            }
        }
    }

    private
    /**
     * Created on the first upload, not with the ViewModel.
     */
    val aliOss by lazy {
        AliOss()
    }

    private fun uploadMedias(
        files: List<Uri>,
        uploadFileType: UploadFileType,
        uploadSuccess: (List<String>) -> Unit
    ) {
        // A result without fileUrl is passed on as an empty string. With nothing to upload the
        // feedback goes on at once without media.
        if (files.none { it != Uri.EMPTY }) return uploadSuccess(emptyList())
        // On failure submit is never called; only the dialog is hidden and an error toast shown.
        aliOss.uploadFilesFromUri(
            files.filter { it != Uri.EMPTY },
            uploadFileType,
            uploadFailed = {
                postEventValue("Base.HideLoadingDialog", true)
                sendToast(ToastData.Error("上传失败"))
            }
        ) { result ->
            uploadSuccess.invoke(result.map { it.fileUrl ?: "" })
        }
    }

    private fun submit(
        subtypeStr: String?,
        problemDesc: String,
        urls: List<String>,
        contact: String?
    ) {
        // Unknown or null page types give null, and then no type key is sent.
        val type = when (this.pageType) {
            FeedbackPageType.ACCOUNT_APPEAL.value -> "1"
            FeedbackPageType.ORDER_PROBLEM.value -> "2"
            FeedbackPageType.VIOLATION.value -> "3"
            FeedbackPageType.OTHER.value -> "4"
            else -> null
        }
        // Matched by display text, so subtypeStr must equal a label exactly; no match leaves out
        // subType.
        val subtype = viewStates.subTypes?.firstOrNull { it.typeDesc == subtypeStr }
        val map =
            mutableMapOf("advertiseMediaFiles" to urls, "description" to problemDesc)
        if (feedbackId?.isNotEmpty() == true) {
            map["parentId"] = feedbackId
        }
        type?.let {
            map["type"] = it
        }
        subtype?.let {
            map["subType"] = it.typeValue
        }
        // An empty contact is skipped, but a whitespace-only one is sent.
        if (contact.isNullOrEmpty().not()) {
            map["contactInfo"] = contact!!
        }
        request(
            { mineRepository.submitFeedback(mineRepository.getBody(map)) }
        ) {
            onSuccess = {
                sendToast(ToastData.Info("问题已反馈，请耐心等待"))
                closePage()
            }
            // Hides the loading dialog shown before the upload started.
            onComplete = { postEventValue("Base.HideLoadingDialog", true) }
        }
    }

    private fun initSubTypes() {
        // Every list reuses values 1 to 4, so a subType is only meaningful with the type code sent
        // next to it; other page types keep the default subTypes.
        when (this.pageType) {
            FeedbackPageType.ACCOUNT_APPEAL.value -> {
                viewStates = viewStates.copy(
                    subTypes = mutableListOf(
                        FeedbackSubType(1, "换绑手机"),
                        FeedbackSubType(2, "实名认证"),
                        FeedbackSubType(3, "账号被封"),
                        FeedbackSubType(4, "其他")
                    )
                )
            }

            FeedbackPageType.ORDER_PROBLEM.value -> {
                viewStates = viewStates.copy(
                    subTypes = mutableListOf(
                        FeedbackSubType(1, "无法充值"),
                        FeedbackSubType(2, "充值未到账"),
                        FeedbackSubType(3, "重复扣款"),
                        FeedbackSubType(4, "其他")
                    )
                )
            }

            FeedbackPageType.VIOLATION.value -> {
                viewStates = viewStates.copy(
                    subTypes = mutableListOf(
                        FeedbackSubType(1, "店铺违规"),
                        FeedbackSubType(2, "${CommonConfig.GAME_TEXT}违规"),
                        FeedbackSubType(3, "内容侵权"),
                        FeedbackSubType(4, "其他")
                    )
                )
            }

            FeedbackPageType.OTHER.value -> {
                viewStates = viewStates.copy(
                    subTypes = mutableListOf(
                        FeedbackSubType(1, "道具问题"),
                        FeedbackSubType(2, "店铺问题"),
                        FeedbackSubType(3, "${CommonConfig.GAME_TEXT}问题"),
                        FeedbackSubType(4, "其他")
                    )
                )
            }

            else -> {}
        }
    }
}
