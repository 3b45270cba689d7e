/*
 * Defines the user actions of the article and dynamic publishing screen as immutable intent
 * objects. Each action either carries a payload (title text, content, emoji, image, cover Uri,
 * community, article type, keyboard flags) or is a data object that carries none. Several actions
 * come in pairs around shared state: CheckDrafts and ResetEnterDrafts track entering drafts,
 * SaveDrafts and DoNotSaveDrafts settle an unsaved article, and the publish actions with
 * showConfirmDialog=true pair with CloseConfirmDialog.
 */
package com.sh.mdcommunity.viewmodel

import android.net.Uri
import androidx.compose.ui.text.input.TextFieldValue
import com.sh.baseui.emoji.Emoji
import com.sh.bridge.consts.ArticleType
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.core.base.IUiIntent
import com.sh.mutimedia.viewmodel.ImageSelectorData

/**
 * Each nested type implements IUiIntent directly rather than extending this sealed class, so the
 * class only groups them by name. Code that handles an intent must match on these nested types and
 * cannot rely on the sealed class to list every case.
 */
sealed class PublishArticleIntent {
    /**
     * 切换Title
     */
    data class ChangeTitle(
        val isTitle: Boolean
    ) : IUiIntent

    /**
     * 加粗
     */
    data class ChangeBold(
        val isBold: Boolean
    ) : IUiIntent

    /**
     * 切换选中的社区
     */

    data class ChangeCommunity(
        val community: CommunityInfo
    ) : IUiIntent

    /**
     * 改变正文文字
     */
    data class ChangeContent(
        val content: String
    ) : IUiIntent

    /**
     * 插入Emoji
     */
    data class InsertEmoji(
        val emoji: Emoji
    ) : IUiIntent

    /**
     * 关闭草稿弹窗
     */
    data object CloseDraftsDialog : IUiIntent

    /**
     * 删除内容
     */
    data object DeleteContent : IUiIntent

    /**
     * 校验是是否有草稿
     */
    data class CheckDrafts(
        val enterDrafts: Boolean = false
    ) : IUiIntent

    /**
     * 重置进入草稿状态
     */
    data object ResetEnterDrafts : IUiIntent

    /**
     * 重新获取焦点
     */
    data object EditorGetFocus : IUiIntent

    /**
     * 修改键盘状态
     */
    data class ChangeKeyboard(
        val showEmoji: Boolean,
        val showKeyboard: Boolean,
    ) : IUiIntent

    /**
     * 编辑器焦点状态变化
     */
    data class ChangeEditorFocusState(
        val hasFocus: Boolean
    ) : IUiIntent

    /**
     * 插入图片
     */
    data class InsertImage(
        val image: String
    ) : IUiIntent

    /**
     * 不保存草稿
     */
    data object DoNotSaveDrafts : IUiIntent

    /**
     * 保存草稿
     */
    data object SaveDrafts : IUiIntent

    /**
     * 关闭二次确认弹窗
     */
    data object CloseConfirmDialog : IUiIntent


    /**
     * 输入title
     */
    data class InputTitle(val title: TextFieldValue) : IUiIntent


    /**
     *  改变文章的封面图片
     */
    data class ChangeCover(val uri: Uri?) : IUiIntent

    /**
     * 删除封面
     */
    data object DeleteCover : IUiIntent

    /**
     * 发布动态
     */
    data class PublishDynamic(
        val showConfirmDialog: Boolean = true
    ) : IUiIntent

    /**
     * 改变动态图片
     */
    data class ChangeDynamicImage(
        val images: List<ImageSelectorData>
    ) : IUiIntent

    /**
     * 选择文章类型
     */
    data class ChangeArticleType(val articleType: ArticleType) : IUiIntent


    /**
     * 发布文章
     */
    data class PublishArticle(val showConfirmDialog: Boolean = true) : IUiIntent

    /**
     * 离开文章页：从草稿打开且有未处理的修改时更新该草稿
     */
    data object UpdateDrafts : IUiIntent

    /**
     * 离开动态页：已发布或已关闭时清空编辑内容
     */
    data object ClearData : IUiIntent

    /**
     * 更新当前编辑状态，edited 表示是否算作对文章的修改
     */
    data class UpdateCurrentState(val state: PublishArticleCurrentState, val edited: Boolean) : IUiIntent

    /**
     * 请求编辑器重新上报光标位置
     */
    data object RequestCursorOffsetUpdate : IUiIntent

    /**
     * 修改封面描述
     */
    data class UpdateCoverDesc(val desc: String) : IUiIntent

}
