/*
 * Describes what a web view should load: a URL with headers, inline data, a POST body, or nothing
 * beyond navigation.
 */
package com.sh.baseui.webview

sealed class WebContent {
    data class Url(
        val url: String,
        val additionalHttpHeaders: Map<String, String> = emptyMap()
    ) : WebContent()

    data class Data(
        val data: String,
        val baseUrl: String? = null,
        val encoding: String = "utf-8",
        val mimeType: String? = null,
        val historyUrl: String? = null,
    ) : WebContent()

    data class Post(
        val url: String,
        val postData: ByteArray
    ) : WebContent() {
        /**
         * ByteArray equality is by reference, so these overrides compare and hash the bytes by
         * content; two Posts with the same url and equal bytes are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Post
            if (url != other.url) return false
            if (!postData.contentEquals(other.postData)) return false
            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + postData.contentHashCode()
            return result
        }
    }

    data object NavigatorOnly : WebContent()

    /**
     * Url and Post give their url, and Data gives its baseUrl, which may be null. NavigatorOnly
     * throws.
     */
    @Deprecated("Use state.lastLoadedUrl instead")
    val currentUrl: String?
        get() = when (this) {
            is Url -> this.url
            is Data -> this.baseUrl
            is Post -> this.url
            is NavigatorOnly -> throw IllegalStateException("Unsupported")
            else -> throw IllegalStateException("Unknown WebContent type: $this")
        }
}
