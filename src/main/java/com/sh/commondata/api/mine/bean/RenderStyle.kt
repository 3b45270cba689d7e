package com.sh.commondata.api.mine.bean

/**
 * @description: 单个样式项，根据 type 动态渲染
 */
data class RenderStyle(
    val type: String,

    // type=image_url
    val introCardImage: String? = null,
    // type=frameColor
    val coverImageBorder: String? = null,
    // type=frameColor
    val roomItemBg: String? = null,
    // type=frameColor
    val roomPlaceBg: String? = null,
    // type=frameColor
    val backgroundImage: String? = null,

    // type=text_style_image
    val propIcon: String? = null,
    // type=text_style_image
    val propName: String? = null,
    // type=text_style_image
    val propType: String? = null,
    // type=text_style_image
    val propCount: String? = null,
    val desc: String? = null,
)
