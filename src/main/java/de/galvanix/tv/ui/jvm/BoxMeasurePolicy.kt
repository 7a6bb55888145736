/*
 * Stands for foundation's file-private Box measure policy where code only stores it.
 */
package de.galvanix.tv.ui.jvm

typealias BoxMeasurePolicy = androidx.compose.ui.layout.MeasurePolicy
