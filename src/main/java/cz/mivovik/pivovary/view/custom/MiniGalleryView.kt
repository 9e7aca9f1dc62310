/*
 * Lays out up to four photo thumbnails in a horizontal row. It keeps the full list as (id, path,
 * username) triples for GalleryActivity. setImages rebuilds both the stored items and the child
 * views each time. When there are more than four images, the last slot becomes a "+N" counter.
 * Tapping any slot opens the gallery at that slot's index within the full list.
 */
package cz.mivovik.pivovary.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.santalu.aspectratioimageview.AspectRatioImageView
import app.core.loadImageWithOptions
import app.core.setOnClick
import app.core.withThird
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.gallery.GalleryActivity

class MiniGalleryView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        private const val MAX_IN_VIEW = 4
    }

    /**
     * Holds every image, including those not shown as thumbnails, so the gallery can page through
     * all of them.
     */
    var items=ArrayList<Triple<Long?,String?,String?>>()

    init {
        this.orientation = HORIZONTAL
    }

    private fun addImageItem(imageView: ImageView, image: Pair<Long?, String?>,i:Int) {
        imageView.setOnClick{
            openGallery(i)
        }

        imageView.loadImageWithOptions(image.second,256)
        this.addView(imageView)
    }

    private fun addOverflowItem(i:Int,imageOverCounter:Int){
        val view=LayoutInflater.from(context).inflate(R.layout.view_over_max_in_gallery_item,this,false)
        val overTextView=view.findViewById<TextView>(R.id.imageCountOverTextView)
        overTextView.setOnClick{
            openGallery(i)
        }
        overTextView.text="+$imageOverCounter"
        this.addView(view)
    }

    fun setImages(images: List<Pair<Long?, String?>>,username:String?) {
        // Items are refilled from scratch, so the list always mirrors the latest call.
        items.clear()
        for (image in images){
            items.add((image.first to image.second).withThird(username))
        }

        // Old children are removed first so that repeated calls do not stack thumbnails.
        this.removeAllViews()
        for ((i,image) in images.withIndex()) {
            if (i == MAX_IN_VIEW){
                break
            }

            // With 6 images, slots 0 to 2 get thumbnails and slot 3 shows "+3", that is 6 minus 3.
            // Exactly four images all get thumbnails.
            if (i == MAX_IN_VIEW-1 && images.size > MAX_IN_VIEW) {
                addOverflowItem(i,images.size-(MAX_IN_VIEW-1))
                continue
            }

            val imageView = LayoutInflater.from(context).inflate(R.layout.item_mini_gallery, this, false) as AspectRatioImageView
            addImageItem(imageView, image,i)
        }
    }

    private fun openGallery(position:Int){
        val intent= GalleryActivity.buildIntent(context,items,position)
        context.startActivity(intent)
    }
}
