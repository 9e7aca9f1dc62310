/*
 * Prepares images for upload. loadBitmap decodes an image and turns it upright, scaleBitmap and
 * toSquareBitmap shrink and crop it, and toBytes encodes it as JPEG at quality 90 for
 * toImagePart's multipart field or saveTempLogo's temporary file.
 */
package app.core

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.max
import kotlin.math.min

/**
 * Decodes the image and turns it upright by its EXIF orientation: the pair is (degrees turned,
 * bitmap), or null when the uri cannot be read.
 */
fun Uri.loadBitmap(contentResolver: ContentResolver): Pair<Int, Bitmap>? = runCatching {
    // The stream is opened twice because reading the EXIF data uses up the first one. A null
    // stream or an image that cannot be decoded throws, and runCatching turns that into null.
    val degrees = contentResolver.openInputStream(this)!!.use { ExifInterface(it).rotationDegrees }
    val bitmap = contentResolver.openInputStream(this)!!.use { BitmapFactory.decodeStream(it) }!!
    degrees to if (degrees == 0) bitmap else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
}.getOrNull()

/** Scales down so that the longer side is at most maxSize; smaller bitmaps are returned as they are. */
fun Bitmap.scaleBitmap(maxSize: Double): Bitmap {
    // Example: a 4000×3000 bitmap with maxSize 1000 gives a ratio of 0.25 and a 1000×750 result.
    val ratio = maxSize / max(width, height)
    return if (ratio >= 1) this else Bitmap.createScaledBitmap(this, (width * ratio).toInt(), (height * ratio).toInt(), true)
}

/**
 * Crops the centre square. For example, 400×300 gives a 300×300 square that starts at x 50, y 0.
 */
fun Bitmap.toSquareBitmap(): Bitmap = min(width, height).let { Bitmap.createBitmap(this, (width - it) / 2, (height - it) / 2, it, it) }

fun Bitmap.toBytes(): ByteArray = ByteArrayOutputStream().also { compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()

fun Bitmap.toImagePart(name: String): MultipartBody.Part =
    MultipartBody.Part.createFormData(name, "$name.jpg", toBytes().toRequestBody("image/*".toMediaTypeOrNull()))

fun Bitmap.saveTempLogo(): Uri? = runCatching {
    File.createTempFile("logo", ".jpg").also { it.writeBytes(toBytes()) }.let(Uri::fromFile)
}.getOrNull()
