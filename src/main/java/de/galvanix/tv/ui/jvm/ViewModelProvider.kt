/*
 * Stands for the lifecycle facade through which the activity lambda reads the
 * saved-state handles view model.
 */
package de.galvanix.tv.ui.jvm

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM

fun ViewModelProvider.Companion.getSavedStateHandlesVM(owner: ViewModelStoreOwner): Any = owner.savedStateHandlesVM
