package com.sh.mdmine.ui.dialog

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.KeyInputOption
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.theme.colorAEAEAE

// The Count composable draws the quantity field with its minus and plus buttons.
@Composable
private fun Count(
    limit: Int? = null,
    count: Int,
    onChangeCount: ((count: Int) -> Unit)?
) {
    // The field starts at "1" and is the source of the count. The caller learns every change
    // through onChangeCount and passes it back as count.
    val text = rememberTextFieldValue("1")

    // Runs on every text change. An empty field or "0" reports 0, a value above a positive limit
    // is written back as the limit (which reruns this effect and then reports it), and anything
    // else is reported as the new count. A null or non-positive limit means no cap here.
    LaunchedEffect(text.value.text) {
        if (text.value.text.isEmpty() || text.value.text.toInt() == 0) {
            onChangeCount?.invoke(0)
        } else {
            if ((limit ?: 0) > 0 && text.value.text.toInt() > (limit ?: 0)) {
                text.value = text.value.copy(
                    text = "${limit}",
                    selection = TextRange("${limit}".length)
                )
            } else {
                onChangeCount?.invoke(text.value.text.toInt())
            }
        }
    }
    //限制最大值
    LaunchedEffect(Unit) {
        // Runs once when first composed, so an initial text above the limit is cut down before the
        // user sees it.
        if (text.value.text.toInt() > (limit ?: 1)) {
            text.value = text.value.copy(
                text = "${limit}",
                selection = TextRange("${limit}".length)
            )
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp, vertical = 0.dp)
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "数量",
            color = Color.White,
            fontSize = 14.sp,
            modifier = Modifier
                .align(Alignment.CenterVertically)
        )

        Spacer(modifier = Modifier
            .weight(1f)
        )

        // With limit 1 both buttons and the field are disabled and greyed, fixing the quantity at
        // one.
        Box(
            modifier = Modifier
                .size(26.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(Color.White.copy(0.1f))
                .clickable (enabled = limit==null||limit!=1){
                    // Steps down from the reported count, not the field text. Reaching 0 is
                    // skipped, so the minus button stops at 1. For example, count 3 writes "2".
                    val v = count - 1
                    if (v != 0) {
                        text.value = text.value.copy(text = "${v}")
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "-",
                fontSize = 14.sp,
                color = if (limit==null||limit!=1) Color.White else colorAEAEAE,
            )
        }

        HorizontalSpace(width = 13.dp)

        Box(
            modifier = Modifier
                .size(width = 52.dp, height = 26.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(Color.White.copy(0.1f)),
            contentAlignment = Alignment.Center
        ) {

            EditText(
                value = text.value,
                onValueChange = {
                    text.value = it
                },
                singleLine = true,
                keyInputOption = KeyInputOption.number,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                ),
                isEdit = limit==null||limit!=1,
                style = TextStyle.Default.copy(
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    fontSize = 14.sp,
                ),
                modifier = Modifier
                    .align(Alignment.Center)
                    .onFocusChanged {
                        Log.d(
                            "TAG",
                            "focus=${it.hasFocus},${it.isFocused},${it.isCaptured}",
                        )
                        // When focus leaves an empty or zero field, it goes back to "1". The
                        // text-keyed effect then reports 1, so the count is left at 0 only while
                        // editing.
                        if (!it.hasFocus && (text.value.text.isEmpty()
                                || text.value.text.toInt() == 0)
                        ) {
                            text.value = TextFieldValue(
                                text = "1",
                            )
                        }
                    }
            )
        }

        HorizontalSpace(width = 13.dp)

        Box(
            modifier = Modifier
                .size(26.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(Color.White.copy(0.1f))
                .clickable (enabled = limit==null||limit!=1){
                    // The plus button only changes the text. The effect above reports the new
                    // count.
                    if (limit!=null&&limit>0&&count+1>=limit) {
                        return@clickable
                    }
                    text.value = text.value.copy(text = "${count + 1}")
                }
            ,
            contentAlignment = Alignment.Center
        ) {
            Text(text = "+", fontSize = 14.sp, color = if (limit==null||limit!=1) Color.White else colorAEAEAE)
        }
    }
}
