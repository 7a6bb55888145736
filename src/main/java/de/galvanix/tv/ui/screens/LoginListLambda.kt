/*
 * Fills a lazy list with one item per stored profile, followed by the add-account tile and a
 * footer. The profile list is read from state each time the list is built, so the items follow its
 * current value.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.account.Profile

internal class LoginListLambda(
    private val state: MutableState<List<Profile>>,
    private val requester: FocusRequester,
    private val queue: MutableState<Any?>,
    private val user: MutableState<Any?>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val profiles = state.value
        // Profile ids serve as item keys, so they must be unique within the list.
        scope.items(profiles, key = { it.id }) { profile ->
            ProfileItem(profile, requester, queue, user)
        }
        // Class id 0 selects the add-account tile branch.
        scope.item(content = AddProfileLambda(requester, state, 0))
        scope.item { ProfileListFooter(queue, state) }
    }
}
