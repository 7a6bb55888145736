/*
 * The view factory holder's property setters under their JVM names.
 */
package de.galvanix.tv.ui.jvm

import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.viewinterop.ViewFactoryHolder
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Each setter assigns the holder's property directly and returns nothing; updateBlock receives the
 * held view typed as T.
 */
internal fun <T : View> ViewFactoryHolder<T>.setUpdateBlock(block: (T) -> Unit) { updateBlock = block }
/**
 * releaseBlock likewise receives the held view of type T.
 */
internal fun <T : View> ViewFactoryHolder<T>.setReleaseBlock(block: (T) -> Unit) { releaseBlock = block }
internal fun <T : View> ViewFactoryHolder<T>.setModifier(value: Modifier) { modifier = value }
internal fun <T : View> ViewFactoryHolder<T>.setDensity(value: Density) { density = value }
/**
 * Null is accepted for the lifecycle owner, as for the saved-state registry owner below.
 */
internal fun <T : View> ViewFactoryHolder<T>.setLifecycleOwner(value: LifecycleOwner?) { lifecycleOwner = value }
internal fun <T : View> ViewFactoryHolder<T>.setSavedStateRegistryOwner(value: SavedStateRegistryOwner?) { savedStateRegistryOwner = value }
