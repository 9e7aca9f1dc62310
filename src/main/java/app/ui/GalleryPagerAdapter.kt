/*
 * Feeds a ViewPager with one ImageView per image, inflated from the given layout and filled from a
 * drawable id, a URL or a MediaPath. Each page is a plain view that is added to and removed from
 * the container directly, and the view itself serves as the page key. Replacing the list through
 * setImages rebuilds every page.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.core.loadImageWithOptions
import app.core.setOnClick
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.domain.models.item.MediaPath
import cz.mivovik.pivovary.view.ui.gallery.GalleryActivity

/**
 * An image may be an Int drawable resource, a String URL or a MediaPath. Any other type leaves the
 * ImageView without an image.
 */
class GalleryPagerAdapter(
    val context: Context,
    private var images: List<*>? = null,
    private val scaleType : ImageView.ScaleType,
    private val resource : Int = R.layout.fragment_image,
    private val onItemClick: ((Intent) -> Unit)? = null,
    private val onSingleTap: (() -> Unit)? = null,
) : PagerAdapter() {

    fun setImages(images : List<*>) {
        this.images = images
        this.notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // A null list means zero pages.
        return images?.size ?: 0
    }

    override fun getItemPosition(item : Any): Int {
        // Reporting every page as gone makes notifyDataSetChanged in setImages destroy and
        // re-create all pages. Without this, old images could stay on screen after the list
        // changes.
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view : View, item : Any) : Boolean {
        // Works because instantiateItem returns the view itself as the page key.
        return view == item
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        // The cast needs the layout's root to be an ImageView. Passing false keeps inflate from
        // attaching the view, because addView does that below.
        val view = inflater.inflate(resource, container, false) as ImageView

        images?.let {
            when (val imagePath = it[position]) {
                is Int -> view.setImageResource(imagePath)
                is String -> view.loadImageWithOptions(imagePath, null, null, false, false, true)
                is MediaPath -> {
                    view.loadImageWithOptions(imagePath.path, null, null, false, false, true)
                    view.setOnClick {
                        // Only MediaPath items open the gallery. It gets every item as an (id, path)
                        // pair plus the tapped position, so it starts on the same image.
                        onItemClick?.also { fn ->
                            fn(
                                GalleryActivity.createIntentFromUrls(
                                    context,
                                    (images as List<MediaPath>).mapTo(ArrayList()) { path -> path.id?.toLong() to path.path },
                                    position
                                )
                            )
                        }
                    }
                }
            }
        }

        view.scaleType = scaleType

        onSingleTap?.also { view.setOnClickListener { onSingleTap.invoke() } }

        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // The item is the ImageView that instantiateItem returned.
        container.removeView(item as View)
    }

    companion object
}
