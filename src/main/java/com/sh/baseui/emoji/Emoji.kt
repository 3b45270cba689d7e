/*
 * Holds an emoji's bracketed text key and its image path.
 */
package com.sh.baseui.emoji

data class Emoji(val key: String,val image: String)
