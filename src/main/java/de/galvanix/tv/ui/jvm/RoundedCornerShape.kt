/*
 * RoundedCornerShape() without arguments, as the switch code calls it: the call
 * lost its 50 percent corner, the circle shape.
 */
@file:JvmName("RoundedCornerShapeDefaultKt")

package de.galvanix.tv.ui.jvm

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape

fun RoundedCornerShape(): RoundedCornerShape = CircleShape
