/*
 * Shows the favorite mods stored in the app database as a list and opens the detail screen for a
 * tapped mod. When the view is created, the adapter is attached and the table query is subscribed
 * on an IO thread. Results arrive on the main thread, and each emission is handed to the adapter
 * with setData. The subscription sits in a CompositeDisposable that is cleared when the view goes
 * away, so no late result reaches a destroyed list.
 */
package com.priralio.vehiclemods.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.priralio.vehiclemods.R
import com.priralio.vehiclemods.adapters.FavoriteAdapter
import com.priralio.vehiclemods.bases.BaseApplication
import com.priralio.vehiclemods.bases.BaseFragment
import com.priralio.vehiclemods.models.ModsModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FavoriteFragment : BaseFragment() {

    var adapter:FavoriteAdapter?=null
    // The table subscription, dropped with the view.
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_favorite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = FavoriteAdapter(object : FavoriteAdapter.IClick {
            override fun click(item: ModsModel.ModsModelItem) {
                // The item travels under the key "MODEL", which OpenModsFragment reads back with
                // getSerializable.
                val bundle = Bundle().apply { putSerializable("MODEL", item) }
                findNavController().navigate(R.id.openModsFragment,bundle)

            }
        })
        view.findViewById<RecyclerView>(R.id.recView).adapter = adapter

       disposables.add(BaseApplication.db.favorite().getAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
           .subscribe {

               adapter?.setData(it)
           })
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the container usable, since the fragment can outlive its
        // view and a recreated view adds a new subscription.
        disposables.clear()
        super.onDestroyView()
    }

}
