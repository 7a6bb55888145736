package de.galvanix.tv.data

/** Writes each new state of the store to disk. */
val saveOnChange: suspend (AppData) -> Unit = { data -> Store.save(data) }
