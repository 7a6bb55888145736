/*
 * Renders one vote button inside a composable lambda called with a composer and a changed-flags
 * Int. classId 0 shows a thumb-up icon with the like count; any other id shows a thumb-down icon
 * with the dislike count. Each branch skips its group when the composer reports nothing to
 * execute. The click handler is created once and kept in the composer's remembered slot.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.ScreenComposables
import de.galvanix.tv.account.Votes
import de.galvanix.tv.ui.components.TvIconButton
import de.galvanix.tv.ui.theme.SettingsRowAction
import de.galvanix.tv.ui.jvm.Formats
import de.galvanix.tv.ui.jvm.ControlIcons
import de.galvanix.tv.ui.jvm.shouldExecute

/**
 * Like (classId 0) and dislike buttons; [classId] selects which one is shown.
 */
class VoteCountButton(
    @JvmField val votes: Votes,
    @JvmField val classId: Byte
) : (Any?, Any?, Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?) {
        if (classId.toInt() != 0) {
            val gapComposer = obj2 as GapComposer
            val iIntValue = obj3 as Int
            // The first argument is bit 0 of the flags. The second is false only when bits 0x11
            // equal 16: flags 16 give false, while 17 or 0 give true.
            if (gapComposer.shouldExecute(iIntValue and 1, (iIntValue and 0x11) != 16)) {
                val imageVector = ControlIcons.getThumbDown()
                val strCount = Formats.count(votes.dislikes)
                // The handler captures no changing input, so it is built only when the slot is
                // still Composer.Empty, on first composition.
                var objRememberedValue: Any? = gapComposer.rememberedValue()
                if (objRememberedValue === Composer.Empty) {
                    objRememberedValue = SettingsRowAction(3)
                    gapComposer.updateRememberedValue(objRememberedValue)
                }
                // The label is the dislike count formatted through Formats.count.
                TvIconButton(imageVector, strCount, null, false, null, objRememberedValue as () -> Unit, gapComposer, 1572864, 60)
            } else {
                gapComposer.skipToGroupEnd()
            }
            return
        }
        val gapComposer2 = obj2 as GapComposer
        val iIntValue2 = obj3 as Int
        if (gapComposer2.shouldExecute(iIntValue2 and 1, (iIntValue2 and 0x11) != 16)) {
            val imageVector2 = ScreenComposables.getThumbUp()
            // The label is the like count formatted through Formats.count, as in the dislike branch.
            val strCount2 = Formats.count(votes.likes)
            var objRememberedValue2: Any? = gapComposer2.rememberedValue()
            if (objRememberedValue2 === Composer.Empty) {
                objRememberedValue2 = SettingsRowAction(4)
                gapComposer2.updateRememberedValue(objRememberedValue2)
            }
            TvIconButton(imageVector2, strCount2, null, false, null, objRememberedValue2 as () -> Unit, gapComposer2, 1572864, 60)
        } else {
            gapComposer2.skipToGroupEnd()
        }
    }
}
