/*
 * Click handler object for an FAQ row: invoking it navigates to the FAQ detail route built from
 * the selected type's name and the item's id.
 */
package com.sh.mdmine.ui.page

import androidx.navigation.NavHostController
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.commondata.api.mine.bean.FaqInfo
import com.sh.commondata.api.mine.bean.FaqTypeInfo

class FaqDetailClick(
    private val navHostController: NavHostController,
    private val selectFaqType: FaqTypeInfo?,
    private val item: FaqInfo,
) : () -> Unit {
    override fun invoke() {
        // A null type name or item id becomes an empty string, so navigation still happens.
        navHostController.navigate(
            CreateRouteUtils.faqDetail(
                selectFaqType?.name ?: "",
                item.id ?: ""
            )
        )
    }
}
