/*
 * Lists search suggestions as single-line rows, each followed by a divider. The text shown and the
 * text sent differ. A row renders highlight as HTML when present and otherwise name, while a tap
 * always sends name, so no markup reaches the input.
 */
package com.sh.mdmain.ui.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.main.bean.SearchKeyword

/**
 * 搜索联想词列表. Each row shows the keyword with its matched part coloured (the view model turns
 * the server's highlight into a font tag); a tap hands the plain keyword to onInputChange.
 */
@Composable
fun AssociationalWordList(
    list: List<SearchKeyword>,
    onInputChange: (String) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Rows are placed by position, since no key is given. A null name shows as an empty row
        // when there is no highlight, and a tap on such a row sends "".
        items(list) { item ->
            Text(
                text = AnnotatedString.fromHtml(item.highlight ?: item.name ?: ""),
                modifier = Modifier
                    .fillMaxWidth()
                    .shSingleClickable { onInputChange(item.name ?: "") }
                    .padding(horizontal = 17.dp, vertical = 12.dp),
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Every row gets its divider, the last one included.
            HorizontalDivider(
                Modifier.padding(horizontal = 17.dp),
                color = ZjmsPlatformTheme.colors.line
            )
        }
    }
}
