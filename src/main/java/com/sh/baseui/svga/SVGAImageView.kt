/*
 * Shows an SVGA animation in Compose by hosting an `SVGAImageView`, with the animation loaded from
 * assets or from a URL. The asset and URL composables only wrap their argument in an
 * `SVGAImageSource` and delegate to `SVGAImage`. `SVGAImage` parses once per source key inside
 * `produceState`, turning the parser's callbacks into a suspended result. The `AndroidView` update
 * block then installs the parsed entity as a drawable and starts it, using the view's tag to avoid
 * restarting on recomposition.
 */
package com.sh.baseui.svga

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.net.URL
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

@Composable
fun SVGAImageViewFromAssert(
    assertName:String,
    modifier: Modifier = Modifier,
    onLoadSuccess: ((SVGAVideoEntity) -> Unit)? = null,
    onLoadError : (() -> Unit)?=null,
    onPlay: ((List<File>) -> Unit)? = null,
    playOnce:Boolean = false,
){
    SVGAImage(
        image = SVGAImageSource.FromAssert(assertName),
        modifier = modifier,
        onLoadSuccess = onLoadSuccess,
        onLoadError = onLoadError,
        onPlay = onPlay,
        playOnce = playOnce
    )
}

@Composable
fun SVGAImageViewFromUrl(
    url:String,
    modifier: Modifier = Modifier,
    onLoadSuccess: ((SVGAVideoEntity) -> Unit)? = null,
    onLoadError : (() -> Unit)?=null,
    onPlay: ((List<File>) -> Unit)? = null,
    playOnce:Boolean = false,
) {
    // A fresh `URL` is built on each recomposition, but loading is keyed on the URL's text, so
    // this does not trigger a reload.
    SVGAImage(
        image = SVGAImageSource.FromUrl(URL(url)),
        modifier = modifier,
        onLoadSuccess = onLoadSuccess,
        onLoadError = onLoadError,
        onPlay = onPlay,
        playOnce = playOnce
    )
}

@Composable
fun SVGAImage(
    image: SVGAImageSource,
    modifier: Modifier = Modifier,
    onLoadSuccess: ((SVGAVideoEntity) -> Unit)? = null,
    onLoadError : (() -> Unit)?=null,
    onPlay: ((List<File>) -> Unit)? = null,
    playOnce: Boolean = false
) {
    val context = LocalContext.current
    // These keep the parser callbacks calling the newest lambdas without restarting the load when
    // only the callbacks change.
    val currentOnLoadSuccess by rememberUpdatedState(onLoadSuccess)
    val currentOnLoadError by rememberUpdatedState(onLoadError)
    val currentOnPlay by rememberUpdatedState(onPlay)

    // The prefix keeps an asset and a URL with the same text apart, for example "assert:a.svga"
    // versus "url:…". Changing the key cancels the running load and starts a new one.
    val key = when (image) {
        is SVGAImageSource.FromAssert -> "assert:${image.assertName}"
        is SVGAImageSource.FromUrl -> "url:${image.url}"
    }
    val videoItem by produceState<SVGAVideoEntity?>(initialValue = null, key1 = key) {
        value = suspendCancellableCoroutine { continuation ->
            val parser = SVGAParser(context)

            val callBack =object : SVGAParser.ParseCompletion{
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    currentOnLoadSuccess?.invoke(videoItem)
                    // The check skips resuming if the coroutine was already cancelled or resumed,
                    // so a late answer is dropped.
                    if (continuation.isActive) {
                        continuation.resume(videoItem)
                    }
                }

                override fun onError() {
                    currentOnLoadError?.invoke()
                    // A failure yields null, which the update block ignores, so the view keeps
                    // whatever it last showed.
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
            }

            val playCallback = object : SVGAParser.PlayCallback{
                override fun onPlay(file: List<File>) {
                    currentOnPlay?.invoke(file)
                }
            }

            when (image) {
                is SVGAImageSource.FromAssert ->
                    parser.decodeFromAssets(image.assertName, callBack, playCallback)

                is SVGAImageSource.FromUrl ->
                    parser.decodeFromURL(image.url, callBack, playCallback)
            }
        }
    }

    AndroidView(
        factory = { ctx ->
            SVGAImageView(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // This is read only when the view is created, so a later change to `playOnce` does
                // not affect an existing view. `Clear` blanks the view after its single loop.
                if (playOnce) {
                    loops = 1
                    fillMode = SVGAImageView.FillMode.Clear
                }
            }
        },
        modifier = modifier,
        update = { imageView ->
            videoItem?.let { item ->
                if (imageView.tag != item) {
                    // The tag is set before starting, so a recomposition that carries the same
                    // entity skips the restart.
                    imageView.tag = item
                    imageView.setImageDrawable(SVGADrawable(item))
                    imageView.startAnimation()
                }
            }
        }
    )
}

/**
 * The check is case-sensitive: "a.SVGA" returns false.
 */
fun String.isSVGAImage() = endsWith(".svga")
