// Stand-in for the kotlinx.android.synthetic view accessors of item_gallery (the compiler plugin
// can't run here): a findViewById of the id that GalleryAdapter uses.
package kotlinx.android.synthetic.main.item_gallery.view

import android.view.View
import android.widget.ImageView
import com.priralio.vehiclemods.R

val View.image: ImageView get() = findViewById(R.id.image)
