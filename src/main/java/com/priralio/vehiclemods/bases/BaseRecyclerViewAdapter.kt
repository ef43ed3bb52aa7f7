/*
 * Keeps an adapter's items in one mutable list and tells the RecyclerView about changes, either by
 * diffing a whole new list or by single insert and remove notifications.
 */
package com.priralio.vehiclemods.bases

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {

    internal var data = mutableListOf<T>()

    override fun getItemCount() = data.size

    fun getData() = data

    fun setData(data: List<T>) {
        // The diff has to run before the list is cleared, because the old contents are what it
        // compares against.
        val result = DiffUtil.calculateDiff(BaseDiffCallback(data, this.data))
        this.data.clear()
        this.data.addAll(data)
        result.dispatchUpdatesTo(this)
    }

    fun addData(data: T) {
        this.data.add(data)
        notifyItemInserted(this.data.size - 1)
    }

    fun removeItem(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows from the removed index onward so that their positions are refreshed.
        notifyItemRangeChanged(position, itemCount)
    }
}
