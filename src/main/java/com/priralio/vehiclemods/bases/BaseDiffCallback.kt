/*
 * Compares an old and a new list for DiffUtil, pairing items by index and treating a pair as
 * unchanged when the two are equal.
 */
package com.priralio.vehiclemods.bases

import androidx.recyclerview.widget.DiffUtil

class BaseDiffCallback<T>(var dataNew: List<T>, var dataOld: List<T>) : DiffUtil.Callback() {
    override fun getOldListSize() = dataOld.size

    override fun getNewListSize() = dataNew.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        dataOld[oldItemPosition] == dataNew[newItemPosition]

    /**
     * Because identity is the index, an inserted item shows up as changes to later rows rather
     * than as a move.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItemPosition == newItemPosition
}
