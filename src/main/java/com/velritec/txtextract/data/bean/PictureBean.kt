/*
 * Per-picture list state: the source uri plus mutable rotation, loading, selection, crop points
 * and result uri, with drag allowed in all four directions through ItemDrag.
 */
package com.velritec.txtextract.data.bean

import android.graphics.Point
import android.net.Uri
import androidx.recyclerview.widget.ItemTouchHelper

import com.drake.brv.item.ItemDrag

import kotlin.Pair

data class PictureBean (
    val uri: Uri,
    var rotation: Int = 0,
    var isLoading: Boolean = false,
    var resultUri: Uri? = null,
    var isSelected: Boolean = false,
    var cropPoints: List<Point>? = null,
    var ratioPoints: List<Pair<Double, Double>>? = null,
    val exampleType: Int = -1,
    override var itemOrientationDrag: Int = (ItemTouchHelper.UP or
            ItemTouchHelper.DOWN
            or ItemTouchHelper.LEFT
            or ItemTouchHelper.RIGHT)
) : ItemDrag
