package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.component.BasicFilterRow
import com.sh.commondata.api.mine.bean.FilterTag

// Tag filter row: a single filter list that takes the full remaining width.
@Composable
fun TypeFilter(filterTags: List<FilterTag>,
               onTagChange: (FilterTag, Boolean) -> Unit) {
    // Modifier.weight only exists inside a RowScope, so this Row is what lets the filter list fill
    // the remaining width.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selection is read from each tag's selected flag; toggles are only forwarded to
        // onTagChange, and nothing here changes the tag itself.
        BasicFilterRow(
            Modifier.weight(1f),
            filterTags,
            6.dp,
            { it.selected },
            { item, selected -> onTagChange(item, selected) }
        ) { tag, selected, onSelectedChange ->
            FilterItem(tag.name, selected, onSelectedChange)
        }
    }
}
