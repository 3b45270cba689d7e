/*
 * A key function that ignores its argument and always returns null.
 */
package com.sh.mdcommunity.ui.page

internal val TopArticleNoKey: (Any) -> Any? = { null }
