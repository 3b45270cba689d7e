/*
 * Defines the constant placeholder text stored under the IMAGE_SPAN key.
 */
package com.sh.baseui.richtext.richedittext

object SpanKeys {
    const val IMAGE_SPAN = "[img]"
}
