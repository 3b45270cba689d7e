/*
 * Holds one banner item, identified only by its image string.
 */
package com.sh.baseui.banner

data class BannerData(val image: String)
