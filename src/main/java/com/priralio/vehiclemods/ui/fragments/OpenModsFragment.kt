/*
 * Shows one mod's detail screen and puts the mod into the Minecraft trial app. The mod arrives in
 * the arguments under "MODEL". Its images fill a ViewPager2 gallery whose page changes move the
 * page indicator, and titleRu and descRu fill the text views. Download starts a two-second timer
 * that swaps in the Install button; the timer is tracked in a CompositeDisposable cleared with the
 * view. Install then works only if the game package is present and otherwise sends the user to the
 * store.
 */
package com.priralio.vehiclemods.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.priralio.vehiclemods.R
import com.priralio.vehiclemods.adapters.GalleryAdapter
import com.priralio.vehiclemods.bases.BaseFragment
import com.priralio.vehiclemods.models.ModsModel
import com.priralio.vehiclemods.utils.unzip
import com.google.android.material.button.MaterialButton
import com.rd.PageIndicatorView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.InputStream
import java.util.concurrent.TimeUnit

class OpenModsFragment : BaseFragment() {

    private val packageNameMinecraft = "com.mojang.minecrafttrialpe"
    private val packageNameMinecraftGamesFolder = "com.mojang.trial"
    // The download delays still pending; they are dropped with the view.
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_open_mods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the argument is missing or of another type, so every navigation here
        // must put a ModsModelItem under "MODEL".
        val item = arguments?.getSerializable("MODEL") as ModsModel.ModsModelItem

        view.findViewById<ViewPager2>(R.id.pagerGallery).adapter =
            GalleryAdapter(requireContext()).apply {
                setData(item.images.map {
                    it.image
                })
            }


        view.findViewById<PageIndicatorView>(R.id.pageIndicator).count =
            item.images.size

        view.findViewById<ViewPager2>(R.id.pagerGallery).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Keeps the indicator in step with the gallery; for example, swiping to the third
            // image selects position 2.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                view.findViewById<PageIndicatorView>(R.id.pageIndicator).setSelection(position)
            }
        })


        view.findViewById<TextView>(R.id.txtTitle).text = item.titleRu
        view.findViewById<TextView>(R.id.txtDesc).text = item.descRu

        view.findViewById<MaterialButton>(R.id.download).setOnClickListener {

            // The label changes at once, while the timer below only delays the switch to Install.
            view.findViewById<MaterialButton>(R.id.download).text = getString(R.string.downloading)

            // Each tap adds another timer, and any still pending are cleared in onDestroyView.
            disposables.add(Observable.timer(2, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.findViewById<MaterialButton>(R.id.download).visibility = View.GONE
                    view.findViewById<MaterialButton>(R.id.install).visibility = View.VISIBLE
                }))

        }
        // Copies the bundled pack or world out of the assets, unpacks it into the game folder and starts the game
        view.findViewById<MaterialButton>(R.id.install).setOnClickListener {

            if (isPackageInstalled(packageNameMinecraft, requireContext().packageManager)) {
                // These are set in one of the two branches below; a file name containing neither
                // "mcpack" nor "mcworld" leaves them unset, and the read at writeBytes then throws
                // UninitializedPropertyAccessException.
                lateinit var fileTo:File
                lateinit var modStream:InputStream
                lateinit var fileZip:File
                // This is a substring match, checked in order: "castle.mcworld" takes the second
                // branch, and a name containing both strings takes the first.
                if (item.file.contains("mcpack")) {
                    fileTo = File(
                        Environment.getExternalStorageDirectory().absolutePath +
                                "/games/${packageNameMinecraftGamesFolder}/behavior_packs/${item.file}"
                    )
                    modStream = resources.assets.open("mcpack/${item.file}")
                    // The internal copy has a fixed name per kind, so each install overwrites the
                    // previous copy of that kind.
                    fileZip = File(requireContext().filesDir, "mcpack")
                } else if (item.file.contains("mcworld")) {
                    fileTo = File(
                        Environment.getExternalStorageDirectory().absolutePath +
                                "/games/${packageNameMinecraftGamesFolder}/minecraftWorlds/${item.file}"
                    )
                    modStream = resources.assets.open("mcworld/${item.file}")
                    fileZip = File(requireContext().filesDir, "mcworld")

                }

                // The whole asset is read into memory before being written out.
                fileZip.writeBytes(modStream.use { it.readBytes() })
                unzip(fileZip, fileTo)

                val intent = context?.packageManager?.getLaunchIntentForPackage(packageNameMinecraft)
                context?.startActivity(intent)
            } else {
                // The market: scheme opens the store app; when nothing handles it, the
                // ActivityNotFoundException falls back to the web page.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "market://details?id=$packageNameMinecraft"
                            )
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=$packageNameMinecraft"
                            )
                        )
                    )
                }
            }

        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun isPackageInstalled(
        packageName: String,
        packageManager: PackageManager
    ): Boolean {
        return try {
            // The flags value 0 asks for no extra details; only whether the lookup throws
            // NameNotFoundException matters.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

}
