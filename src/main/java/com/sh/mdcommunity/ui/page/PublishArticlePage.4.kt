package com.sh.mdcommunity.ui.page

import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.WebEditor
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.R
import com.sh.mdcommunity.viewmodel.PublishArticleIntent
import com.sh.mdcommunity.viewmodel.PublishArticleViewModel

// 同步编辑器焦点状态，获得焦点时通知 ViewModel
private fun PublishArticleViewModel.onEditorFocusChanged(editorFocused: MutableState<Boolean>,it: FocusState){
    editorFocused.value = it.hasFocus
    // The intent is dispatched only when focus is gained; losing focus just updates the flag. The
    // flag is written first, so it already reads true when the intent is handled.
    if (editorFocused.value){
        dispatch(PublishArticleIntent.EditorGetFocus)
    }
}

@Composable
private fun SelectCommunity(controller: NavHostController, community: CommunityInfo?) {
    Row(
        modifier = Modifier.shSingleClickable {
            // The isSelect=true argument opens the community list in selection mode rather than
            // plain browsing.
            controller.navigate("/community/SelectCommunity?isSelect=true")
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HorizontalSpace(space = 17.dp)

        // With no community chosen yet, a placeholder icon and the "选择社区" prompt are shown
        // instead.
        if (community!=null) {
            ShImage(FileUrlUtil.joinUrl(community.icon),
                modifier = Modifier
                    .size(23.dp)
                    .clip(RoundedCornerShape(7.dp)),
                contentScale = ContentScale.Crop
            )
            HorizontalSpace(space = 9.dp)
            // weight(1f) lets the name take the leftover width, which keeps the arrow at the right
            // edge. A null name shows as an empty string.
            Text(
                modifier = Modifier.weight(1f),
                text = community.name?:"",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 13.sp
            )
        }else{
            ShIcon(
                painter = painterResource(R.mipmap.community_ic_publish_select_community),
                modifier = Modifier.size(20.dp)
            )
            HorizontalSpace(space = 8.dp)
            Text(
                modifier = Modifier.weight(1f),
                text = "选择社区",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 13.sp
            )
        }

        ShIcon(
            painter = painterResource(R.mipmap.community_ic_publish_select_community_arrow),
            modifier = Modifier.size(9.dp, 15.dp)
        )

        HorizontalSpace(space = 17.dp)
    }
}

@Composable
private fun ArticleEditor(
    modifier: Modifier = Modifier,
    view: WebView
) {

    // The factory hands back the caller's WebView instance rather than creating one, so the caller
    // owns its lifetime and content.
    WebEditor(modifier, view = {
        view
    })
}
