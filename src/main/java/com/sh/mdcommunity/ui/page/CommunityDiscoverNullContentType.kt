/*
 * Content-type lambda that returns null for every item.
 */
package com.sh.mdcommunity.ui.page

val CommunityDiscoverNullContentType = { _: Any? -> null }
