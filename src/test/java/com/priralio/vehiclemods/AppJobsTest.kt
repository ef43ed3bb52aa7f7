package com.priralio.vehiclemods

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.priralio.vehiclemods.bases.BaseApplication
import com.priralio.vehiclemods.models.ModsModel
import com.priralio.vehiclemods.ui.MainActivity
import com.priralio.vehiclemods.ui.fragments.FavoriteFragment
import com.priralio.vehiclemods.ui.fragments.ModsFragment
import com.priralio.vehiclemods.ui.fragments.OpenModsFragment
import com.rd.PageIndicatorView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppJobsTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val mods = Gson().fromJson(activity.assets.open("mods.json").reader(), ModsModel::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            idle()
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    private fun screen(): Fragment {
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.navHost)!!.childFragmentManager.fragments.last()
    }

    private fun rows(): List<View> {
        val list = screen().requireView().findViewById<RecyclerView>(R.id.recView)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.heart() = shadowOf(findViewById<ImageView>(R.id.favorite).drawable).createdFromResId

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun stored() = BaseApplication.db.favorite().getAll().blockingFirst()

    private fun openFavorites() {
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.favoriteFragment
    }

    @Test
    fun start() {
        assertTrue(screen() is ModsFragment)
        assertEquals(emptyList<Any>(), stored())
        openFavorites()
        assertTrue(screen() is FavoriteFragment)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun catalogueShowsEveryModWithHeartOff() {
        val rows = rows()
        assertEquals(mods.size, rows.size)
        mods.forEachIndexed { i, mod ->
            assertEquals(mod.titleRu, rows[i].text(R.id.txtTitle))
            assertEquals(mod.descRu, rows[i].text(R.id.txtDesc))
            assertEquals(R.drawable.ic_favorite_off, rows[i].heart())
            val image = (rows[i].findViewById<ImageView>(R.id.imgAdapter).drawable as BitmapDrawable).bitmap
            assertTrue(image.sameAs(BitmapFactory.decodeStream(activity.assets.open("images/${mod.images[0].image}"))))
        }
    }
}
