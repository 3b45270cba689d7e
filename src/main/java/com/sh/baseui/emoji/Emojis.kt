package com.sh.baseui.emoji

/**
 * Every emoji of emojiMap in its insertion order, read afresh on each access.
 */
val emojis: List<Emoji>
    get() = getEmojis()
