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
        onError: () -> Unit,
    )

    @Composable
    fun GetUserSearchResultPage(
        navController: NavHostController,
        keyword: String
    )

    /**
     * onSaveInfo passes five values by position (head cover, nickname, sex, birthday, signature),
     * so caller and implementation must agree on their order.
     */
    @Composable
    fun ShowEditUserInfoDialog(
        user: UserInfo?,
        avatars: List<String>?,
        onSaveInfo: (String, String, Int, String, String) -> Unit,
        onDismiss: () -> Unit
    )
}
