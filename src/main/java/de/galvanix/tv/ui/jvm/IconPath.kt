/*
 * Records an icon's vector path through compose's PathBuilder; the icon code reads the recorded
 * nodes.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/**
 * Each Builder owns one PathBuilder that records commands in call order, so the order of calls is
 * the order in which the path is drawn.
 */
object IconPath {
    class Builder(kind: Int) {
        constructor(kind: Byte) : this(kind.toInt())

        private val path = PathBuilder()
        /**
         * The recorded list is read on each access, so a read taken before the last command lacks
         * the later ones.
         */
        val nodes: List<PathNode> get() = path.nodes

        fun close() { path.close() }
        fun moveTo(x: Float, y: Float) { path.moveTo(x, y) }
        fun lineTo(x: Float, y: Float) { path.lineTo(x, y) }
        /**
         * Relative commands measure from the current point: after moveTo(2f, 3f),
         * lineToRelative(4f, 0f) ends at (6, 3).
         */
        fun lineToRelative(dx: Float, dy: Float) { path.lineToRelative(dx, dy) }
        fun horizontalLineToRelative(dx: Float) { path.horizontalLineToRelative(dx) }
        fun verticalLineTo(y: Float) { path.verticalLineTo(y) }
        fun verticalLineToRelative(dy: Float) { path.verticalLineToRelative(dy) }
        fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) { path.curveTo(x1, y1, x2, y2, x3, y3) }
        fun curveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) { path.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3) }
        /**
         * The first control point is the previous curve's second control point mirrored around the
         * current point, so only the second control point and the end are given.
         */
        fun reflectiveCurveTo(x1: Float, y1: Float, x2: Float, y2: Float) { path.reflectiveCurveTo(x1, y1, x2, y2) }
        fun reflectiveCurveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float) { path.reflectiveCurveToRelative(dx1, dy1, dx2, dy2) }
    }
}
