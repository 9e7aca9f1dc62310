/*
 * Edits a review form (rating, comment and photos) and submits it through the brewery repository,
 * reporting progress via the result LiveData. Each photo is held as a triple of id, bitmap after
 * scaleBitmap(1024.0), and a flag that is true for new local photos and false for ones downloaded
 * from the server. Calling refresh sets Pending, builds multipart parts on the io thread, then
 * posts the form. A 200 response yields SuccessPostRating, any other code EntityTooLarge, and a
 * stream error Failed.
 */
package app.rating

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.brewery.BreweryRepository
import app.core.refreshLiveData
import app.core.scaleBitmap
import app.core.toBytes
import app.dto.ReviewForm
import app.logging.Logger
import app.registration.state.EntityTooLarge
import app.registration.state.Failed
import app.registration.state.Pending
import app.registration.state.Result
import app.registration.state.SuccessPostRating
import app.rx.applySchedulers
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import cz.mivovik.pivovary.domain.models.item.MediaPath
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.io.InputStream
import java.net.URL
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class RatingViewModel(private val repository: BreweryRepository,
                      private val schedulerProvider: SchedulerProvider): BaseViewModel() {

    /**
     * Must be given a form from outside; every mutator uses safe calls, so while the value is null
     * all edits are silently dropped.
     */
    val ratingData = MutableLiveData<ReviewForm>()
    private val resultData = MutableLiveData<Result>()
    val result: LiveData<Result>
        get() = resultData

    fun addPhoto(bitmap: Pair<Int, Bitmap>, isNew: Boolean = true) {
        val scaled = bitmap.second.scaleBitmap(1024.0)
        ratingData.value?.photos?.add(Triple(bitmap.first, scaled, isNew))
        // The photo list is changed in place, which does not notify observers by itself, so
        // refreshLiveData is called.
        ratingData.refreshLiveData()
    }

    fun addPhotos(bitmaps: List<Pair<Int, Bitmap>>, isNew: Boolean = true) {
        val scaledPhotos = bitmaps.map { Triple(it.first, it.second.scaleBitmap(1024.0), isNew) }
        ratingData.value?.photos?.addAll(scaledPhotos)
        ratingData.refreshLiveData()
    }

    fun setRating(rating: Int) {
        // Unlike the photo methods, this does not refresh ratingData, so observers are not
        // notified.
        ratingData.value?.ratingIndex = rating
    }

    fun setComment(comment: String) {
        ratingData.value?.comment = comment
    }

    private fun compressAndAddPhotos() {
        addDisposable {
            // If ratingData holds null, fromCallable signals an error, which ends in Failed rather
            // than a post.
            Single.fromCallable<ReviewForm> { ratingData.value }
                .subscribeOn(Schedulers.io())
                .map { it.attachPhotoParts() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { postRating(it) },
                    { resultData.value = Failed(it) }
                )
        }
    }

    fun removePhoto(bitmap: Bitmap) {
        ratingData.value?.apply {
            // Bitmap does not override equals, so this matches by reference, and any entry holding
            // that exact bitmap is dropped.
            photos.removeAll {
                if (it.second == bitmap) {
                    // photos already stored on the server are queued for deletion by id
                    if (!it.third) {
                        // Ids build up comma separated, for example removing server photos 5 then
                        // 7 gives "5,7".
                        it.first?.let { id ->
                            photosToRemove = if (photosToRemove == null) "${id}"
                            else "$photosToRemove,$id"
                        }
                    }
                    true
                } else false
            }
        }
    }

    fun downloadAndAddImages(photos: ArrayList<MediaPath?>) {
        addDisposable {
            Single.fromCallable { loadBitmaps(photos) }
                .applySchedulers(schedulerProvider)
                .subscribe(
                    { addPhotos(it, false) },
                    { Logger.error("getAllBreweryWithLocation error $it") }
                )
        }
    }

    /**
     * Runs blocking network reads, so it is only called inside the Single. Entries that are null,
     * fail to decode, have no id or throw IOException are skipped.
     */
    private fun loadBitmaps(photos: ArrayList<MediaPath?>): ArrayList<Pair<Int, Bitmap>> {
        val result = arrayListOf<Pair<Int, Bitmap>>()
        photos.forEach {
            it?.let { photo ->
                try {
                    val url = URL(photo.path)
                    val bitmap = BitmapFactory.decodeStream(url.content as InputStream)
                    if (bitmap != null) photo.id?.let { id -> result.add(id to bitmap) }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    // only newly added photos are uploaded as multipart parts
    private fun ReviewForm.attachPhotoParts(): ReviewForm {
        // The index counts over all photos, not only uploaded ones, so for [old, new, new] the
        // part names are photos[1] and photos[2].
        photosParts = photos.mapIndexedNotNull { index, imageInfo ->
            val name = "photos[$index]"
            if (imageInfo.third) {
                val requestFile = RequestBody.create("image/*".toMediaTypeOrNull(), imageInfo.second.toBytes())
                MultipartBody.Part.createFormData(name, name, requestFile)
            } else null
        }
        return this
    }

    private fun postRating(ratingRequest: ReviewForm) {
        addDisposable {
            repository
                .postRating(ratingRequest)
                .applySchedulers(schedulerProvider)
                .subscribe(
                    { response ->
                        if (response.code() == 200) {
                            // The body may be null and is passed on as is.
                            resultData.value = SuccessPostRating(response.body())
                        } else {
                            resultData.value = EntityTooLarge(response)
                        }
                    },
                    { resultData.value = Failed(it) }
                )
        }
    }

    fun refresh() {
        resultData.value = Pending
        compressAndAddPhotos()
    }
}
