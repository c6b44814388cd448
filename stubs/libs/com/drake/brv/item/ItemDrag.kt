// Stand-in for BRV (com.drake.brv) ItemDrag: a small stand-in because BRV is not served by any registry here.
package com.drake.brv.item

/** A model that may be dragged; the value is ItemTouchHelper direction flags (UP, DOWN, LEFT, RIGHT). */
interface ItemDrag {
    var itemOrientationDrag: Int
}
