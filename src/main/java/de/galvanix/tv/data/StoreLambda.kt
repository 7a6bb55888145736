package de.galvanix.tv.data

/** The name the item-grid code gives SimpleLambda (its id 22 is the full-line grid span). */
typealias StoreLambda = SimpleLambda
