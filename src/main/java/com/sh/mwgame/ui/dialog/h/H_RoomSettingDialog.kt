/*
 * Shows a centered dialog for editing a room's name, numeric password and map level limit, and
 * passes the edited values to onSave as a map. Each field is seeded once from roomData into local
 * Compose state, edited in place, and read back only when Save is clicked. The level limit has a
 * type picked from a popup list (NONE, MIN or MAX) and a level typed beside it; the level input
 * and its unit label are hidden while the type is NONE. The name and level checks are written
 * twice, once for the red hints under the fields and once to disable Save, so any change to one
 * copy must be made to the other. Cancel and the dialog's own dismiss request both go to
 * onDismiss.
 */
package com.sh.mwgame.ui.dialog.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.sh.baseui.AutoSize
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.KeyInputOption
import com.sh.bridge.consts.MapLevelLimitType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.toDp
import com.sh.bridge.ktx.toPx
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color111111
import com.sh.bridge.ui.theme.color414141
import com.sh.bridge.ui.theme.color474747
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.commondata.api.common.bean.MapLevelLimit
import com.sh.commondata.api.common.bean.RoomData
import com.sh.core.utils.CommonUtil
import com.sh.core.utils.StringUtils
import com.sh.mwgame.R

@Composable
fun H_RoomSettingDialog(roomData: RoomData?, onSave: (Map<String, Any>) -> Unit, onDismiss: () -> Unit) {
    // Drives both the level-type popup and the arrow's rotation; tapping the selector sets it to
    // true, and picking an option or dismissing the popup sets it back to false.
    var expanded by remember { mutableStateOf(false) }
    // The remember calls have no key, so later changes to roomData do not reset fields already
    // being edited. The type starts as NONE when the room has no level limit.
    var levelType by remember { mutableStateOf(roomData?.playerMapLevelLimit?.type ?: MapLevelLimitType.NONE.type) }
    // The text fields hold TextFieldValue rather than String, so the cursor and selection are kept
    // in state along with the text while typing.
    var name by remember { mutableStateOf(TextFieldValue(roomData?.name ?: "")) }
    var password by remember { mutableStateOf(TextFieldValue(roomData?.password ?: "")) }
    // The level is kept as text. It stays in state when the type is switched to NONE, so switching
    // back to MIN or MAX shows the earlier number again, but it is not sent while the type is
    // NONE.
    var level by remember { mutableStateOf(TextFieldValue(roomData?.playerMapLevelLimit?.level?.toString() ?: "")) }
    // The dismiss request goes straight to onDismiss, so closing the dialog that way saves
    // nothing.
    AnyPopDialog(
        properties = AnyPopDialogProperties(direction = DirectionState.CENTER),
        onDismissRequest = onDismiss,
    ) {
        // Fixed 312dp card; the 17dp side padding is the inset that every row below is laid out
        // against.
        Column(
            modifier = Modifier
                .width(312.dp)
                .background(
                    ZjmsPlatformTheme.colors.cardBackground,
                    RoundedCornerShape(13.dp)
                )
                .padding(horizontal = 17.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Centered on its own inside the start-aligned column; its 16dp top padding is the
            // card's top inset.
            Text(
                text = "房间设置",
                color = ZjmsPlatformTheme.colors.text4Color,
                fontSize = 18.sp,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally)
            )

            VerticalSpace(11.dp)
            HorizontalDivider(color = Color.White.copy(alpha = 0.1f))
            VerticalSpace(20.dp)

            // The map name is shown read-only and is not part of the map handed to onSave.
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Text(text = "地图名称", color = Color.White, fontSize = 12.sp)
                HorizontalSpace(26.dp)
                Text(
                    text = roomData?.mapName ?: "",
                    color = ZjmsPlatformTheme.colors.textHint,
                    fontSize = 10.sp,
                )
            }

            VerticalSpace(26.dp)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "房间名称", color = Color.White, fontSize = 12.sp)
                HorizontalSpace(16.dp)
                // Name input; which characters can be typed depends on keyInputOption, while the
                // length and character checks below decide whether the hint shows and Save is
                // enabled.
                EditText(
                    modifier = Modifier
                        .background(
                            color111111,
                            RoundedCornerShape(3.dp)
                        )
                        .fillMaxWidth()
                        .height(25.dp)
                        .padding(horizontal = 10.dp),
                    value = name,
                    onValueChange = {
                        name = it
                    },
                    textStyle = TextStyle.Default.copy(
                        color = ZjmsPlatformTheme.colors.textHint,
                        fontSize = 10.sp
                    ),
                    keyInputOption = KeyInputOption.chCharAndNumberAndLetter,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                    singleLine = true,
                    placeholder = {}
                )
            }
            // A fixed 18dp slot, so the red hint can appear or disappear without moving the rows
            // below it.
            Box(Modifier.height(18.dp), contentAlignment = Alignment.CenterStart) {
                // Same condition as the first two terms of saveDisabled; if one is changed the
                // other must be too, or the hint and the Save button would disagree.
                if (StringUtils.getStringLengthOfCharacter(name.text) > 20 || StringUtils.hasOtherChar(
                        name.text
                    )
                ) {
                    Text(
                        text = "请输入不超过20个字符的汉字/字母/数字",
                        color = colorFE6256,
                        fontSize = 8.sp
                    )
                }
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "房间密码", color = Color.White, fontSize = 12.sp)
                HorizontalSpace(16.dp)
                // The password is capped at six characters by maxLength with the number input
                // option, and it has no check of its own, so an empty password is sent as an empty
                // string.
                EditText(
                    value = password,
                    modifier = Modifier
                        .background(
                            color111111,
                            RoundedCornerShape(3.dp)
                        )
                        .fillMaxWidth()
                        .height(25.dp)
                        .padding(horizontal = 10.dp),
                    textStyle = TextStyle.Default.copy(
                        color = ZjmsPlatformTheme.colors.textHint,
                        fontSize = 10.sp
                    ),
                    onValueChange = {
                        password = it
                    },
                    keyInputOption = KeyInputOption.number,
                    maxLength = 6,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true,
                    placeholder = {}
                )
            }

            VerticalSpace(18.dp)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "地图等级", color = Color.White, fontSize = 12.sp)
                HorizontalSpace(16.dp)
                // Pixel width of the type selector, written by onSizeChanged. It stays 0 until the
                // first layout, which happens before the selector can be tapped, and it sets the
                // popup's width.
                var levelRowWidth by remember { mutableIntStateOf(0) }
                // The two weight(1f) boxes split equally what is left after the 15dp spacer and
                // the 27dp unit box, so the selector and the level input get the same width.
                Row(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(25.dp)
                            .onSizeChanged {
                                levelRowWidth = it.width
                            }
                            .background(
                                color111111,
                                RoundedCornerShape(3.dp)
                            )
                            .shSingleClickable {
                                expanded = true
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The selector shows the current type as text; its label has to stay in
                        // step with the three options in the popup list below.
                        Text(
                            text = if (levelType == MapLevelLimitType.NONE.type) {
                                "无限制"
                            } else {
                                // Any type other than NONE or MIN falls through to "≤". That
                                // includes MAX.
                                if (levelType == MapLevelLimitType.MIN.type) {
                                    "≥"
                                } else {
                                    "≤"
                                }
                            },
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(start = 9.dp),
                            color = ZjmsPlatformTheme.colors.textHint,
                            fontSize = 10.sp
                        )
                        // The arrow is turned 180 degrees while the popup is open and back when it
                        // closes.
                        Image(
                            painter = painterResource(id = R.mipmap.game_ic_room_player_level_arrow),
                            contentDescription = "展开",
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(end = 8.dp, top = 4.dp)
                                .size(11.dp, 6.dp)
                                .rotate(if (expanded) 180f else 0f)
                        )
                        if (expanded) {
                            // The popup is anchored at the selector box's top center and shifted
                            // down 28dp, the box's 25dp height plus a 3dp gap, so it opens just
                            // below the selector. focusable = true lets the popup take focus while
                            // it is open.
                            Popup(alignment = Alignment.TopCenter,
                                offset = IntOffset(0, 28.dp.toPx()),
                                onDismissRequest = { expanded = false },
                                properties = PopupProperties(focusable = true),
                                content = {
                                    AutoSize(CommonUtil.designWidth) {
                                        // Width comes from levelRowWidth, so the list is as wide
                                        // as the selector above it.
                                        Column(
                                            modifier = Modifier
                                                .width(levelRowWidth.toDp())
                                                .background(color474747)
                                                .padding(2.dp)
                                        ) {
                                            // Each option's height follows its width through the
                                            // 26:4.8 aspect ratio; for a row 260px wide that is
                                            // 260 × 4.8 / 26 = 48px. The option matching levelType
                                            // gets the translucent grey background and white text.
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .aspectRatio(26f / 4.8f)
                                                    .background(if (levelType == MapLevelLimitType.NONE.type) color777777.copy(alpha = 0.5f) else Color.Transparent)
                                                    .shSingleClickable {
                                                        // Picking an option sets the type and closes the
                                                        // popup in the same click.
                                                        levelType = MapLevelLimitType.NONE.type
                                                        expanded = false
                                                    },
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    text = "无限制",
                                                    color = if (levelType == MapLevelLimitType.NONE.type) Color.White else colorAEAEAE,
                                                    fontSize = 8.sp
                                                )
                                            }
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .aspectRatio(26f / 4.8f)
                                                    .background(if (levelType == MapLevelLimitType.MIN.type) color777777.copy(alpha = 0.5f) else Color.Transparent)
                                                    .shSingleClickable {
                                                        levelType = MapLevelLimitType.MIN.type
                                                        expanded = false
                                                    },
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    text = "≥",
                                                    color = if (levelType == MapLevelLimitType.MIN.type) Color.White else colorAEAEAE,
                                                    fontSize = 8.sp
                                                )
                                            }
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .aspectRatio(26f / 4.8f)
                                                    .background(if (levelType == MapLevelLimitType.MAX.type) color777777.copy(alpha = 0.5f) else Color.Transparent)
                                                    .shSingleClickable {
                                                        // Only this option's label matches the selector's
                                                        // fallback label, so a type that is none of the
                                                        // three reads as this option on the selector but
                                                        // highlights no row in this list.
                                                        levelType = MapLevelLimitType.MAX.type
                                                        expanded = false
                                                    },
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    text = "≤",
                                                    color = if (levelType == MapLevelLimitType.MAX.type) Color.White else colorAEAEAE,
                                                    fontSize = 8.sp
                                                )
                                            }
                                        }
                                    }
                                })
                        }
                    }

                    // Gap between the type selector and the level input.
                    HorizontalSpace(15.dp)
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(25.dp), contentAlignment = Alignment.TopStart
                    ) {
                        // The level input only exists while a limit applies; its Box keeps its
                        // weighted width either way, so the row does not shift when the type
                        // changes.
                        if (levelType != MapLevelLimitType.NONE.type) {
                            // maxLength of 2 with the number option keeps entries to two
                            // characters at most; values such as 0 or 31 to 99 still get through
                            // and are caught by the range check below.
                            EditText(
                                value = level,
                                modifier = Modifier
                                    .height(25.dp)
                                    .fillMaxWidth()
                                    .background(
                                        color111111,
                                        RoundedCornerShape(3.dp)
                                    )
                                    .padding(start = 10.dp),
                                textStyle = TextStyle.Default.copy(
                                    color = ZjmsPlatformTheme.colors.textHint,
                                    fontSize = 10.sp
                                ),
                                onValueChange = {
                                    level = it
                                },
                                maxLength = 2,
                                keyInputOption = KeyInputOption.number,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                singleLine = true,
                                placeholder = {}
                            )
                        }
                    }
                    Box(
                        modifier = Modifier
                            .width(27.dp)
                            .height(25.dp), contentAlignment = Alignment.CenterEnd
                    ) {
                        // The unit label is hidden together with the level input.
                        if (levelType != MapLevelLimitType.NONE.type) {
                            Text(
                                text = "级",
                                color = ZjmsPlatformTheme.colors.text4Color,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }

            // Same fixed-height hint slot as for the name, holding the level range hint.
            Box(
                modifier = Modifier
                    .height(18.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // Empty text counts as 0, which is out of range, so with MIN or MAX and no level
                // the hint shows. For example "" gives 0 and a hint, "31" gives a hint, "05" gives
                // 5 and no hint, and with NONE no hint shows whatever the text.
                val levelValue = if (level.text.isEmpty()) 0 else level.text.toInt()
                if (!(levelValue in 1..30 || levelType == MapLevelLimitType.NONE.type)) {
                    Text(
                        text = "请输入1-30之间的数字",
                        color = colorFE6256,
                        fontSize = 8.sp
                    )
                }
            }
            VerticalSpace(20.dp)
            Row(
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top
            ) {
                // The level text is parsed again here. The last term of saveDisabled is the
                // negation of the hint's condition above, so exactly the cases that show the level
                // hint also disable Save.
                val levelValue = if (level.text.isEmpty()) 0 else level.text.toInt()
                // Saving is blocked while the name or the level limit is invalid
                val saveDisabled = StringUtils.getStringLengthOfCharacter(name.text) > 20 ||
                        StringUtils.hasOtherChar(name.text) ||
                        ((levelValue > 30 || levelValue < 1) && levelType != MapLevelLimitType.NONE.type)
                // The buttons sit in a row centered in the card, Save first, with a 32dp gap
                // before Cancel.
                HorizontalButton(
                    text = "保存",
                    modifier = Modifier
                        .width(100.dp)
                        .height(29.dp),
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    fontSize = 12.sp,
                    radius = 14.dp,
                    disabled = saveDisabled,
                    eventKey = "GAME_ROOM_SETTING_DIALOG_SAVE_CLICK"
                ) {
                    // A new map is built from the current state on each click. With NONE the level
                    // goes out as null even if text is present; otherwise the text is parsed once
                    // more. A null levelType is sent as an empty string. This handler does not
                    // call onDismiss, so closing after a save is left to onSave's caller.
                    onSave(
                        mutableMapOf(
                            "name" to name.text,
                            "password" to password.text,
                            "playerMapLevelLimit" to MapLevelLimit(
                                levelType ?: "",
                                if (levelType == MapLevelLimitType.NONE.type) null else level.text.toInt()
                            )
                        )
                    )
                }
                HorizontalSpace(32.dp)
                // Cancel only calls onDismiss; the edits live only in this composable's state and
                // are not passed anywhere.
                HorizontalButton(
                    text = "取消",
                    modifier = Modifier
                        .width(100.dp)
                        .height(29.dp),
                    startColor = color414141,
                    endColor = color414141,
                    textColor = color49A984,
                    fontSize = 12.sp,
                    radius = 14.dp,
                    eventKey = "GAME_ROOM_SETTING_DIALOG_CANCEL_CLICK"
                ) {
                    onDismiss()
                }
            }
            // Bottom inset of the card, matching the 16dp top padding above the title.
            VerticalSpace(16.dp)
        }
    }
}
