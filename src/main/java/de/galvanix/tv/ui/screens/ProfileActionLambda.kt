/*
 * Performs a profile tile's action. Class id 0 selects the profile through choose. Any other value
 * removes the profile, resets all models, starts a background account refresh and shows a removal
 * toast.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.account.Profile
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.ui.Toasts
import de.galvanix.tv.ui.resetAllModels

internal class ProfileActionLambda(
    private val profile: Profile,
    private val classId: Byte
) : Function0<Unit> {
    override fun invoke() {
        when (classId.toInt()) {
            0 -> choose(profile.id)
            else -> {
                Profiles.remove(profile.id)
                resetAllModels()
                AccountRepo.refreshInBackground()
                Toasts.flow.tryEmit("Profil entfernt")
            }
        }
    }
}
