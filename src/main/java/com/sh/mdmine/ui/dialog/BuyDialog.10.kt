package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.commondata.api.mine.bean.SKuChild
import com.sh.commondata.api.mine.bean.SkuParent

private fun goodsInfoLambda1(state: MutableState<Boolean>): Boolean {
    // Reading through the delegate inside composition subscribes the caller to later changes.
    val value by state
    return value
}

private fun goodsInfoLambda2(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun goodsInfoLambda4(state: MutableState<Boolean>): Boolean {
    val value by state
    return value
}

private fun goodsInfoLambda5(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Composable
private fun SKU(skus: SkuParent?, onSelect: (SKuChild)-> Unit) {
    // A null SkuParent renders nothing, not even the title.
    skus?.let {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp)
        ) {
            Text(
                text = skus.title.toString(),
                color = Color.White,
                fontSize = 14.sp
            )
            VerticalSpace(6.dp)
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // With null children, the title still shows above an empty row.
                skus.children?.let { skuChildRen ->
                    for (child in skuChildRen) {
                        SKUChild(
                            modifier = Modifier
                                .defaultMinSize(minWidth = 81.dp)
                                .height(25.dp)
                                .clickable(onClick = { onSelect.invoke(child) }),
                            sKuChild = child
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun SKUChild(modifier: Modifier = Modifier, sKuChild: SKuChild) {
    Box(
        modifier = modifier
            .clip(shape = RoundedCornerShape(size = 7.dp))
            .border(
                width = 1.dp,
                color = if (sKuChild.selected) color49A972 else colorAEAEAE,
                shape = RoundedCornerShape(size = 7.dp)
            )
            .padding(horizontal = 6.dp)
    ) {
        Text(
            text = sKuChild.title ?: "",
            modifier = Modifier.align(alignment = Alignment.Center),
            color = if (sKuChild.selected) color49A972 else colorAEAEAE,
            fontSize = 12.sp
        )
    }
}

@Preview
@Composable
private fun PreviewSKU() {
    val skuChildren = mutableListOf<SKuChild>().apply {
        add(SKuChild(title = "7天", selected = true))
        add(SKuChild(title = "1个月"))
        add(SKuChild(title = "3个月"))
        // Nothing here limits selection to one child. This preview marks two as selected.
        add(SKuChild(title = "永久有效", selected = true))
    }
    val skus = SkuParent(
        title = "使用期限",
        children = skuChildren
    )
    SKU(skus, {})
}
