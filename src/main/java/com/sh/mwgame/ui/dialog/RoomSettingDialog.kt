/*
 * Shows a centered dialog for editing a room's name, password and map level limit. It starts from
 * the given RoomData and keeps every edit in local Compose state while the dialog is open. The
 * limit type is picked from a popup list under its selector box, and the level field and its unit
 * label appear only when that type is not NONE. The name and level checks drive both the red hints
 * and whether Save is enabled. Save packs the edited values into a map for onSave, while Cancel
 * and the dialog's own dismissal both call onDismiss.
 */
package com.sh.mwgame.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.sh.baseui.AutoSize
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.KeyInputOption
import com.sh.bridge.consts.MapLevelLimitType
import com.sh.bridge.ktx.toDp
import com.sh.bridge.ktx.toPx
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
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
import com.sh.core.utils.StringUtils
import com.sh.mwgame.R

/**
 * @Description: 编辑房间弹框
 */
@Composable
fun RoomSettingDialog(data: RoomData?, onSave: (map: MutableMap<String, Any?>) -> Unit, onDismiss: () -> Unit) {
	// Tracks whether the level-type popup is open. The selector box sets it; picking an option or
	// the popup's dismiss request clears it. The arrow icon also reads it to turn 180 degrees
	// while the list is open.
	val isPopSelectShow = remember { mutableStateOf(false) }
	// This starts as NONE when data or its limit is null.
	val playerMapLevelLimitType = remember { mutableStateOf(data?.playerMapLevelLimit?.type ?: MapLevelLimitType.NONE.type) }
	// All edit states are remembered without keys, so they are seeded from data only once. Passing
	// a new data while the dialog stays composed does not reset them.
	val nameText = remember { mutableStateOf(TextFieldValue(data?.name ?: "")) }
	val passwordText = remember { mutableStateOf(TextFieldValue(data?.password ?: "")) }
	// Keeps the level as text. An absent level gives an empty field, which the checks below read
	// as 0.
	val levelText = remember { mutableStateOf(TextFieldValue(data?.playerMapLevelLimit?.level?.toString() ?: "")) }
	// Width in pixels of the type selector box, recorded on each size change so the popup list can
	// be drawn exactly as wide.
	val boxWidth = remember { mutableIntStateOf(0) }

	AnyPopDialog(
		onDismiss = onDismiss,
		properties = AnyPopDialogProperties(
			direction = DirectionState.CENTER
		)
	) {
		// The outer padding insets the card from the screen edge and the inner padding insets the
		// content, each by 17dp.
		Column(
			modifier = Modifier
				.padding(horizontal = 17.dp)
				.fillMaxWidth()
				.background(ZjmsPlatformTheme.colors.cardBackground, shape = RoundedCornerShape(13.dp))
				.padding(horizontal = 17.dp),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// Only the title overrides the column's Start alignment to sit centered.
			Text(
				modifier = Modifier
					.padding(top = 16.dp)
					.align(Alignment.CenterHorizontally),
				text = "房间设置",
				color = ZjmsPlatformTheme.colors.text4Color,
				fontSize = 18.sp,
			)
			VerticalSpace(17.dp)
			HorizontalDivider(
				color = Color.White.copy(alpha = 0.1f)
			)
			VerticalSpace(20.dp)
			Text(
				text = "地图名称",
				color = ZjmsPlatformTheme.colors.text4Color,
				fontSize = 16.sp,
			)
			VerticalSpace(17.dp)
			Text(
				text = data?.mapName ?: "",
				color = ZjmsPlatformTheme.colors.textHint,
				fontSize = 18.sp,
			)
			VerticalSpace(22.dp)
			Text(
				text = "房间名称",
				color = ZjmsPlatformTheme.colors.text4Color,
				fontSize = 16.sp,
			)
			VerticalSpace(6.dp)
			EditText(
				value = nameText.value,
				onValueChange = { nameText.value = it },
				modifier = Modifier
					.background(Color.White.copy(alpha = 0.02f), shape = RoundedCornerShape(3.dp))
					.fillMaxWidth()
					.height(43.dp)
					.padding(horizontal = 13.dp),
				textStyle = TextStyle.Default.copy(color = ZjmsPlatformTheme.colors.textHint, fontSize = 14.sp),
				singleLine = true,
				keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
				keyInputOption = KeyInputOption.chCharAndNumberAndLetter,
				placeholder = {
					Text(
						text = "请输入房间名称",
						color = ZjmsPlatformTheme.colors.textHint,
						fontSize = 14.sp
					)
				}
			)

			// The fixed 24dp height keeps the form from jumping when the error line appears or
			// goes away.
			Box(
				modifier = Modifier
					.height(24.dp),
				contentAlignment = Alignment.CenterStart
			) {
				// Same rule as nameInvalid for the Save button: longer than 20 by StringUtils'
				// character count, or containing a character that hasOtherChar flags.
				if (StringUtils.getStringLengthOfCharacter(nameText.value.text) > 20 || StringUtils.hasOtherChar(nameText.value.text)) {
					Text(
						text = "请输入不超过20个字符的汉字/字母/数字",
						color = colorFE6256,
						fontSize = 10.sp
					)
				}
			}
			Text(
				text = "房间密码",
				color = ZjmsPlatformTheme.colors.text4Color,
				fontSize = 16.sp,
			)
			VerticalSpace(6.dp)
			// At most 6 characters through maxLength with the number input option. The Save check
			// never looks at the password, so an empty one is saved as an empty string.
			EditText(
				value = passwordText.value,
				onValueChange = { passwordText.value = it },
				modifier = Modifier
					.background(Color.White.copy(alpha = 0.02f), shape = RoundedCornerShape(3.dp))
					.fillMaxWidth()
					.height(43.dp)
					.padding(horizontal = 13.dp),
				maxLength = 6,
				singleLine = true,
				textStyle = TextStyle.Default.copy(color = ZjmsPlatformTheme.colors.textHint, fontSize = 14.sp),
				keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
				keyInputOption = KeyInputOption.number,
				placeholder = {
					Text(
						text = "请输入房间密码",
						color = ZjmsPlatformTheme.colors.textHint,
						fontSize = 14.sp
					)
				}
			)
			VerticalSpace(23.dp)
			Text(
				text = "地图等级",
				color = ZjmsPlatformTheme.colors.text4Color,
				fontSize = 16.sp,
			)
			VerticalSpace(7.dp)
			Row(
				modifier = Modifier.fillMaxWidth(),
				verticalAlignment = Alignment.Top,
				horizontalArrangement = Arrangement.Start
			) {
				// The selector and the input box both take weight 1f, so they split what is left
				// of the row after the 15dp spacer and the 27dp unit slot.
				Box(
					modifier = Modifier
						.weight(1f)
						.height(43.dp)
						.onSizeChanged { intSize ->
							boxWidth.intValue = intSize.width
						}
						.background(Color.White.copy(alpha = 0.02f), shape = RoundedCornerShape(3.dp))
						.shSingleClickable {
							isPopSelectShow.value = true
						},
					contentAlignment = Alignment.TopStart
				) {
					//选择
					Text(
						text = when (playerMapLevelLimitType.value) {
							// Any value other than NONE or MIN is labelled ≤.
							MapLevelLimitType.NONE.type -> "无限制"
							MapLevelLimitType.MIN.type -> "≥"
							else -> "≤"
						},
						modifier = Modifier
							.align(Alignment.CenterStart)
							.padding(start = 9.dp),
						color = ZjmsPlatformTheme.colors.textHint,
						fontSize = 14.sp,
					)
					Image(
						painter = painterResource(id = R.mipmap.game_ic_room_player_level_arrow),
						contentDescription = "展开",
						modifier = Modifier
							.align(Alignment.CenterEnd)
							.padding(end = 12.dp, top = 4.dp)
							.rotate(if (isPopSelectShow.value) 180f else 0f)
					)
					if (isPopSelectShow.value) {
						// The list opens 48dp below the top of the selector, just past the
						// selector's 43dp height, so the list does not cover the selector.
						Popup(
							alignment = Alignment.TopCenter,
							offset = IntOffset(x = 0, y = 48.dp.toPx()),
							onDismissRequest = {
								isPopSelectShow.value = false
							},
							properties = PopupProperties(focusable = true)
						) {
							AutoSize {
								// Turns the recorded pixel width back into dp so the list matches
								// the selector; before the first measure it is 0.
								Column(
									modifier = Modifier
										.width(boxWidth.intValue.toDp())
										.background(color474747)
										.padding(2.dp)
								) {
									// Each option row keeps a 65:12 ratio, so its height follows
									// the list width. For example, a 260dp list minus 2dp padding
									// per side gives 256dp, and rows about 47dp tall. The current
									// type is highlighted, and a click sets the type and closes
									// the popup.
									Box(
										modifier = Modifier
											.fillMaxWidth()
											.aspectRatio(65f / 12f)
											.background(
												if (playerMapLevelLimitType.value == MapLevelLimitType.NONE.type) color777777.copy(
													alpha = 0.5f
												) else Color.Transparent
											)
											.shSingleClickable {
												// Choosing NONE leaves levelText untouched; the
												// field is only hidden, so switching back to MIN or
												// MAX shows the old value again.
												playerMapLevelLimitType.value = MapLevelLimitType.NONE.type
												isPopSelectShow.value = false
											},
										contentAlignment = Alignment.Center
									) {
										Text(
											text = "无限制",
											color = if (playerMapLevelLimitType.value == MapLevelLimitType.NONE.type) Color.White else colorAEAEAE,
											fontSize = 14.sp
										)
									}
									// Selects MIN, with the same highlight and closing behaviour
									// as the NONE row.
									Box(
										modifier = Modifier
											.fillMaxWidth()
											.aspectRatio(65f / 12f)
											.background(
												if (playerMapLevelLimitType.value == MapLevelLimitType.MIN.type) color777777.copy(
													alpha = 0.5f
												) else Color.Transparent
											)
											.shSingleClickable {
												playerMapLevelLimitType.value = MapLevelLimitType.MIN.type
												isPopSelectShow.value = false
											},
										contentAlignment = Alignment.Center
									) {
										Text(
											text = "≥",
											color = if (playerMapLevelLimitType.value == MapLevelLimitType.MIN.type) Color.White else colorAEAEAE,
											fontSize = 14.sp
										)
									}
									// Selects MAX, which the selector label shows as ≤.
									Box(
										modifier = Modifier
											.fillMaxWidth()
											.aspectRatio(65f / 12f)
											.background(
												if (playerMapLevelLimitType.value == MapLevelLimitType.MAX.type) color777777.copy(
													alpha = 0.5f
												) else Color.Transparent
											)
											.shSingleClickable {
												playerMapLevelLimitType.value = MapLevelLimitType.MAX.type
												isPopSelectShow.value = false
											},
										contentAlignment = Alignment.Center
									) {
										Text(
											text = "≤",
											color = if (playerMapLevelLimitType.value == MapLevelLimitType.MAX.type) Color.White else colorAEAEAE,
											fontSize = 14.sp
										)
									}
								}
							}
						}
					}

				}
				HorizontalSpace(15.dp)
				// This box stays in the row even when it is empty under NONE, so the selector
				// keeps its half of the width.
				Box(
					modifier = Modifier
						.weight(1f)
						.height(43.dp),
					contentAlignment = Alignment.TopStart
				) {
					//输入框
					if (playerMapLevelLimitType.value != MapLevelLimitType.NONE.type) {
						// maxLength 2 keeps the field to two characters at most. The 1 to 30 range
						// itself is checked only by the hint below and by Save's disabled state.
						EditText(
							value = levelText.value,
							onValueChange = { levelText.value = it },
							modifier = Modifier
								.height(43.dp)
								.fillMaxWidth()
								.background(Color.White.copy(alpha = 0.02f), shape = RoundedCornerShape(3.dp))
								.padding(start = 14.dp),
							textStyle = TextStyle.Default.copy(color = ZjmsPlatformTheme.colors.textHint, fontSize = 14.sp),
							singleLine = true,
							maxLength = 2,
							keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
							keyInputOption = KeyInputOption.number,
							placeholder = {
								Text(
									text = "请输入等级",
									color = ZjmsPlatformTheme.colors.textHint,
									fontSize = 14.sp
								)
							}
						)
					}
				}

				// The unit slot keeps its 27dp width under NONE too, so the row layout does not
				// shift when the type changes.
				Box(
					modifier = Modifier
						.width(27.dp)
						.height(43.dp),
					contentAlignment = Alignment.CenterEnd
				) {
					if (playerMapLevelLimitType.value != MapLevelLimitType.NONE.type) {
						Text(
							text = "级",
							color = ZjmsPlatformTheme.colors.text4Color,
							fontSize = 16.sp,
						)
					}
				}
			}
			Box(
				modifier = Modifier
					.height(24.dp),
				contentAlignment = Alignment.CenterStart
			) {
				// Empty text counts as 0, which fails the range. For example, empty gives 0
				// (error), 5 passes and 31 errors. The hint shows only when the type is not NONE.
				val level = if (levelText.value.text.isEmpty()) 0 else levelText.value.text.toInt()
				if (level > 30 || level < 1) {
					//num<=30&&num>=1 才合法
					if (playerMapLevelLimitType.value != MapLevelLimitType.NONE.type) {
						Text(
							text = "请输入1-30之间的数字",
							color = colorFE6256,
							fontSize = 10.sp
						)
					}
				}
			}
			VerticalSpace(10.dp)
			Row(
				modifier = Modifier.align(Alignment.CenterHorizontally),
				verticalAlignment = Alignment.Top,
				horizontalArrangement = Arrangement.Start
			) {
				// Recomputes the same level and name checks as the two hints; the values are not
				// shared between them.
				val level = if (levelText.value.text.isEmpty()) 0 else levelText.value.text.toInt()
				val nameInvalid =
					StringUtils.getStringLengthOfCharacter(nameText.value.text) > 20 || StringUtils.hasOtherChar(nameText.value.text)
				// && binds before ||, so Save is off when the level is out of range under MIN or
				// MAX, or when the name is invalid under any type. For example, NONE with level
				// text 99 and a valid name leaves Save enabled. On click, the map holds name,
				// password and a MapLevelLimit whose level is null under NONE and is otherwise the
				// parsed level text. The dialog itself is not closed here.
				HorizontalButton(
					text = "保存",
					modifier = Modifier
						.width(111.dp)
						.height(37.dp),
					disable = (level > 30 || level < 1) && playerMapLevelLimitType.value != MapLevelLimitType.NONE.type || nameInvalid,
					startColor = commonBtnStart,
					endColor = commonBtnEnd,
					textColor = Color.White,
					textSize = 20.sp,
					radius = 18.dp,
					trackName = "GAME_ROOM_SETTING_DIALOG_SAVE_CLICK",
					onClick = {
						val paramsMap = mutableMapOf<String, Any?>()
						paramsMap["name"] = nameText.value.text
						paramsMap["password"] = passwordText.value.text
						paramsMap["playerMapLevelLimit"] = MapLevelLimit(
							playerMapLevelLimitType.value ?: "",
							if (playerMapLevelLimitType.value == MapLevelLimitType.NONE.type) null else levelText.value.text.toInt()
						)
						onSave(paramsMap)
					}
				)
				HorizontalSpace(32.dp)
				// Calls onDismiss directly, and the edits are dropped because they live only in
				// this dialog's remembered state.
				HorizontalButton(
					text = "取消",
					modifier = Modifier
						.width(111.dp)
						.height(37.dp),
					startColor = color414141,
					endColor = color414141,
					textColor = color49A984,
					textSize = 20.sp,
					radius = 18.dp,
					trackName = "GAME_ROOM_SETTING_DIALOG_CANCEL_CLICK",
					onClick = onDismiss
				)
			}
			VerticalSpace(22.dp)
		}
	}
}
