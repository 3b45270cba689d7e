package com.sh.zjmsplatform.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.sh.bridge.ui.dialog.AgreementDialogContent
import com.sh.zjmsplatform.R

/**
 * The channel flow's consent screen: the launch picture with the agreement dialog over it. The
 * activity has no navigation host, so the dialog's links have no page to open.
 */
@Composable
fun QuickAgreementContent(onAgree: () -> Unit, onDecline: () -> Unit) {
    Box(Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.mipmap.bg_launch),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        AgreementDialogContent(onConfirm = onAgree, onCancel = onDecline)
    }
}
