// Stand-in for BRV (com.drake.brv) DefaultItemTouchCallback: a small stand-in because BRV is not served by any
// registry here. Long-press drag of ItemDrag models; the move is applied to the adapter's models at once and
// onDrag is called when the finger is lifted.
package com.drake.brv.listener

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemDrag

open class DefaultItemTouchCallback : ItemTouchHelper.Callback() {
    private var source: BindingAdapter.BindingViewHolder? = null
    private var target: BindingAdapter.BindingViewHolder? = null

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val model = (viewHolder as? BindingAdapter.BindingViewHolder)?.getModelOrNull<Any>()
        return makeMovementFlags((model as? ItemDrag)?.itemOrientationDrag ?: 0, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val adapter = recyclerView.adapter as? BindingAdapter ?: return false
        if (source !is BindingAdapter.BindingViewHolder || target !is BindingAdapter.BindingViewHolder) return false
        if (target.getModelOrNull<Any>() !is ItemDrag) return false
        @Suppress("UNCHECKED_CAST")
        val list = adapter.models as? MutableList<Any?> ?: return false
        list.add(target.modelPosition, list.removeAt(source.modelPosition))
        adapter.notifyItemMoved(source.layoutPosition, target.layoutPosition)
        this.source = source
        this.target = target
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val s = source
        val t = target
        source = null
        target = null
        if (s != null && t != null) onDrag(s, t)
    }

    /** Called once a drag that moved an item ends (finger lifted). */
    open fun onDrag(source: BindingAdapter.BindingViewHolder, target: BindingAdapter.BindingViewHolder) {}
}
