/*
 * Draws one entry of a month picker in a lazy list, highlighting it when it equals
 * vm.viewStates.selectMonth. A tap goes through shSingleClickable to a SelectMonthClick, which
 * dispatches the selection and clears the shared isMenuContextVisible state.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.mdmine.viewmodel.CommissionWithdrawalViewModel

private class MonthItemContent(
    private val months: List<String>,
    private val vm: CommissionWithdrawalViewModel,
    private val isMenuContextVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val month = months[index]
        // The handler is kept across recompositions and rebuilt only when vm or month changes. The
        // same isMenuContextVisible state is captured at creation.
        val onSelectMonth = remember(vm, month) { SelectMonthClick(vm, month, isMenuContextVisible) }

        // The selected month gets a half-transparent grey background and white text. All other
        // months get a transparent background and light grey text.
        val selectedBgColor =
            if (vm.viewStates.selectMonth == month) color777777.copy(alpha = 0.5f) else Color.Transparent
        val selectedTextColor = if (vm.viewStates.selectMonth == month) Color.White else colorAEAEAE
        Box(
            modifier = Modifier
                .padding(start = 2.dp, top = 1.dp, end = 2.dp)
                .fillMaxWidth()
                .height(24.dp)
                .background(selectedBgColor)
                .shSingleClickable(onClick = onSelectMonth),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = month,
                color = selectedTextColor,
                fontSize = 10.sp,
            )
        }
    }
}
