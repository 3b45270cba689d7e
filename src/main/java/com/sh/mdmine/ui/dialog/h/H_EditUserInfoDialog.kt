/*
 * Shows a centered pop-up for editing a profile's avatar, nickname, sex, birthday and signature,
 * and hands the edited values back without storing them itself. Local state is seeded once from
 * userInfo, then changed by two text fields and by three sub-dialogs (sex list, date picker,
 * avatar picker) that remembered boolean flags open and close. Pressing Save passes the current
 * state to onSaveClick, while the close icon and outside dismissal only call onDismissRequest. The
 * birthday is kept as text, and that text is parsed with the yyyy-MM-dd pattern whenever the date
 * picker opens.
 */
package com.sh.mdmine.ui.dialog.h

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.textfield.EditText
import com.sh.bridge.R
import com.sh.bridge.consts.SexEnum
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.dialog.h.H_SelectDateDialog
import com.sh.bridge.ui.dialog.h.H_SelectDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color474747
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.UserInfo
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.R as MdmineR

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Edits a copy of userInfo: onSaveClick receives the avatar value, nickname text, sex code,
 * birthday text and signature text as they stand, with empty strings for text fields left blank.
 * Closing the dialog is left to the caller through onDismissRequest.
 */
@Composable
fun H_EditUserInfoDialog(
    userInfo: UserInfo?,
    avatars: List<String>?,
    onSaveClick: (headCover: String, nickname: String, sex: Int, birthday: String, signature: String) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // TextFieldValue is saved by its text only
    var nickname by rememberSaveable(
        stateSaver = mapSaver<TextFieldValue>(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue(it["text"] as? String ?: "") }
        )
    ) { mutableStateOf(TextFieldValue("")) }
    // Starts at 0 and also falls back to 0 when userInfo has no sex. Any value with no matching
    // SexEnum entry is shown as the grey placeholder, but it is still passed to onSaveClick
    // unchanged.
    var sex by rememberSaveable { mutableStateOf(0) }
    // An empty string means no birthday is set. When it is not empty it must be in yyyy-MM-dd
    // form, because opening the picker parses it with that pattern and LocalDate.parse throws on
    // any other text.
    var birthday by rememberSaveable { mutableStateOf("") }
    var signature by rememberSaveable(
        stateSaver = mapSaver<TextFieldValue>(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue(it["text"] as? String ?: "") }
        )
    ) { mutableStateOf(TextFieldValue("")) }
    // Holds the avatar value exactly as stored. FileUrlUtil.joinUrl turns it into a URL only for
    // display, and onSaveClick receives the raw value.
    var headCover by rememberSaveable { mutableStateOf("") }
    // This flag is saveable so that it survives recreation together with the fields it guards; the
    // effect below then does not overwrite the user's edits with userInfo again.
    var fieldsLoaded by rememberSaveable { mutableStateOf(false) }

    // Copies userInfo only the first time the dialog enters composition; the saved flag skips it
    // after the state is recreated. A later change
    // to userInfo is not copied into the fields. A null userInfo leaves every field at its empty
    // or 0 default.
    LaunchedEffect(Unit) {
        if (fieldsLoaded) return@LaunchedEffect
        fieldsLoaded = true
        userInfo?.let {
            headCover = it.coverImage ?: ""
            nickname = TextFieldValue(it.nickname ?: "")
            signature = TextFieldValue(it.signature ?: "")
            // A null sex becomes 0, the same as the initial default, so a missing value and a
            // fresh dialog look the same.
            sex = it.sex ?: 0
            // A null birthday gives an empty string, which shows the placeholder and makes the
            // picker start at today's date.
            birthday = it.birthday?.let { DateTimeFormatUtils.format(it) } ?: ""
        }
    }

    // These flags use remember rather than rememberSaveable. After the state is recreated, any
    // open sub-dialog is closed, while the edited fields keep their values.
    var showSexDialog by remember { mutableStateOf(false) }
    var showBirthdayPicker by remember { mutableStateOf(false) }
    var showHeadDialog by remember { mutableStateOf(false) }

    // The three sub-dialogs are composed after this call, outside its content lambda. Each one
    // appears only while its flag is true, and its own callbacks clear that flag.
    AnyPopDialog(
        properties = AnyPopDialogProperties(direction = DirectionState.CENTER),
        onDismissRequest = onDismissRequest,
    ) {
        // The fixed 462 by 292 dp size and the non-scrolling Column mean that every row below must
        // fit inside this box.
        Column(
            modifier = Modifier
                .size(462.dp, 292.dp)
                .background(color303030, RoundedCornerShape(7.dp))
                .border(1.dp, color474747, RoundedCornerShape(7.dp))
        ) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(34.dp), contentAlignment = Alignment.TopStart) {
                Text(
                    text = "个人资料",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 18.dp),
                    color = Color.White,
                    fontSize = 14.sp
                )
                // The close icon takes the same path as an outside dismissal, so any edits made so
                // far are not passed anywhere.
                ShIcon(
                    painter = painterResource(id = R.mipmap.icon_close),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 17.dp)
                        .size(12.dp)
                        .shSingleClickable { onDismissRequest() }
                )
            }
            HorizontalDivider(Modifier.fillMaxWidth(), color = color474747)
            Row(modifier = Modifier.fillMaxSize()) {
                HorizontalSpace(27.dp)
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    VerticalSpace(16.dp)
                    // The border argument comes straight from userInfo, not from local state, so
                    // choosing another avatar changes the picture but not its border.
                    AvatarBox(
                        65,
                        userInfo?.coverImageBorder,
                        FileUrlUtil.joinUrl(headCover)
                    )
                    VerticalSpace(7.dp)
                    StrokeButton(
                        modifier = Modifier.size(67.dp, 23.dp),
                        text = "修改头像",
                        textSize = 10.sp,
                        textColor = color49A972,
                        strokeColor = color49A972,
                        strokeWith = 1.dp,
                        strokeRadius = 11.dp,
                        onClick = { showHeadDialog = true }
                    )
                    VerticalSpace(16.dp)
                    Text(text = "ID ${userInfo?.accountId}", color = colorAEAEAE, fontSize = 14.sp)
                }
                HorizontalSpace(15.dp)
                // weight(1f) gives this column whatever width remains after the 27, 15 and 17 dp
                // spacers and the avatar column.
                Column(modifier = Modifier.weight(1f)) {
                    VerticalSpace(16.dp)
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "昵称：",
                            color = Color.White,
                            fontSize = 12.sp,
                            modifier = Modifier.width(60.dp),
                            textAlign = TextAlign.End
                        )
                        // The whole TextFieldValue is stored, so the cursor and selection are kept
                        // while editing; only nickname.text reaches onSaveClick.
                        EditText(
                            value = nickname,
                            onValueChange = { nickname = it },
                            modifier = Modifier
                                .weight(1f)
                                .height(31.dp)
                                .background(
                                    Color.Black.copy(alpha = 0.8f),
                                    RoundedCornerShape(3.dp)
                                )
                                .border(
                                    1.dp,
                                    color474747,
                                    RoundedCornerShape(3.dp)
                                )
                                .padding(horizontal = 10.dp),
                            textStyle = TextStyle(
                                color = ZjmsPlatformTheme.colors.text3Color,
                                fontSize = 10.sp
                            ),
                            maxLength = 8,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                            singleLine = true,
                            placeholder = {
                                Text(
                                    text = "（可选填）",
                                    color = color777777,
                                    fontSize = 10.sp
                                )
                            })
                    }
                    VerticalSpace(7.dp)
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "性别：",
                            color = Color.White,
                            fontSize = 12.sp,
                            modifier = Modifier.width(60.dp),
                            textAlign = TextAlign.End
                        )
                        // find takes the first SexEnum entry whose value equals sex. For example,
                        // if no entry has value 0, a fresh dialog shows the placeholder until a
                        // choice is made.
                        val sexText = SexEnum.entries.find { it.value == sex }?.desc ?: "（可选填）"
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .height(31.dp)
                                .background(
                                    Color.Black.copy(alpha = 0.8f),
                                    RoundedCornerShape(3.dp)
                                )
                                .border(
                                    1.dp,
                                    color474747,
                                    RoundedCornerShape(3.dp)
                                )
                                .padding(horizontal = 10.dp)
                                .shSingleClickable { showSexDialog = true },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The colour uses the same lookup as sexText, so a matched entry
                            // always shows in the theme text colour and the placeholder always
                            // shows in grey.
                            Text(
                                text = sexText,
                                color = SexEnum.entries.find { it.value == sex }
                                    ?.let { ZjmsPlatformTheme.colors.text3Color } ?: color777777,
                                fontSize = 10.sp
                            )
                            FullScreenHorizontalSpace()
                            ShIcon(
                                painter = painterResource(id = MdmineR.mipmap.mine_ic_right_arrow),
                                modifier = Modifier
                                    .width(10.dp)
                                    .height(17.dp)
                            )
                        }
                    }

                    VerticalSpace(7.dp)
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "生日：",
                            color = Color.White,
                            fontSize = 12.sp,
                            modifier = Modifier.width(60.dp),
                            textAlign = TextAlign.End
                        )
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .height(31.dp)
                                .background(
                                    Color.Black.copy(alpha = 0.8f),
                                    RoundedCornerShape(3.dp)
                                )
                                .border(
                                    1.dp,
                                    color474747,
                                    RoundedCornerShape(3.dp)
                                )
                                .padding(horizontal = 10.dp)
                                .shSingleClickable { showBirthdayPicker = true },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The stored birthday string is shown exactly as it is. An empty
                            // string switches both the text and its colour to the placeholder
                            // style.
                            Text(
                                text = birthday.ifEmpty { "（可选填）" },
                                color = if (birthday.isEmpty()) {
                                    color777777
                                } else {
                                    ZjmsPlatformTheme.colors.text3Color
                                },
                                fontSize = 10.sp
                            )
                            FullScreenHorizontalSpace()
                            ShIcon(
                                painter = painterResource(id = MdmineR.mipmap.mine_ic_right_arrow),
                                modifier = Modifier
                                    .width(10.dp)
                                    .height(17.dp)
                            )
                        }
                    }
                    VerticalSpace(7.dp)
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                        Text(
                            text = "个性签名：",
                            color = Color.White,
                            fontSize = 12.sp,
                            modifier = Modifier.width(60.dp),
                            textAlign = TextAlign.End
                        )
                        // Like the nickname, the signature stores the full TextFieldValue, but
                        // only signature.text is passed on. The 65 dp height and the TopStart
                        // alignment allow room for more than one line.
                        EditText(
                            value = signature,
                            onValueChange = { signature = it },
                            modifier = Modifier
                                .weight(1f)
                                .height(65.dp)
                                .background(
                                    Color.Black.copy(alpha = 0.8f),
                                    RoundedCornerShape(3.dp)
                                )
                                .border(
                                    1.dp,
                                    color474747,
                                    RoundedCornerShape(3.dp)
                                )
                                .padding(10.dp),
                            textStyle = TextStyle(
                                color = ZjmsPlatformTheme.colors.text3Color,
                                fontSize = 10.sp
                            ),
                            maxLength = 15,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                            contentAlignment = Alignment.TopStart,
                            placeholder = {
                                Text(
                                    text = "（可选填）",
                                    color = color777777,
                                    fontSize = 10.sp
                                )
                            })
                    }
                    VerticalSpace(16.dp)
                    // Save sends the current state and neither validates, trims nor closes
                    // anything here. Untouched text fields arrive as empty strings, and closing
                    // the dialog after saving is up to the caller.
                    HorizontalButton(
                        modifier = Modifier.align(Alignment.CenterHorizontally).size(100.dp, 29.dp),
                        text = "保存",
                        textColor = Color.White,
                        textSize = 12.sp,
                        radius = 14.dp,
                        startColor = commonBtnStart,
                        endColor = commonBtnEnd,
                        onClick = {
                            onSaveClick(headCover, nickname.text, sex, birthday, signature.text)
                        }
                    )
                }
                HorizontalSpace(17.dp)
            }
        }
    }
    // This block runs again on every recomposition while the picker flag is true, so selectDate is
    // always taken from the current birthday.
    if (showBirthdayPicker) {
        // The range is inclusive on both ends: if the current year is Y, it is Y-100..Y, which is
        // 101 years.
        val minYear = DateTimeFormatUtils.getNowYear() - 100
        val maxYear = DateTimeFormatUtils.getNowYear()
        // An empty birthday falls back to today, formatted and then parsed back with the same
        // pattern, so both branches share one parse path.
        val selectDate = LocalDate.parse(
            birthday.ifEmpty { LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) },
            DateTimeFormatter.ofPattern("yyyy-MM-dd")
        )
        // onConfirm stores the picked string into birthday exactly as received. That string must
        // stay parseable as yyyy-MM-dd, or the next opening of the picker fails at LocalDate.parse
        // above.
        H_SelectDateDialog(
            title = "选择日期",
            yearsRange = IntRange(minYear, maxYear),
            startDate = selectDate,
            maxDate = LocalDate.now(),
            onDismissRequest = {
                showBirthdayPicker = false
            },
            onConfirm = {
                showBirthdayPicker = false
                birthday = it
            },
        )
    }
    if (showSexDialog) {
        // These labels are turned back into a code by matching them against SexEnum desc, so each
        // one must equal an entry's desc exactly to give anything other than 0.
        val data = listOf("男", "女", "保密")
        H_SelectDialog(
            title = "选择性别",
            items = data,
            onDismissRequest = {
                showSexDialog = false
            },
            onConfirm = {
                sex = SexEnum.entries.find { desc -> desc.desc == it }?.value ?: 0
                showSexDialog = false
            },
            valueMapping = { it }
        )
    }
    // The picker appears only when avatars is non-null. If avatars is null, pressing the
    // change-avatar button sets the flag but shows nothing; the flag stays true, so the picker
    // appears as soon as avatars arrives. The picker receives the current headCover, and onSelect
    // replaces it and closes the picker.
    if (showHeadDialog && avatars != null) {
        H_SelectHeadDialog(
            selectHead = headCover, avatars = avatars,
            onDismissRequest = { showHeadDialog = false },
            onSelect = {
                headCover = it
                showHeadDialog = false
            }
        )
    }
}
