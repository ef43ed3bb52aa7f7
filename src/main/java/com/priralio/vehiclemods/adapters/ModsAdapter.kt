/*
 * Lists mod items in item_mods rows, each with the Russian title and description, the first asset
 * image and a heart icon that reflects isFavorite. Tapping a row passes the item to IClick.
 * Tapping the heart marks the item favorite in memory and inserts a FavoriteDB copy on the IO
 * scheduler, which FavoriteAdapter later reads back.
 */
package com.priralio.vehiclemods.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.priralio.vehiclemods.R
import com.priralio.vehiclemods.bases.BaseApplication
import com.priralio.vehiclemods.bases.BaseRecyclerViewAdapter
import com.priralio.vehiclemods.databases.FavoriteDB
import com.priralio.vehiclemods.models.ModsModel

import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.item_mods.view.*

class ModsAdapter(val iClick: IClick) :
    BaseRecyclerViewAdapter<ModsModel.ModsModelItem, ModsAdapter.ViewHolder>() {

    var context: Context? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface IClick {
        fun click(item: ModsModel.ModsModelItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mods, parent, false)
        context = parent.context
        return ViewHolder(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val modsModelItem = data[position]

        // Both branches set the icon on every bind, because a reused holder would otherwise keep
        // the previous item's icon.
        if (modsModelItem.isFavorite) {
            holder.itemView.favorite.setImageResource(R.drawable.ic_favorite_on)
        } else {
            holder.itemView.favorite.setImageResource(R.drawable.ic_favorite_off)
        }

        holder.itemView.txtDesc.text = modsModelItem.descRu
        holder.itemView.txtTitle.text = modsModelItem.titleRu
        // Only the first image is shown, so an empty images list throws, and a null context leaves
        // the view with no bitmap.
        holder.itemView.imgAdapter.setImageBitmap(
            context?.assets?.open(
                "images/${modsModelItem.images[0].image}"
            )?.use { BitmapFactory.decodeStream(it) }
        )
        holder.itemView.setOnClickListener {
            iClick.click(modsModelItem)
        }
        // The heart only turns favorites on; tapping an item that is already a favorite calls
        // insert again, because nothing checks isFavorite first.
        holder.itemView.favorite.setOnClickListener {
            // Setting the flag on the model keeps the icon filled when any holder is later rebound
            // to this item.
            modsModelItem.isFavorite = true
            holder.itemView.favorite.setImageResource(R.drawable.ic_favorite_on)
            // Only titleRu and descRu are stored, and images are reduced to their file names,
            // which are the fields FavoriteAdapter reads back.
            BaseApplication.db.favorite()
                .insert(
                    FavoriteDB(
                        0L,
                        modsModelItem.titleRu,
                        modsModelItem.descRu,
                        modsModelItem.file,
                        modsModelItem.images.map { it.image }
                    )
                )
                .subscribeOn(Schedulers.io()).subscribe()
        }
    }

}
