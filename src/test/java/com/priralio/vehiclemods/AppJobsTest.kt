/*
 * Drives the real MainActivity under Robolectric and checks the app end to end: catalogue rows
 * against the bundled mods.json, hearts writing to and deleting from the favourite table, the mod
 * page and its gallery dots, the timed download and the install flow. JUnit makes a new instance
 * per test, so the field initialisers build a fresh activity each time. Tests act through views,
 * then read back through views or BaseApplication.db. The helpers screen, rows and await all call
 * idle first, so queued navigation and callbacks on the main looper run before any read.
 */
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
import com.priralio.vehiclemods.databases.FavoriteDB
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
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppJobsTest {

    /**
     * setup() takes the activity through create, start and resume, so the nav host and its first
     * fragment exist before a test body runs.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Parsed from the app's own assets, so expectations follow whatever mods.json holds; ModsModel
     * is sized and indexed like a list below.
     */
    private val mods = Gson().fromJson(activity.assets.open("mods.json").reader(), ModsModel::class.java)

    /**
     * Package name that the install tests register, and expect in the launch and store intents.
     */
    private val game = "com.mojang.minecrafttrialpe"

    /**
     * Runs the main-looper tasks that fall due within the next 100 ms of fake clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Polls in real time, not only by idling, so work that finishes off the main looper has time
     * to post its result; gives up after 5 seconds.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            idle()
            if (condition()) return
            // Checked after the condition, so a condition that turns true just at the deadline
            // still passes.
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /**
     * The shown destination is the last child fragment of the fragment in navHost; the !! fails
     * the test if navHost is missing.
     */
    private fun screen(): Fragment {
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.navHost)!!.childFragmentManager.fragments.last()
    }

    /**
     * Only items with a bound view holder are kept, so counts match the adapter only while every
     * row fits on screen.
     */
    private fun rows(): List<View> {
        val list = screen().requireView().findViewById<RecyclerView>(R.id.recView)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    private fun View.tapHeart() = findViewById<View>(R.id.favorite).performClick()

    /**
     * Asserts that the tap navigated before it hands back the page's root view.
     */
    private fun openMod(row: Int): View {
        rows()[row].performClick()
        assertTrue(screen() is OpenModsFragment)
        return screen().requireView()
    }

    /**
     * Hearts rows 0 and 1 of whichever list is shown, then waits until the table holds exactly two
     * records.
     */
    private fun addTwoFavorites() {
        rows()[0].tapHeart()
        rows()[1].tapHeart()
        await { stored().size == 2 }
    }

    /**
     * Registers the component and its filter with the shadow package manager, so matching intents
     * resolve to it.
     */
    private fun addActivity(name: ComponentName, filter: IntentFilter) {
        shadowOf(activity.packageManager).addActivityIfNotPresent(name)
        shadowOf(activity.packageManager).addIntentFilterForActivity(name, filter)
    }

    /**
     * Gives the resource id the heart drawable came from, which tells ic_favorite_on apart from
     * ic_favorite_off.
     */
    private fun View.heart() = shadowOf(findViewById<ImageView>(R.id.favorite).drawable).createdFromResId

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * blockingFirst takes the first emission of getAll, the table contents at the moment of the
     * call.
     */
    private fun stored() = BaseApplication.db.favorite().getAll().blockingFirst()

    /**
     * Setting selectedItemId fires the listener set in MainActivity, which navigates to that id.
     */
    private fun openFavorites() {
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.favoriteFragment
    }

    @Test
    fun start() {
        assertTrue(activity.application is BaseApplication)
        assertTrue(screen() is ModsFragment)
        assertEquals(emptyList<Any>(), stored())
        openFavorites()
        assertTrue(screen() is FavoriteFragment)
    }

    /**
     * Native graphics decode real pixels, so sameAs below compares image content.
     */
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
            // Each row must show the first image of its mod, decoded from assets/images.
            assertTrue(image.sameAs(BitmapFactory.decodeStream(activity.assets.open("images/${mod.images[0].image}"))))
        }
    }

    @Test
    fun heartStoresEachModAsItsOwnFavorite() {
        addTwoFavorites()
        assertEquals(R.drawable.ic_favorite_on, rows()[0].heart())
        // Compared as sets, so row order and generated ids don't matter.
        assertEquals(
            mods.take(2).map { listOf(it.titleRu, it.descRu, it.file, it.images.map { image -> image.image }) }.toSet(),
            stored().map { listOf(it.title, it.desc, it.file, it.images) }.toSet()
        )
    }

    @Test
    fun favoritesListFollowsTheTableAndOpensTheModPage() {
        addTwoFavorites()
        openFavorites()
        await { rows().size == 2 }
        assertEquals(mods.take(2).map { it.titleRu }.toSet(), rows().map { it.text(R.id.txtTitle) }.toSet())
        rows().forEach { assertEquals(R.drawable.ic_favorite_on, it.heart()) }
        // Inserted straight through the DAO, with no tap, so the list must update from the table
        // alone; row 0 may be any favourite, so its title is read first.
        BaseApplication.db.favorite().insert(FavoriteDB(0L, "t", "d", mods[2].file, listOf(mods[2].images[0].image))).blockingAwait()
        await { rows().size == 3 }
        val title = rows()[0].text(R.id.txtTitle)
        assertEquals(title, openMod(0).text(R.id.txtTitle))
    }

    @Test
    fun heartRemovesTheFavoriteItShows() {
        addTwoFavorites()
        openFavorites()
        await { rows().size == 2 }
        val kept = rows()[1].text(R.id.txtTitle)
        // Removing row 0 must delete exactly that entry: the one row left and the only stored
        // record both carry the title captured before the tap.
        rows()[0].tapHeart()
        await { rows().size == 1 && stored().size == 1 }
        assertEquals(listOf(kept, kept), listOf(rows()[0].text(R.id.txtTitle), stored()[0].title))
        rows()[0].tapHeart()
        await { rows().isEmpty() && stored().isEmpty() }
    }

    @Test
    fun tapOnCatalogueRowOpensModPage() {
        val page = openMod(1)
        assertEquals(mods[1].titleRu, page.text(R.id.txtTitle))
        assertEquals(mods[1].descRu, page.text(R.id.txtDesc))
        assertEquals(mods[1].images.size, page.findViewById<ViewPager2>(R.id.pagerGallery).adapter!!.itemCount)
        assertEquals(mods[1].images.size, page.findViewById<PageIndicatorView>(R.id.pageIndicator).count)
    }

    @Test
    fun galleryPageSelectsItsDot() {
        val page = openMod(0)
        val indicator = page.findViewById<PageIndicatorView>(R.id.pageIndicator)
        page.findViewById<ViewPager2>(R.id.pagerGallery).setCurrentItem(1, false)
        assertEquals(1, indicator.getSelection())
        page.findViewById<ViewPager2>(R.id.pagerGallery).setCurrentItem(0, false)
        assertEquals(0, indicator.getSelection())
    }

    @Test
    fun downloadShowsInstallAfterItsDelay() {
        // Replaces the io scheduler, so the download delay advances only through advanceTimeBy.
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            val page = openMod(0)
            val download = page.findViewById<TextView>(R.id.download)
            val install = page.findViewById<View>(R.id.install)
            download.performClick()
            assertEquals(activity.getString(R.string.downloading), download.text.toString())
            // After one second nothing changes, and after two the buttons swap, so the delay is
            // more than one second and at most two.
            io.advanceTimeBy(1, TimeUnit.SECONDS)
            idle()
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(download.visibility, install.visibility))
            io.advanceTimeBy(1, TimeUnit.SECONDS)
            idle()
            assertEquals(listOf(View.GONE, View.VISIBLE), listOf(download.visibility, install.visibility))
            // Leaving the page before the delay ends stops the download's timer.
            activity.onBackPressed()
            // This page's download is started and then left before its delay ends, so the button
            // must stay visible after two more seconds.
            val left = openMod(1).findViewById<View>(R.id.download)
            left.performClick()
            activity.onBackPressed()
            io.advanceTimeBy(2, TimeUnit.SECONDS)
            idle()
            assertEquals(View.VISIBLE, left.visibility)
        } finally {
            // Restores the default schedulers, whether or not the test passed.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun installUnpacksIntoTheGameFolderAndStartsTheGame() {
        // A fake game package with a launcher activity lets the app find the game and start it.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = game })
        val launcher = ComponentName(game, "$game.Main")
        addActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val games = File(Environment.getExternalStorageDirectory(), "games/com.mojang.trial")
        // Mod 0 must unpack into behavior_packs and mod 2 into minecraftWorlds, and each install
        // must start the registered Main activity.
        for ((row, target) in listOf(0 to "behavior_packs/truck.mcpack/entities/truck.json", 2 to "minecraftWorlds/city.mcworld/levelname.txt")) {
            openMod(row).findViewById<View>(R.id.install).performClick()
            assertTrue(target, File(games, target).isFile)
            assertEquals(launcher, shadowOf(activity).nextStartedActivity.component)
            // Going back to the catalogue lets the next pass open its row with openMod.
            activity.onBackPressed()
        }
    }

    @Test
    fun installWithoutTheGameOpensItsStorePage() {
        val install = openMod(0).findViewById<View>(R.id.install)
        install.performClick()
        // With no game installed, the first tap starts an intent for the market URI.
        assertEquals("market://details?id=$game", shadowOf(activity).nextStartedActivity.dataString)
        // From here on, startActivity throws for intents that nothing resolves, so the second tap
        // is expected to use the https store page that the browser registered below can handle.
        shadowOf(activity.application).checkActivities(true)
        addActivity(ComponentName("browser", "browser.Main"), IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        install.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=$game", shadowOf(activity).nextStartedActivity.dataString)
    }
}
