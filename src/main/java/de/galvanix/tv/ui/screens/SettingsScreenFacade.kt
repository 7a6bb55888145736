/*
 * The settings rows' facade as the code calls it: SettingsScreenKt.ValueRow(label, value,
 * focus, onClick, composer, changed, defaults) and ToggleRow(label, on, onClick, composer, changed).
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.jvm.uncheckedCast

object SettingsScreenKt {
    @JvmStatic fun ValueRow(label: String, value: String, focus: FocusRequester?, onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int) =
        composer.runComposable { de.galvanix.tv.ui.screens.ValueRow(label, value, focus, uncheckedCast(onClick)) }

    @JvmStatic fun ToggleRow(label: String, on: Boolean, onClick: Function0<*>, composer: Composer, changed: Int) =
        composer.runComposable { de.galvanix.tv.ui.screens.ToggleRow(label, on, uncheckedCast(onClick)) }
}

/** ValueRow as the item lambdas call it, with the composer and their flags. */
fun ValueRow(label: String, value: String, focus: FocusRequester?, onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int) =
    SettingsScreenKt.ValueRow(label, value, focus, onClick, composer, changed, defaults)
