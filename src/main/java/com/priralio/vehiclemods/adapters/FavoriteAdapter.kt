/*
 * Shows stored favorite rows in the item_mods layout. Each row gets a filled heart, a title, a
 * description and its first asset image. Tapping the row rebuilds a ModsModelItem and passes it to
 * IClick. Tapping the heart deletes the row on the IO scheduler and drops it from the list.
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

class FavoriteAdapter(val iClick: IClick) : BaseRecyclerViewAdapter<FavoriteDB, FavoriteAdapter.ViewHolder>() {

    // Captured from the parent in onCreateViewHolder, which RecyclerView calls before any bind,
    // and used only to reach the assets for images.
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

    // The Disposable returned by subscribe is discarded, so the lint warning about an ignored
    // result is silenced.
    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val favoriteDB = data[position]
        holder.itemView.favorite.setImageResource(R.drawable.ic_favorite_on)
        holder.itemView.txtDesc.text = favoriteDB.desc
        holder.itemView.txtTitle.text = favoriteDB.title
        // Only images[0] is shown, so an empty images list throws here, and a null context leaves
        // the view with no bitmap.
        holder.itemView.imgAdapter.setImageBitmap(context?.assets?.open("images/${favoriteDB.images[0]}")?.use { BitmapFactory.decodeStream(it) })
        holder.itemView.setOnClickListener {
            // FavoriteDB keeps one desc and one title, so each fills two constructor arguments,
            // and the stored image names are wrapped back into Image objects.
            iClick.click(ModsModel.ModsModelItem(
                favoriteDB.desc,
                favoriteDB.desc,
                favoriteDB.file,
                favoriteDB.images.map { ModsModel.ModsModelItem.Image(it) },
                favoriteDB.title,
                favoriteDB.title
            ))
        }
        holder.itemView.favorite.setOnClickListener {
            BaseApplication.db.favorite().delete(favoriteDB)
                .subscribeOn(Schedulers.io())
                .subscribe()
            // Removes the entry at the position captured when this row was bound, without waiting
            // for the delete to finish.
            removeItem(position)
        }
    }
}
