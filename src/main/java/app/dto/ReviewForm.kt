/*
 * Review form holding brewery, rating, comment and photos, with the photo bitmaps kept transient.
 */
package app.dto

import android.graphics.Bitmap
import okhttp3.MultipartBody

class ReviewForm {
    var brewery: Long = 0
    var photosToRemove: String? = null
    var ratingIndex: Int = 0
    var comment: String = ""

    @Transient
    var photos: ArrayList<Triple<Int, Bitmap, Boolean>> = ArrayList()

    var photosParts: List<MultipartBody.Part> = ArrayList()
}
