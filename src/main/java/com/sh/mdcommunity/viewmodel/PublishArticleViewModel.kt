/*
 * Backs the screen for writing and publishing either an article or a short dynamic post in a
 * community. All screen state lives in one observable PublishArticleUiState, and each user action
 * arrives as an intent in handleUserIntent. Text editing happens in a WebView editor driven
 * through WebEditorState: the editor pushes bold, title, word count and HTML back through
 * onReceiveData, and the view model reads content from it asynchronously with getContent before it
 * validates, publishes or saves. Publishing first uploads local images and the cover through
 * AliOss and rewrites editor image URLs to stored paths, then calls the repository to publish or
 * update depending on where the screen was opened from. Drafts are kept locally through
 * ArticleStorageProvider, and InitializedData records which fields the user changed so that
 * leaving the page can offer to save.
 */
package com.sh.mdcommunity.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.consts.PublishFrom
import com.sh.bridge.oss.AliOss
import com.sh.bridge.oss.UploadFileType
import com.sh.bridge.storage.entity.Article
import com.sh.bridge.storage.provider.ArticleStorageProvider
import com.sh.bridge.ui.component.EditorConfig
import com.sh.bridge.ui.component.EditorContent
import com.sh.bridge.ui.component.WebEditorState
import com.sh.bridge.ui.component.createWebView
import com.sh.bridge.ui.component.editorImageUrlPrefix
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.community.CommunityRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.mutimedia.viewmodel.ImageSelectorData
import javax.inject.Inject
import java.lang.ref.WeakReference
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Navigation arguments come from SavedStateHandle and are read once at construction, so they stay
 * fixed for the life of this view model.
 */
@HiltViewModel
class PublishArticleViewModel @Inject constructor(
    private val communityRepository: CommunityRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * A missing argument falls back to Article, so saveDrafts and the editor placeholder then
     * treat the screen as an article editor.
     */
    private val action = savedStateHandle.get<PublishAction>("action") ?: PublishAction.Article
    /**
     * Decides the initial load: Drafts reads local storage, Edit fetches remotely, and any other
     * value starts empty. It also decides whether publishing calls publish or update.
     */
    private val from = savedStateHandle.get<PublishFrom>("from") ?: PublishFrom.Normal
    /**
     * Empty when not supplied. Drafts mode converts it with toInt for the local row id, while Edit
     * mode sends it as the remote article id.
     */
    private val id = savedStateHandle.get<String>("id") ?: ""
    /**
     * A non-empty community id preselects that community in the initial state. An empty one leaves
     * selectedCommunity null, so publishing shows a toast until a community is chosen.
     */
    private val communityId = savedStateHandle.get<String>("communityId") ?: ""
    private val communityName = savedStateHandle.get<String>("communityName") ?: ""
    private val communityIcon = savedStateHandle.get<String>("communityIcon") ?: ""
    /**
     * Replaced as a whole through copy on every change, so Compose readers see each update as a
     * new state value; only this class may assign it.
     */
    var viewStates by mutableStateOf(
        PublishArticleUiState(
            selectedCommunity = if (communityId.isEmpty()) null else CommunityInfo(
                communityId,
                communityIcon,
                communityName
            )
        )
    )
        private set
    /**
     * Per-field flags set when the user changes that field. Its isEdited decides whether leaving
     * offers a draft save and whether UpdateDrafts writes the draft back.
     */
    private var initializedData = InitializedData()
    /**
     * Shared handle to the WebView editor; every editor command and every getContent read goes
     * through its editorInterface.
     */
    private val webEditorState = WebEditorState()
    /**
     * Held weakly, so this view model's reference alone does not keep the WebView alive. onCleared
     * destroys the WebView and resets the field.
     */
    var webView: WeakReference<WebView>? = null
        private set
    /**
     * Builds the editor with the application context rather than the caller's context, and only
     * when no reference is held yet.
     */
    fun initWebView(context: Context) {
        // While the reference is set, later calls return without building another WebView.
        if (webView == null) {
            // A tap in the editor hides the emoji panel and shows the keyboard. Each data report
            // copies the formatting flags and word count into state, sets the cursor offset to 0
            // when the editor is unfocused, and forwards the HTML as ChangeContent. Once the page
            // loads, the editor gets a placeholder chosen by action and a 10000 length limit, and
            // it is filled with initContent.
            webView = WeakReference(createWebView(
                context.applicationContext,
                webEditorState,
                editorClick = {
                    dispatch(PublishArticleIntent.ChangeKeyboard(false, true))
                },
                onReceiveData = { editorData ->
                    viewStates = viewStates.copy(
                        isBold = editorData.bold ?: false,
                        isTitle = editorData.title ?: false,
                        wordCount = editorData.textCount,
                        cursorOffsetTop = if (editorData.focused == true) editorData.cursorOffsetTop else 0//光标的位置
                    )
                    dispatch(PublishArticleIntent.ChangeContent(editorData.html))
                },
                onPageFinished = {
                    //编辑器初始化完毕
                    webEditorState.editorInterface.setEditorConfig(
                        EditorConfig(
                            placeholder = if (action == PublishAction.Article) "优质内容将获得编辑推荐，获得更多曝光量" else "咵天说地，畅所欲言",
                            textMaxLength = 10000
                        )
                    )
                    webEditorState.editorInterface.setContent(viewStates.initContent)
                })
            )
        }
    }

    /**
     * Starts the initial load as soon as the view model is created, independent of when the screen
     * calls initWebView.
     */
    init {
        dispatch(InitDataIntent())
    }

    /**
     * Calls the base handler first, then reacts to the intent. Most editing cases set the matching
     * InitializedData flag before copying the new value, so later draft checks know the user
     * touched that field.
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                // A Normal start loads nothing and keeps the community preselected from the
                // navigation arguments.
                if (from == PublishFrom.Drafts) {//草稿
                    getLocalContent()
                } else if (from == PublishFrom.Edit) {//编辑
                    getRemoteContent()
                }
            }
            is PublishArticleIntent.ChangeArticleType -> {
                initializedData = initializedData.copy(isArticleType = true)
                viewStates = viewStates.copy(articleType = intent.articleType)
            }
            is PublishArticleIntent.InputTitle -> {
                initializedData = initializedData.copy(isTitle = true)
                viewStates = viewStates.copy(
                    title = intent.title
                )
            }
            is PublishArticleIntent.ChangeCover -> {
                initializedData = initializedData.copy(isArticleCover = true)
                viewStates = viewStates.copy(articleCover = intent.uri)
            }
            is PublishArticleIntent.DeleteCover -> {
                // Removing the cover sets the same flag as changing it.
                initializedData = initializedData.copy(isArticleCover = true)
                viewStates = viewStates.copy(articleCover = null)
            }
            is PublishArticleIntent.ChangeDynamicImage -> {
                initializedData = initializedData.copy(isDynamicImages = true)
                viewStates = viewStates.copy(dynamicImages = intent.images)
            }
            is PublishArticleIntent.PublishArticle -> {
                publishArticle(intent)
            }
            is PublishArticleIntent.PublishDynamic -> {
                publishDynamic(intent)
            }
            is PublishArticleIntent.CloseConfirmDialog -> {
                // Only hides the dialog; nothing is published until another publish intent
                // arrives.
                viewStates = viewStates.copy(showConfirmDialog = false)
            }
            is PublishArticleIntent.ChangeCommunity -> {
                // Picking a community counts as an edit even when the same community is chosen
                // again.
                initializedData = initializedData.copy(isCommunity = true)
                viewStates = viewStates.copy(selectedCommunity = intent.community)
            }
            is PublishArticleIntent.CheckDrafts -> {
                viewStates = viewStates.copy(
                    enterDrafts = intent.enterDrafts
                )
                // With no recorded edits the page closes at once. Otherwise the editor text is
                // read asynchronously, and the save dialog appears only when the body text or the
                // title is non-empty, so edits that clear everything close without a prompt.
                if (initializedData.isEdited) {
                    //有编辑过，按正文和标题是否有内容决定是否提示保存草稿
                    webEditorState.editorInterface.getContent { editorContent ->
                        if ((editorContent.text ?: "").isNotEmpty() || viewStates.title.text.isNotEmpty()) {
                            //有内容
                            viewStates = viewStates.copy(
                                showDraftsDialog = true,
                            )
                        } else {
                            viewStates = viewStates.copy(
                                closePage = true,
                            )
                        }
                    }
                } else {
                    viewStates = viewStates.copy(
                        closePage = true,
                    )
                }
            }
            is PublishArticleIntent.CloseDraftsDialog -> {
                viewStates = viewStates.copy(showDraftsDialog = false)
            }
            is PublishArticleIntent.SaveDrafts -> {
                // Reads the editor's current content first; saveDrafts then shows a toast and
                // closes the page.
                webEditorState.editorInterface.getContent { editorContent ->
                    saveDrafts(editorContent)
                }
            }
            is PublishArticleIntent.DoNotSaveDrafts -> {
                // Discarding also sets closePage, which later lets ClearData reset the editor and
                // state.
                viewStates = viewStates.copy(
                    showDraftsDialog = false,
                    closePage = true,
                )
            }
            is PublishArticleIntent.ResetEnterDrafts -> {
                // Clears the one-shot flag that CheckDrafts stored.
                viewStates = viewStates.copy(enterDrafts = false)
            }
            is PublishArticleIntent.ChangeContent -> {
                // Every editor report reaches this case. Only HTML that differs from initContent
                // marks content as edited, and initContent then follows the latest HTML, so
                // repeated reports of unchanged HTML leave the flag as it was.
                if (viewStates.initContent != intent.content) {
                    //与初始值不同，设为编辑
                    initializedData = initializedData.copy(isContent = true)
                    viewStates = viewStates.copy(initContent = intent.content)
                }
            }
            is PublishArticleIntent.ChangeKeyboard -> {
                //记录状态
                viewStates.copy(
                    showEmoji = intent.showEmoji,
                    showKeyboard = intent.showKeyboard
                ).let { viewStates = it }
            }
            is PublishArticleIntent.ChangeBold -> {
                // State flips at once for the toolbar while the editor toggles on its own; the
                // next onReceiveData report overwrites isBold with the editor's value.
                viewStates = viewStates.copy(isBold = intent.isBold)
                webEditorState.editorInterface.toggleBold()
            }
            is PublishArticleIntent.ChangeTitle -> {
                viewStates = viewStates.copy(isTitle = intent.isTitle)
                // Works like ChangeBold: the next report from the editor replaces isTitle.
                webEditorState.editorInterface.toggleTitle()
            }
            is PublishArticleIntent.DeleteContent -> {
                webEditorState.editorInterface.deleteContent()
            }
            is PublishArticleIntent.InsertEmoji -> {
                webEditorState.editorInterface.insertEmoji(intent.emoji)
            }
            is PublishArticleIntent.InsertImage -> {
                // The image goes straight into the editor. It is uploaded only at publish time,
                // when getArticleImageList collects the editor's media URLs.
                webEditorState.editorInterface.insertImage(intent.image)
            }
            is PublishArticleIntent.ChangeEditorFocusState -> {
                // Records focus only; the editor itself is not told.
                viewStates = viewStates.copy(editorHasFocus = intent.hasFocus)
            }
            is PublishArticleIntent.EditorGetFocus -> {//webView获得焦点
                webEditorState.editorInterface.focusEditor()
            }
            is PublishArticleIntent.UpdateCurrentState -> {
                // Syncs from a state object supplied by the caller.
                val article = intent.state.article
                // The title flag is set only when the caller marks the update as an edit and the
                // text differs. For example, an incoming "Hello" against a current "Hell" sets
                // isTitle, while an identical title leaves the flag and the field's selection
                // untouched.
                if (intent.edited && article.title.orEmpty() != viewStates.title.text) {
                    initializedData = initializedData.copy(isTitle = true)
                }
                // An empty or null cover string gives a null cover, and the community is taken as
                // given, including null.
                viewStates = viewStates.copy(
                    // The title keeps its selection when its text is unchanged.
                    title = if (article.title.orEmpty() == viewStates.title.text) viewStates.title else TextFieldValue(article.title.orEmpty()),
                    articleCover = article.cover?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) },
                    selectedCommunity = intent.state.community,
                    cursorOffsetTop = intent.state.cursorOffsetTop.toInt()
                )
            }
            is PublishArticleIntent.RequestCursorOffsetUpdate -> {
                // A focused editor reports its state again, with the cursor's offset.
                webEditorState.editorInterface.focusEditor()
            }
            is PublishArticleIntent.UpdateCoverDesc -> {
                viewStates = viewStates.copy(coverDesc = intent.desc)
            }
            is PublishArticleIntent.UpdateDrafts -> {
                // Edits of a stored draft are kept when the page is left other than by publishing
                // or through the drafts dialog.
                if (from == PublishFrom.Drafts && initializedData.isEdited && !viewStates.publishSuccess && !viewStates.closePage) {
                    // Runs only for a stored draft that was edited and is not already published or
                    // closed. A quiet save updates the stored row without a toast and without
                    // closing the page.
                    webEditorState.editorInterface.getContent { editorContent ->
                        saveDrafts(editorContent, quiet = true)
                    }
                }
            }
            is PublishArticleIntent.ClearData -> {
                // Once published or closed, nothing is left behind in the editor or the state.
                if (viewStates.publishSuccess || viewStates.closePage) {
                    // Empties the WebView as well as the state, and resets the edit flags so that
                    // a reused screen starts unedited.
                    webEditorState.editorInterface.deleteContent()
                    initializedData = InitializedData()
                    viewStates = PublishArticleUiState()
                }
            }
        }
    }

    /**
     * Loads a stored draft by the id argument; an unknown id leaves state unchanged. The community
     * is restored only when its id is non-empty, and the restored initContent is what
     * onPageFinished loads into the editor.
     */
    private fun getLocalContent() {
        val article = ArticleStorageProvider.getArticle(id)
        if (article != null) {
            //赋值
            viewStates = viewStates.copy(
                selectedCommunity = if (article.communityId.isNullOrEmpty()) null else CommunityInfo(
                    article.communityId,
                    article.communityCover,
                    article.communityName
                ),
                title = TextFieldValue(article.title ?: ""),
                initContent = if (article.type == PublishAction.Article.type.toString()) article.htmlContent
                    ?: "" else article.htmlContent ?: "",
                articleCover = if (article.type == PublishAction.Article.type.toString() && !article.cover.isNullOrEmpty()) Uri.parse(
                    article.cover ?: ""
                ) else null,
                dynamicImages = if (article.type == PublishAction.Dynamic.type.toString() && !article.images.isNullOrEmpty()) {
                    // Dynamic drafts split the comma-joined string that saveDrafts wrote, so "a,b"
                    // becomes two ImageSelectorData with Uris a and b.
                    article.images?.split(",")?.map { ImageSelectorData(Uri.parse(it)) }
                } else null
            )
        }
    }

    /**
     * 请求远程内容
     */
    private fun getRemoteContent() {
        // Fetches the published article for editing; a null detail leaves state as it was.
        request({
            communityRepository.getArticleDetail(id)
        }) {
            setOnSuccess { detail ->
                if (detail != null) {
                    //赋值
                    viewStates = viewStates.copy(
                        selectedCommunity = if (detail.communityId.isNullOrEmpty()) null else CommunityInfo(
                            detail.communityId,
                            detail.icon,
                            detail.communityName
                        ),
                        title = TextFieldValue(detail.title ?: ""),
                        initContent = if (detail.type == PublishAction.Article.type) detail.contentHtml
                            ?: "" else detail.contentHtml ?: "",
                        dynamicImages = if (detail.type != null && detail.type == PublishAction.Dynamic.type && !detail.imageUrls.isNullOrEmpty()) {
                            // Image and cover paths pass through FileUrlUtil.joinUrl. Values that
                            // then start with http count as already uploaded in updateImages and
                            // updateCover, which only strip the file host from them.
                            detail.imageUrls?.split(",")
                                ?.map { ImageSelectorData(Uri.parse(FileUrlUtil.joinUrl(it))) }
                        } else null,
                        articleCover = if (detail.type != null && detail.type == PublishAction.Article.type && !detail.coverImageUrl.isNullOrEmpty()) {
                            Log.e("TAG", "cover=${detail.coverImageUrl}")
                            Uri.parse(FileUrlUtil.joinUrl(detail.coverImageUrl))
                        } else null
                    )
                    // The content is also written straight into the editor, because this response
                    // may arrive after onPageFinished has loaded the earlier initContent. Articles
                    // load HTML, while dynamic posts load plain text.
                    if (detail.type == PublishAction.Article.type) {
                        //初始值正确显示
                        webEditorState.editorInterface.setContent(detail.contentHtml ?: "")
                    } else if (detail.type == PublishAction.Dynamic.type) {
                        webEditorState.editorInterface.setContent(detail.contentText ?: "")
                    }
                }
            }
        }
    }

    /**
     * 发布文章
     */
    private fun publishArticle(intent: PublishArticleIntent.PublishArticle) {
        // Checks run in order on the editor's content: a community is chosen, the title has at
        // least two characters, the body has at least two characters once newlines are removed,
        // then the optional confirmation. Each failure shows an info toast and stops. For example,
        // a body of "a\nb" becomes "ab" and passes, while "a\n" becomes "a" and fails.
        webEditorState.editorInterface.getContent { editorContent ->
            var content = editorContent.text?.replace("\n", "") ?: ""
            var contentHtml = editorContent.html ?: ""
            Log.d("TAG", "contentHtml=" + contentHtml)
            if (viewStates.selectedCommunity?.communityId.isNullOrEmpty()) {
                //未选择社区
                sendToast(ToastData.Info("请选择社区"))
            } else if (viewStates.title.text.length < 2) {
                //标题小于2个字
                sendToast(ToastData.Info("标题字数不足，最少2个字"))
            } else if (content.length < 2) {
                //文章小于2个字
                sendToast(ToastData.Info("正文字数不足，最少2个字"))
            } else if (intent.showConfirmDialog) {
                // Nothing is uploaded on this pass; publishing happens only on a PublishArticle
                // whose showConfirmDialog is false.
                viewStates = viewStates.copy(showConfirmDialog = true)
            } else {
                //待上传的图片数据
                val updateImages = getArticleImageList(editorContent.mediaUrls ?: emptyList())
                // Uploads pending images first. In the HTML, editorImageUrlPrefix plus each key is
                // then replaced by joinEditorAssetsUrl of that key's stored path. The cover upload
                // runs only after that, and the request goes to update in Edit mode and to publish
                // otherwise.
                updateImages(updateImages) {
                    //上传完成构建新内容,替换
                    if (!updateImages.isNullOrEmpty()) {
                        for (item in updateImages) {
                            contentHtml = contentHtml.replace(
                                editorImageUrlPrefix + item.key,
                                FileUrlUtil.joinEditorAssetsUrl(item.value)
                            )
                        }
                    }

                    //上传封面
                    updateCover(viewStates.articleCover) { coverUrl ->
                        if (from == PublishFrom.Edit) {
                            update(
                                coverImageUrl = coverUrl,
                                imageUrls = updateImages?.values?.toList(),
                                content = content,
                                communityId = viewStates.selectedCommunity?.communityId!!,
                                action = PublishAction.Article,
                                title = viewStates.title.text,
                                contentHtml = contentHtml,
                                articleType = viewStates.articleType
                            )
                        } else {
                            publish(
                                coverImageUrl = coverUrl,
                                imageUrls = updateImages?.values?.toList(),
                                content = content,
                                communityId = viewStates.selectedCommunity?.communityId!!,
                                action = PublishAction.Article,
                                title = viewStates.title.text,
                                contentHtml = contentHtml,
                                articleType = viewStates.articleType
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 发布动态
     */
    private fun publishDynamic(intent: PublishArticleIntent.PublishDynamic) {
        // Uses the same order of checks as articles, with two differences: the body length counts
        // newlines, and the title check rejects only a length of exactly one, so an empty title
        // passes.
        webEditorState.editorInterface.getContent { editorContent ->
            if (viewStates.selectedCommunity?.communityId.isNullOrEmpty()) {
                //未选择社区
                sendToast(ToastData.Info("请选择社区"))
            } else if (viewStates.title.text.length == 1) {
                sendToast(ToastData.Info("标题字数不足，最少2个字"))
            } else if ((editorContent.text?.length ?: 0) < 2) {
                sendToast(ToastData.Info("正文字数不足，最少2个字"))
            } else if (intent.showConfirmDialog) {
                viewStates = viewStates.copy(showConfirmDialog = true)
            } else {
                //待上传的图片数据
                val updateImages = mutableMapOf<String, String>()
                // Each selected image Uri maps to itself. updateImages then rewrites the values,
                // and those values become imageUrls.
                viewStates.dynamicImages?.forEach { item ->
                    updateImages[item.uri.toString()] = item.uri.toString()
                }
                updateImages(updateImages) {
                    if (from == PublishFrom.Edit) {
                        update(
                            imageUrls = updateImages.values.toList(),
                            content = editorContent.text ?: "",
                            contentHtml = editorContent.html,
                            communityId = viewStates.selectedCommunity?.communityId!!,
                            action = PublishAction.Dynamic,
                            title = viewStates.title.text,
                            articleType = viewStates.articleType
                        )
                    } else {
                        publish(
                            imageUrls = updateImages.values.toList(),
                            content = editorContent.text ?: "",
                            contentHtml = editorContent.html,
                            communityId = viewStates.selectedCommunity?.communityId!!,
                            action = PublishAction.Dynamic,
                            title = viewStates.title.text, articleType = viewStates.articleType
                        )
                    }
                }
            }
        }
    }

    /**
     * 发布
     * @param coverImageUrl 封面地址
     * @param content 纯文本
     * @param contentHtml html文本（文章需要）
     * @param communityId 所属社区
     * @param action 类型
     * @param title 标题（可选）
     * @param imageUrls 图片列表（可选）
     */
    private fun publish(
        coverImageUrl: String? = null,
        imageUrls: List<String>? = null,
        content: String,
        communityId: String,
        action: PublishAction,
        title: String? = null,
        contentHtml: String? = null, articleType: ArticleType
    ) {
        // Creates a new post. On success, a draft source is deleted from local storage by its
        // numeric id, and the returned value becomes publishArticleId. publishSuccess then blocks
        // UpdateDrafts and lets ClearData reset the screen.
        request({
            communityRepository.publishArticle(
                coverImageUrl,
                imageUrls,
                content,
                communityId,
                action.type,
                title,
                contentHtml,
                articleType.value
            )
        }) {
            setOnSuccess {
                if (from == PublishFrom.Drafts) ArticleStorageProvider.deleteArticle(id.toInt())
                sendToast(ToastData.Info("发布成功"))
                viewStates = viewStates.copy(
                    publishSuccess = true,
                    publishArticleId = it
                )
            }
        }
    }

    /**
     * 修改
     * @param coverImageUrl 封面地址
     * @param content 纯文本
     * @param contentHtml html文本（文章需要）
     * @param communityId 所属社区
     * @param action 类型
     * @param title 标题（可选）
     * @param imageUrls 图片列表（可选）
     */
    private fun update(
        coverImageUrl: String? = null,
        imageUrls: List<String>? = null,
        content: String,
        communityId: String,
        action: PublishAction,
        title: String? = null,
        contentHtml: String? = null, articleType: ArticleType
    ) {
        // Same request shape as publish, but it sends the existing id first, and on success it
        // reports that id back instead of the response value.
        request({
            communityRepository.updateArticle(
                id,
                coverImageUrl,
                imageUrls,
                content,
                communityId,
                action.type,
                title,
                contentHtml,
                articleType.value
            )
        }) {
            setOnSuccess {
                sendToast(ToastData.Info("修改成功"))
                viewStates = viewStates.copy(
                    publishSuccess = true,
                    publishArticleId = id
                )
            }
        }
    }

    /**
     * 处理临时图片
     */
    private fun getArticleImageList(imageList: List<String>): LinkedHashMap<String, String>? {
        // Returns null when there is no media, so callers skip the HTML rewrite. Otherwise each
        // media URL with the editor prefix removed becomes both key and value, in insertion order;
        // duplicates collapse into one entry.
        if (imageList.isEmpty()) return null
        //key与value均为去掉编辑器前缀后的图片地址
        val map = LinkedHashMap<String, String>()
        for (item in imageList) {
            map[item.replace(editorImageUrlPrefix, "")] =
                item.replace(editorImageUrlPrefix, "")
        }
        return map
    }

    /**
     * 处理临时图片
     */
    private fun updateImages(images: MutableMap<String, String>?, success: () -> Unit) {
        // Takes the shortcut when the map is null or empty, or when every key already starts with
        // http. In that case values only lose the file host and its slash, so fileUrl/img/a.png
        // becomes img/a.png. Otherwise only the non-http keys are uploaded, each parsed as a Uri.
        if (images.isNullOrEmpty() || images.keys.none { !it.startsWith("http") }) {
            //无需上传,去掉文件域名前缀
            images?.keys?.forEach { key -> images[key] = images[key]?.replace("${CommonConfig.fileUrl}/","")?:"" }
            success()
        } else {
            // On failure an error toast is shown; success runs only from the upload callback, so
            // the publish request depends on every upload finishing.
            val oss = AliOss()
            oss.uploadFilesFromUri(
                images.keys.filter { !it.startsWith("http") }
                    .map { it.replace(editorImageUrlPrefix, "") }
                    .map { Uri.parse(it) },
                UploadFileType.IMAGE,
                uploadFailed = { sendToast(ToastData.Error("上传失败")) }
            ) {//赋值给map
                // Results are written back under their filePath. Then every value, uploaded or
                // already remote, loses the file host prefix before success runs.
                it.forEach { result ->
                    images[result.filePath ?: ""] = result.fileUrl ?: ""
                }
                //处理替换值，去掉文件域名前缀
                images.keys.forEach { key ->
                    images[key] = images[key]?.replace("${CommonConfig.fileUrl}/", "")?:""
                }
                success()
            }
        }
    }

    /**
     * 处理封面
     */
    private fun updateCover(image: Uri?, success: (String?) -> Unit) {
        // A null cover passes null on. A local Uri is uploaded and its fileUrl passed on as
        // returned, while an http Uri is passed on with the file host prefix removed.
        if (image == null) {
            success(null)
        } else {
            if (!image.toString().startsWith("http")) {
                AliOss().uploadFileFromUri(image, UploadFileType.IMAGE, uploadFailed = { sendToast(ToastData.Error("上传失败")) }) {
                    success(it.fileUrl)
                }
            } else {
                success(image.toString().replace("${CommonConfig.fileUrl}/", ""))
            }
        }
    }

    /**
     * 保存草稿
     */
    private fun saveDrafts(
        editorContent: EditorContent, quiet: Boolean = false
    ) {
        // Only dynamic drafts store images, joined with commas in the format that getLocalContent
        // splits.
        val images = mutableListOf<String>()
        if (action == PublishAction.Dynamic) {
            viewStates.dynamicImages?.forEach {
                images.add(it.uri.toString())
            }
        }
        // A draft opened from storage keeps its numeric id, so it is updated in place; a new draft
        // passes a null id. Title, community, both content forms, the cover string (empty when
        // there is none), type and the cached user are captured, and createTime is set to now.
        val article = Article(
            id = if (from == PublishFrom.Drafts) id.toInt() else null,
            communityId = viewStates.selectedCommunity?.communityId,
            communityName = viewStates.selectedCommunity?.name,
            communityCover = viewStates.selectedCommunity?.icon,
            title = viewStates.title.text,
            content = editorContent.text,
            htmlContent = editorContent.html,
            cover = viewStates.articleCover?.toString() ?: "",
            images = images.joinToString(","),
            type = action.type.toString(),
            userId = CacheUserUtils.getCacheUser().uid,
            createTime = System.currentTimeMillis()
        )
        if (from == PublishFrom.Drafts) {//从草稿进来了，所以是更新
            ArticleStorageProvider.updateArticle(article)
        } else {
            ArticleStorageProvider.saveArticle(article)
        }
        // Quiet saves from UpdateDrafts stop here and leave dialogs and closePage alone. A normal
        // save confirms with a toast and closes the page.
        if (quiet) return
        sendToast(ToastData.Info("已保存"))
        viewStates = viewStates.copy(showDraftsDialog = false, closePage = true)
    }


    /**
     * Destroys the editor's WebView if it is still reachable, then drops the reference.
     */
    override fun onCleared() {
        webView?.get()?.destroy()
        webView = null
        super.onCleared()
    }
}
