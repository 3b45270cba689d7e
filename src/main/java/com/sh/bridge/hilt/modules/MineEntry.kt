package com.sh.bridge.hilt.modules

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.sh.bridge.hilt.ModuleComposeEntry
import com.sh.commondata.api.common.bean.UserInfo

interface MineEntry : ModuleComposeEntry {

    @Composable
    fun BuyVoucherDialog(
        navController: NavHostController,
        id: String,
        onCancel: () -> Unit,
        onSuccess: (() -> Unit),
        onConfirm: () -> Unit,
    )

    @Composable
    fun GetUserSearchResultPage(
        navController: NavHostController,
        keyword: String
    )

    /**
     * onSubmit passes five nullable values by position (String, String, Int, String, String), so
     * caller and implementation must agree on their order.
     */
    @Composable
    fun ShowEditUserInfoDialog(
        userInfo: UserInfo,
        tags: List<String>,
        onSubmit: (String?, String?, Int?, String?, String?) -> Unit,
        onDismiss: () -> Unit
    )
}
