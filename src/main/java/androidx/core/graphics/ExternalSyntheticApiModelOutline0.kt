/*
 * Top-level helpers that each create one platform object or make one platform call, passing their
 * arguments through unchanged; two functions have empty bodies.
 */
package androidx.core.graphics

import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.res.AssetManager
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.io.File
import java.io.FileDescriptor

fun doNothing() {}

fun doNothingOther() {}

fun createJobWorkItem(intent: Intent) =
    JobWorkItem(intent)

fun createShortcutInfoBuilder(context: Context, id: String) =
    ShortcutInfo.Builder(context, id)

/**
 * The three Typeface builder helpers differ only in their source: an asset path in a manager, a
 * file, or a file descriptor.
 */
fun createTypefaceBuilderFromAssets(manager: AssetManager, path: String) =
    Typeface.Builder(manager, path)

fun createTypefaceBuilderFromFile(file: File) =
    Typeface.Builder(file)

fun createTypefaceBuilderFromFileDescriptor(descriptor: FileDescriptor) =
    Typeface.Builder(descriptor)

/**
 * Forwards to the View method that records styleable attribute data on the given layout.
 */
fun saveStyleableAttributeData(instance: CoordinatorLayout, context: Context, styleable: IntArray, attrs: AttributeSet?, array: TypedArray, defStyleAttr: Int, defStyleRes: Int) =
    instance.saveAttributeDataForStyleable(context, styleable, attrs, array, defStyleAttr, defStyleRes)
