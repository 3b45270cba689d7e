/*
 * Shows text with emoji keys drawn as images through Compose inline content. The AnnotatedString
 * overload marks every occurrence of every key in emojis with an inline-content annotation naming
 * that key. It then maps each key to a placeholder holding an AsyncImage of the emoji asset, and
 * Text swaps each marked range for the matching entry. The other overloads only wrap their String
 * in an AnnotatedString and forward.
 */
package com.sh.baseui.emoji.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.sh.baseui.emoji.emojis

/**
 * Text in which every emoji key (e.g. "[OK]") is drawn as its emoji image. emojiSize defaults to
 * fontSize, or 14.sp when that is unspecified. Entries of inlineContent with an emoji's key replace
 * that emoji's image.
 */
@Composable
fun EmojiText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    emojiSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
) {
    // Recomputed only when text changes. append keeps the spans and annotations text already has,
    // and since it starts the builder at offset 0, indices found in text.text hold in the builder.
    val annotated = remember(text) {
        buildAnnotatedString {
            append(text)
            emojis.forEach { emoji ->
                var index = text.text.indexOf(emoji.key)
                while (index != -1) {
                    // Same tag Compose uses for appendInlineContent, so the key's range becomes a
                    // placeholder filled by the inline content with that key.
                    addStringAnnotation(INLINE_CONTENT_TAG, emoji.key, index, index + emoji.key.length)
                    // The next search starts after the key just found, so matches never overlap:
                    // in "[OK][OK]" the ranges are 0..4 and 4..8.
                    index = text.text.indexOf(emoji.key, index + emoji.key.length)
                }
            }
        }
    }
    // emojiSize wins, then fontSize, then 14.sp; e.g. fontSize 16.sp without emojiSize gives 16.sp
    // emojis.
    val inlineSize = when {
        !emojiSize.isUnspecified -> emojiSize
        !fontSize.isUnspecified -> fontSize
        else -> 14.sp
    }
    val inline = remember(inlineSize, inlineContent) {
        buildMap {
            emojis.forEach { emoji ->
                put(
                    emoji.key,
                    InlineTextContent(Placeholder(inlineSize, inlineSize, PlaceholderVerticalAlign.TextCenter)) {
                        // The image's dp size reuses the number of inlineSize, so 14.sp gives a
                        // 14.dp image inside the 14.sp placeholder.
                        AsyncImage(
                            model = emoji.image,
                            contentDescription = emoji.key,
                            modifier = Modifier.size(inlineSize.value.dp)
                        )
                    }
                )
            }
            // Added last, so a caller entry with an emoji's key replaces the default for that key;
            // entries under other keys are passed to Text as well.
            putAll(inlineContent)
        }
    }
    Text(
        text = annotated,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        lineHeight = lineHeight,
        overflow = overflow,
        maxLines = maxLines,
        inlineContent = inline,
    )
}

/**
 * Plain-string form of the AnnotatedString EmojiText, passing every setting through unchanged.
 */
@Composable
fun EmojiText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    emojiSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
) = EmojiText(AnnotatedString(text), modifier, color, fontSize, emojiSize, lineHeight, maxLines, overflow, inlineContent)

/**
 * A chat message: the plain text form, unlimited lines.
 */
@Composable
fun EmojiText(
    info: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    emojiSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
) = EmojiText(AnnotatedString(info), modifier, color, fontSize, emojiSize, lineHeight)

/**
 * With any other tag Text would not match these annotations to inlineContent, and the keys would
 * show as plain text.
 */
private const val INLINE_CONTENT_TAG = "androidx.compose.foundation.text.inlineContent"
