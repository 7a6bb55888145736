/*
 * Renders one comment list item whose content depends on classId. Both branches show a circular
 * progress indicator in the palette accent colour while loading is true. Otherwise they show a
 * TvButton whose click handler is a remembered LoadCommentsAction, built from the shared
 * loading, loaded, commentsPage and hasMore states, the scope and the ref. Because the handler
 * shares those states, a change to loading made through them switches this item to the indicator
 * on the next recomposition.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import de.galvanix.tv.ui.jvm.ProgressIndicatorKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.ui.components.TvComponents
import de.galvanix.tv.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute

// Comment list item: a progress indicator while loading, otherwise a button that loads
// the first comments (classId 0) or further comments (any other classId).
@Suppress("EXPOSED_PARAMETER_TYPE")
class LoadCommentsItem(
    val palette: Palette,
    val loading: MutableState<Boolean>,
    val loaded: MutableState<Boolean>,
    val scope: CoroutineScope,
    val commentsPage: MutableState<*>,
    val ref: VideoRef,
    val hasMore: MutableState<Boolean>,
    val classId: Byte
) : Function3<LazyItemScopeImpl, GapComposer, Int, Unit> {

    override fun invoke(p1: LazyItemScopeImpl, p2: GapComposer, p3: Int) {
        val composer = p2
        val param3 = p3
        when (classId.toInt()) {
            0 -> {
                // The body is skipped only when the composer allows skipping. The second argument
                // is true unless the change bits masked with 17 equal 16: p3 = 16 gives 16 and 17
                // = 16, so it is false, while p3 = 17 gives 17, so it is true.
                if (composer.shouldExecute(param3 and 1, param3 and 17 != 16)) {
                    // Reading loading.value here subscribes this item to that state, so any change
                    // to loading recomposes it and swaps the indicator and the button.
                    if (loading.value) {
                        composer.startReplaceGroup(-1786002406)
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                            null, palette.accent, 0.0f, 0L, 0, 0.0f, composer, 0, 61
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1786000322)
                        // The six checks are joined with or rather than ||, so every changed call
                        // runs each time. Each call records its argument in the composer, and
                        // skipping one would shift what later compositions compare against.
                        val changed = composer.changed(loading)
                            .or(composer.changed(loaded))
                            .or(composer.changedInstance(scope))
                            .or(composer.changed(commentsPage))
                            .or(composer.changedInstance(ref))
                            .or(composer.changed(hasMore))
                        var rememberedValue = composer.rememberedValue()
                        // The click handler is rebuilt only when a captured value changed or
                        // nothing has been remembered yet, so otherwise TvButton receives the same
                        // instance across recompositions.
                        if (changed || rememberedValue === Composer.Empty) {
                            // Selector 1 is passed here, while the other branch passes 0.
                            val newValue = LoadCommentsAction(
                                scope, loading, loaded, ref, commentsPage, hasMore, 1
                            )
                            composer.updateRememberedValue(newValue)
                            rememberedValue = newValue
                        }
                        TvComponents.TvButton(
                            "Kommentare laden", null, null, false, false, null,
                            rememberedValue as () -> Unit, composer, 6, 126
                        )
                        composer.end(false)
                    }
                } else {
                    // When the body is not executed, the composer jumps past this group and keeps
                    // the content it emitted before.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(param3 and 1, param3 and 17 != 16)) {
                    if (loading.value) {
                        composer.startReplaceGroup(-497688458)
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                            null, palette.accent, 0.0f, 0L, 0, 0.0f, composer, 0, 61
                        )
                    } else {
                        composer.startReplaceGroup(-497686884)
                        val changed = composer.changed(loading)
                            .or(composer.changed(loaded))
                            .or(composer.changedInstance(scope))
                            .or(composer.changed(commentsPage))
                            .or(composer.changedInstance(ref))
                            .or(composer.changed(hasMore))
                        var rememberedValue = composer.rememberedValue()
                        if (changed || rememberedValue === Composer.Empty) {
                            val newValue = LoadCommentsAction(
                                scope, loading, loaded, ref, commentsPage, hasMore, 0
                            )
                            composer.updateRememberedValue(newValue)
                            rememberedValue = newValue
                        }
                        TvComponents.TvButton(
                            "Weitere Kommentare", null, null, false, false, null,
                            rememberedValue as () -> Unit, composer, 6, 126
                        )
                    }
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
