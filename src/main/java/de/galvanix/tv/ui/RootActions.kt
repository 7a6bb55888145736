/*
 * Names under which the screens refer to the root actions.
 */
package de.galvanix.tv.ui

typealias MainActivityRootActions = MainActivity.Root.Actions
typealias Actions = MainActivity.Root.Actions
