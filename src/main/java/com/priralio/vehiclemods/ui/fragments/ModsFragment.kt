/*
 * Lists the mods bundled with the app. When the view is created, it reads the mods.json asset,
 * parses it with Gson into a ModsModel and gives it to the adapter. Tapping a mod navigates to the
 * detail screen, with the item in the arguments under "MODEL".
 */
package com.priralio.vehiclemods.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.priralio.vehiclemods.R
import com.priralio.vehiclemods.adapters.ModsAdapter
import com.priralio.vehiclemods.bases.BaseFragment
import com.priralio.vehiclemods.models.ModsModel
import com.google.gson.Gson

class ModsFragment : BaseFragment() {

    var adapter: ModsAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ModsAdapter(object : ModsAdapter.IClick {
            override fun click(item: ModsModel.ModsModelItem) {
                val bundle = Bundle().apply { putSerializable("MODEL", item) }
                findNavController().navigate(R.id.openModsFragment, bundle)
            }

        })
        view.findViewById<RecyclerView>(R.id.recView).adapter = adapter

        // The asset is read and parsed again each time the view is created.
        val reader = resources.assets.open("mods.json").bufferedReader()
        // use closes the reader once Gson finishes, including when parsing throws.
        val list = reader.use { Gson().fromJson(it, ModsModel::class.java) }
        adapter?.setData(list)

    }

}
