/*
 * Lets a fragment get an image from the camera or the gallery, either through a two-choice dialog
 * or by calling startCamera or startGalleryIntent directly. Results return to the fragment under
 * request codes 102 for the camera, 101 for the gallery and 103 for permissions, so its result
 * handlers must use those same codes. For the camera, a new MediaStore entry is created first and
 * its Uri is handed to uriInit before capture starts, because the camera writes the photo to that
 * Uri.
 */
package app.core

import android.Manifest
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import cz.mivovik.pivovary.R
import java.text.SimpleDateFormat
import java.util.Date

class PhotoPickerHelper(
    private val context: Context,
    private val allowMultipleSelect: Boolean,
    private val uriInit: (Uri?) -> Unit
) {

    fun createImageUri(): Uri? {
        // The title is brewery_image_ followed by year_month_day, so all photos taken on the same
        // day get the same title.
        val dateForamt = SimpleDateFormat("yyyy_MM_dd")
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "brewery_image_" + dateForamt.format(Date()))
        // insert can return null when the entry cannot be created, and that null is then passed to
        // uriInit and put into EXTRA_OUTPUT.
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    fun showPhotoDialog(fragment: Fragment) {
        val dialogView = LayoutInflater.from(context).inflate((R.layout.dialog_gallery_photo), null, false)
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .show()
        val takePhotoTextView = dialogView.findViewById<View>(R.id.takePhotoTextView)
        takePhotoTextView.setOnClick {
            startCamera(fragment)
            dialog.dismiss()
        }
        val fromGalleryTextView = dialogView.findViewById<View>(R.id.fromGalleryTextView)
        fromGalleryTextView.setOnClick {
            startGalleryIntent(fragment)
            dialog.dismiss()
        }
    }

    fun startCamera(fragment: Fragment) {
        try {

            // Above API 28 only the camera permission is checked; on API 28 and below, the storage
            // write permission is also required.
            var permissions = hasPermission(context, Manifest.permission.CAMERA)
                    && (Build.VERSION.SDK_INT > 28 || hasPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ))
            if (permissions) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val uri = createImageUri()
                uriInit(uri)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                fragment.startActivityForResult(intent, 102)
            } else {
                // This branch only asks for permissions; capture starts on a later call to
                // startCamera, once the permissions are granted.
                if (Build.VERSION.SDK_INT <= 28) {
                    fragment.requestPermissions(
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        103
                    )
                } else {
                    fragment.requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        103
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startGalleryIntent(fragment: Fragment) {
        val intent = Intent()
        intent.type = "image/*"
        // allowMultipleSelect decides whether the picker may return several images.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultipleSelect)
        intent.action = Intent.ACTION_GET_CONTENT
        fragment.startActivityForResult(intent, 101)
    }
}
