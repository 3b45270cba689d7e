/*
 * Shows a centered, non-cancelable dialog that collects a name and an ID number, then hands both
 * strings to the caller through onConfirmClick or ends with onExit. The two text fields keep their
 * state in saveable TextFieldValue holders, so typed text survives recreation of the composition.
 * Each input row follows the same layout: a fixed-width label and a bordered box that takes the
 * rest of the row. The region row is static text and has no field or callback. No check is made on
 * the input here, and whatever is in the fields at click time is passed on.
 */
package com.sh.bridge.ui.dialog

import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.KeyInputOption
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color0B1518
import com.sh.bridge.ui.theme.color30353E
import com.sh.bridge.ui.theme.color474747
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart

@Composable
fun RealNameDialog(
    onConfirmClick: (name: String, id: String) -> Unit,
    onExit: () -> Unit,
    onDismiss : () -> Unit
) {

    // Only the text is saved; selection and composition are dropped on restore
    val name = rememberSaveable(
        stateSaver = mapSaver<TextFieldValue>(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue(it["text"] as? String ?: "") }
        )
    ) {
        mutableStateOf(TextFieldValue(""))
    }

    // The ID field uses the same text-only saver as the name field, so restoring gives back the
    // typed digits with the cursor reset; with no saved entry the text falls back to an empty
    // string.
    val id = rememberSaveable(
        stateSaver = mapSaver<TextFieldValue>(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue(it["text"] as? String ?: "") }
        )
    ) {
        mutableStateOf(TextFieldValue(""))
    }

    // Back press and outside taps are both turned off, so the user has to pick one of the two
    // buttons. Setting usePlatformDefaultWidth to false lets the fixed 327dp column below set the
    // width, and ADJUST_RESIZE together with imePadding keeps the fields above the soft keyboard.
    val properties = AnyPopDialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        direction = DirectionState.CENTER,
        usePlatformDefaultWidth = false,
        decorFitsSystemWindows = true,
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    )

    // onDismissRequest still goes to onDismiss, but with both dismiss flags false it depends on
    // AnyPopDialog whether that request ever fires.
    AnyPopDialog(
        onDismissRequest = { onDismiss() },
        popDialogProperties = properties,
    ) {
        // imePadding comes first in the chain, so the keyboard inset is added outside the gradient
        // background rather than inside it. The gradient runs from the darker to the lighter theme
        // color, and both are at 0.96 alpha.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .imePadding()
                .width(327.dp)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            color0B1518.copy(0.96f),
                            color30353E.copy(0.96f)
                        )
                    )
                )
                .padding(bottom = 20.dp)
        ) {
            VerticalSpace(24.dp)
            Text(
                text = "游戏实名登记",
                fontSize = 16.sp,
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
            VerticalSpace(16.dp)
            // The notice is one raw string, so its line break after the first quoted title is kept
            // in the rendered text. With 27dp padding on both sides it wraps inside 273dp of the
            // 327dp column.
            Text(
                text = """亲爱的玩家，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》
《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，未实名账号不可体验游戏，请尽快完成实名登记。""",
                modifier = Modifier
                    .padding(horizontal = 27.dp)
                    .fillMaxWidth(),
                color = Color.White,
                fontSize = 8.sp
            )
            VerticalSpace(20.dp)
            // The region is fixed display text, and onConfirmClick reports no region. All three
            // rows share the 27dp horizontal padding and the 55dp label width so that the boxes
            // line up in one column.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(horizontal = 27.dp)
                    .fillMaxWidth()
            ) {
                Text(
                    text = "国家/地区：",
                    modifier = Modifier.width(55.dp),
                    color = Color.White,
                    fontSize = 10.sp
                )
                // Padding comes before weight, so the 18dp sits outside the drawn background and
                // border. Worked width: 327dp minus 54dp row padding gives 273dp, minus the 55dp
                // label gives 218dp, and minus 36dp padding leaves a 182dp visible box.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 18.dp)
                        .weight(1f)
                        .height(31.dp)
                        .background(Color.Black.copy(0.8f), RoundedCornerShape(3.dp))
                        .border(1.dp, color474747, RoundedCornerShape(3.dp))
                ) {
                    Text(
                        text = "中国大陆",
                        color = Color.White,
                        fontSize = 10.sp,
                        modifier = Modifier
                            .padding(start = 15.dp)
                            .align(Alignment.CenterStart)
                    )
                }
            }
            VerticalSpace(5.dp)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(horizontal = 27.dp)
                    .fillMaxWidth()
            ) {
                Text(
                    text = "姓名：",
                    modifier = Modifier.width(55.dp),
                    color = Color.White,
                    fontSize = 10.sp
                )
                Box(
                    modifier = Modifier
                        .padding(horizontal = 18.dp)
                        .weight(1f)
                        .height(31.dp)
                        .background(Color.Black.copy(0.8f), RoundedCornerShape(3.dp))
                        .border(1.dp, color474747, RoundedCornerShape(3.dp))
                ) {
                    // The field fills the 31dp box after a 14dp start inset, so the placeholder
                    // and the typed text both start at the same spot. Every change replaces the
                    // whole TextFieldValue in the saved state.
                    EditText(
                        value = name.value,
                        onValueChange = { name.value = it },
                        textStyle = TextStyle.Default.copy(color = Color.White, fontSize = 10.sp),
                        modifier = Modifier
                            .padding(start = 14.dp)
                            .fillMaxSize(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                        singleLine = true,
                        placeholder = {
                            Text(
                                text = "请输入姓名",
                                color = Color.Gray,
                                fontSize = 10.sp
                            )
                        }
                    )
                }
            }
            VerticalSpace(5.dp)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(horizontal = 27.dp)
                    .fillMaxWidth()
            ) {
                Text(
                    text = "身份证号：",
                    modifier = Modifier.width(55.dp),
                    color = Color.White,
                    fontSize = 10.sp
                )
                Box(
                    modifier = Modifier
                        .padding(horizontal = 18.dp)
                        .weight(1f)
                        .height(31.dp)
                        .background(Color.Black.copy(0.8f), RoundedCornerShape(3.dp))
                        .border(1.dp, color474747, RoundedCornerShape(3.dp))
                ) {
                    // maxLength caps the ID text at 18 characters. The keyboard type is Text
                    // rather than Number, so the field does not limit input to digits through the
                    // keyboard. KeyInputOption.default is passed to EditText unchanged.
                    EditText(
                        value = id.value,
                        maxLength = 18,
                        onValueChange = { id.value = it },
                        textStyle = TextStyle.Default.copy(color = Color.White, fontSize = 10.sp),
                        keyInputOption = KeyInputOption.default,
                        modifier = Modifier
                            .padding(start = 14.dp)
                            .fillMaxSize(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                        singleLine = true,
                        placeholder = {
                            Text(
                                text = "请输入身份证号",
                                color = Color.Gray,
                                fontSize = 10.sp
                            )
                        }
                    )
                }
            }
            VerticalSpace(20.dp)
            // The two 100dp buttons and the 27dp gap make a 227dp row, which the column centers
            // within 327dp, leaving 50dp on each side.
            Row {
                // The outlined button ends with onExit only. It does not clear or submit the typed
                // fields, so they stay in saved state for as long as the dialog's composition
                // lives.
                StrokeButton(
                    text = "暂不实名",
                    modifier = Modifier.size(100.dp, 29.dp),
                    textColor = color49A972,
                    strokeColor = color49A972,
                    textSize = 12.sp,
                    borderWidth = 1.dp,
                    cornerRadius = 7.dp,
                ) { onExit() }
                HorizontalSpace(27.dp)
                // The values are read when the click happens, not when the dialog is composed, so
                // the latest typed text is sent. Empty fields reach onConfirmClick as empty
                // strings, and any check on length or format falls to the caller.
                HorizontalButton(
                    text = "实名登记",
                    textSize = 12.sp,
                    textColor = Color.White,
                    cornerRadius = 7.dp,
                    modifier = Modifier.size(100.dp, 29.dp),
                    backgroundStartColor = commonBtnStart,
                    backgroundEndColor = commonBtnEnd,
                    onClick = { onConfirmClick(name.value.text, id.value.text) }
                )
            }

        }
    }
}
