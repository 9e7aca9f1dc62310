/*
 * Shows a list of bitmaps in a RecyclerView with one extra trailing add-photo row while fewer than
 * six images are held. setImages swaps in the caller's list and redraws everything. Each image row
 * loads its bitmap with Glide and has a close button. The close button reports to the optional
 * callback, removes that bitmap from the shared list, then updates the affected rows in place. The
 * add row only forwards its click to the callback.
 */
package cz.mivovik.pivovary.view.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.defaultRequestOptions
import app.core.setOnClick
import app.databinding.AddPhotoButtonBinding
import app.databinding.ViewImageToPostBinding
import com.bumptech.glide.Glide

class ImageGridAdapter(private val callBack: ImageGridCallBack?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    enum class ViewType(val value: Int) {
        HEADER(0),
        IMAGE(1)
    }

    /**
     * After setImages this is the caller's own list, so removals made by the close button also
     * change the list the caller holds.
     */
    private var images = ArrayList<Bitmap>()

    fun setImages(images: ArrayList<Bitmap>) {
        this.images = images
        notifyDataSetChanged()
    }

    interface ImageGridCallBack {
        fun deleteImage(bitmap: Bitmap)
        fun addImage()
    }

    // The add-photo button takes the last slot while fewer than 6 images are shown
    override fun getItemViewType(position: Int): Int = if (images.size < 6 && position == images.size) {
        ViewType.HEADER.value
    } else {
        ViewType.IMAGE.value
    }

    /**
     * Example: 4 images give 5 rows, the last being the add button; 6 images give 6 rows and no
     * button.
     */
    override fun getItemCount(): Int {
        val size = images.size
        return if (size < 6) {
            size + 1
        } else size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows carry no data, so only image rows are bound; the header's click handler is
        // set once when it is created.
        when (holder) {
            is ImageViewHolder -> holder.bind(images[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any view type other than the header value falls through to an image row.
            ViewType.HEADER.value -> HeaderViewHolder(AddPhotoButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> ImageViewHolder(ViewImageToPostBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    inner class HeaderViewHolder(val binding: AddPhotoButtonBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.addPhotoButton.setOnClick {
                callBack?.addImage()
            }
        }
    }

    inner class ImageViewHolder(val binding: ViewImageToPostBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bitmap: Bitmap) {
            Glide.with(binding.root.context).load(bitmap).apply(defaultRequestOptions()).into(binding.imageView)

            // The position is read at click time because earlier removals shift the rows. Going
            // below 6 images brings the add button back after them.
            binding.closeButton.setOnClick {
                val before = itemCount
                callBack?.deleteImage(bitmap)
                images.remove(bitmap)
                notifyItemRemoved(adapterPosition)
                // Example: with 6 images the count is 6; after one removal 5 images plus the
                // button is still 6, so the button row is inserted at index 5. With 4 images the
                // count drops from 5 to 4 and nothing is inserted.
                if (itemCount == before) notifyItemInserted(images.size)
            }
        }
    }

    companion object {
    }
}
