/*
 * Places a draggable box at an offset clamped to the parent minus its own measured size. Before
 * any drag it sits at defaultCorner; afterwards it sits at the saved point, clamped again at every
 * layout.
 */
package com.cyrivio.kuira.dapp

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/** The corner a floating chip starts in. */
enum class FloatingCorner { TopStart, TopEnd }

/**
 * A chip the user drags anywhere inside the parent's [parentWidth] x [parentHeight] pixels; it
 * starts in [defaultCorner]. Its place is kept under [key].
 */
@Composable
fun FloatingChip(
    key: String,
    parentWidth: Int,
    parentHeight: Int,
    defaultCorner: FloatingCorner,
    content: @Composable () -> Unit,
) {
    // Zero until first measured, so the first frame clamps while ignoring the chip's size.
    var size by remember { mutableStateOf(IntSize.Zero) }
    // Null means never dragged; keyed by key so each chip saves its own point.
    var dragged by rememberSaveable(key) { mutableStateOf<List<Float>?>(null) }
    // E.g. a parent of 1080px and a chip of 200px give 880; a chip wider than the parent gives 0,
    // pinning it to the left.
    val maxX = (parentWidth - size.width).coerceAtLeast(0).toFloat()
    val maxY = (parentHeight - size.height).coerceAtLeast(0).toFloat()
    val (x, y) = dragged ?: listOf(if (defaultCorner == FloatingCorner.TopStart) 0f else maxX, 0f)
    Box(
        Modifier
            .offset { IntOffset(x.coerceIn(0f, maxX).toInt(), y.coerceIn(0f, maxY).toInt()) }
            .testTag(key)
            .onSizeChanged { size = it }
            .pointerInput(key, maxX, maxY) {
                // Restarts when maxX or maxY change. Each step adds the drag to the last point and
                // clamps, so TopEnd at 880 dragged by -100px lands at 780.
                detectDragGestures { change, drag ->
                    change.consume()
                    val (cx, cy) = dragged ?: listOf(if (defaultCorner == FloatingCorner.TopStart) 0f else maxX, 0f)
                    dragged = listOf((cx + drag.x).coerceIn(0f, maxX), (cy + drag.y).coerceIn(0f, maxY))
                }
            },
    ) { content() }
}
