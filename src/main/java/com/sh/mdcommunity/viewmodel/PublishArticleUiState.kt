package com.sh.mdcommunity.viewmodel

import android.net.Uri
import androidx.compose.ui.text.input.TextFieldValue
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.storage.entity.Article
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mutimedia.viewmodel.ImageSelectorData

/**
 * 发布文章页面UiState
 */
data class PublishArticleUiState(
    val publishSuccess :Boolean = false,
    val publishArticleId : String? = null,
    val selectedCommunity: CommunityInfo? = null,
    val articleType: ArticleType = ArticleType.TITTLE_TATTLE,
    val title:TextFieldValue = TextFieldValue(""),
    val articleCover:Uri? = null,
    val dynamicImages:List<ImageSelectorData>? = null,
    val showConfirmDialog : Boolean = false,
    val showDraftsDialog:Boolean = false,
    val closePage :Boolean = false,
    val enterDrafts:Boolean = false,
    val initContent:String = "",//初始富文本内容
    val showEmoji:Boolean = false,//显示表情
    val showKeyboard: Boolean = false,//显示键盘
    val isBold:Boolean = false, //是否加粗
    val isTitle:Boolean = false,//是否标题
    val wordCount :Int = 0,//字数
    val cursorOffsetTop :Int = 0,//光标选中文字到编辑区顶部的距离
    val editorHasFocus:Boolean = false,
    val coverDesc: String = "",//封面描述

) {
    /**
     * 是否还能发布：发布成功后不再可以
     */
    val canPublishArticle: Boolean
        get() = !publishSuccess

    /**
     * 页面展示的当前编辑内容：标题、封面、社区与光标位置
     */
    val currentState: PublishArticleCurrentState
        get() = PublishArticleCurrentState(
            Article(
                communityId = selectedCommunity?.communityId,
                communityName = selectedCommunity?.name,
                communityCover = selectedCommunity?.icon,
                title = title.text,
                cover = articleCover?.toString()
            ),
            selectedCommunity,
            cursorOffsetTop.toFloat()
        )
}
