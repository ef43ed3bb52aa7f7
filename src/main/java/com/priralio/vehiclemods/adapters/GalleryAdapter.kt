/*
 * Shows each string in data as an image decoded from assets/images/<name>. Decoding runs
 * synchronously on every bind, with no caching between binds.
 */
package com.priralio.vehiclemods.adapters

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.priralio.vehiclemods.R
import com.priralio.vehiclemods.bases.BaseRecyclerViewAdapter
import kotlinx.android.synthetic.main.item_gallery.view.*

class GalleryAdapter(val context: Context) :
    BaseRecyclerViewAdapter<String, GalleryAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The asset stream is closed by use after decoding, and a name with no matching asset
        // makes open throw.
        holder.itemView.image.setImageBitmap(context.assets.open("images/${data[position]}").use { BitmapFactory.decodeStream(it) })
    }

}
