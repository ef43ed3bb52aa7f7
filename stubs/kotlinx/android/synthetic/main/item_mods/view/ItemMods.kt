// Stand-in for the kotlinx.android.synthetic view accessors (the kotlin-android-extensions compiler
// plugin can't run here): one extension property per id that the adapters use, each a findViewById.
package kotlinx.android.synthetic.main.item_mods.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.priralio.vehiclemods.R

val View.imgAdapter: ImageView get() = findViewById(R.id.imgAdapter)
val View.favorite: ImageView get() = findViewById(R.id.favorite)
val View.txtTitle: TextView get() = findViewById(R.id.txtTitle)
val View.txtDesc: TextView get() = findViewById(R.id.txtDesc)
