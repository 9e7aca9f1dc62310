/*
 * Shows a full-screen pager of images passed in the intent as (id, url, title) triples, opening at
 * a requested position. onCreate reads that list once and shares it with the report menu, the
 * pager adapter and the page-change listener. pageCount is also set there, and it decides whether
 * the page counter may appear. Pulling the pager back fades the images and background and closes
 * the screen when the pull completes. Each page change sets the result to the current position
 * under "arg_position". Tapping an image toggles the system bars, and the overlay controls follow
 * that state.
 */
package cz.mivovik.pivovary.view.ui.gallery

import app.ui2.FullscreenBindingActivity
import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import cz.mivovik.pivovary.R
import app.databinding.GalleryActivityBinding
import cz.mivovik.pivovary.view.ui.home.report.ReportProblemActivity
import cz.mivovik.pivovary.view.ui.home.report.ReportViewModel
import app.core.setPageChangeListener
import app.core.withThird
import ooo.oxo.library.widget.PullBackLayout
import app.ui.GalleryPagerAdapter

/**
 * Full-screen image gallery with swipe paging, closed by pulling the image back.
 * Start it with an intent from [GalleryCompanion.buildIntent].
 */
class GalleryActivity : FullscreenBindingActivity<GalleryActivityBinding>(),
    PullBackLayout.Callback {

  /**
   * Number of images read from the intent, or 0 when there is none; the page counter is shown only
   * when this is above 1.
   */
  private var pageCount = 0

  override val bindingInflater: (inflater: LayoutInflater) -> GalleryActivityBinding =
    GalleryActivityBinding::inflate


  override fun isOrientationExempt() = true

  override fun onBackPressed() {
    super.onBackPressed()
    this.supportFinishAfterTransition()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding.puller.setCallback(this)

    this.setupListeners()

    val layoutParams: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // Offsets the image container down by the value of getStatusBarHeight so it starts below that
    // inset.
    layoutParams.setMargins(0, getStatusBarHeight(), 0, 0)
    binding.imageContainer.layoutParams = layoutParams
    // The background starts fully opaque; onPull lowers this alpha and onPullCancel restores it.
    binding.frameRoot.getBackground().setAlpha(0xff)

    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

    binding.closeImageView.setOnClickListener { this.supportFinishAfterTransition() }
    // A missing extra gives null, so every later use goes through safe calls and pageCount becomes
    // 0.
    val gallery: ArrayList<Triple<Long?, String?, String?>>? =
      this.intent.getSerializableExtra(KEY_BREWERY_IMAGES) as ArrayList<Triple<Long?, String?, String?>>?
    pageCount = gallery?.size ?: 0
    binding.moreImageView.setOnClickListener {
      val dropdownMenu = PopupMenu(this@GalleryActivity.applicationContext, it)
      dropdownMenu.inflate(R.menu.menu_photo)
      dropdownMenu.setOnMenuItemClickListener {
        when {
          it.itemId == R.id.actionReportPhoto -> {
            AnalyticsTracker.logEvent("ReviewReport")
            // Reports the id of the image on the current page; a null list or a null id passes
            // null on.
            this.reportPhoto(gallery?.get(binding.viewPager.currentItem)?.first)
            true
          }
          else -> false
        }
      }
      dropdownMenu.show()
    }


    binding.viewPager.adapter =
        GalleryPagerAdapter(this@GalleryActivity.applicationContext,
            gallery?.map { it.second },
            ImageView.ScaleType.FIT_CENTER,
            onSingleTap = {
              // tapping an image toggles the system bars
              if ((window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                hideSystemUi()
              } else {
                showSystemUi()
              }
            }
        )
    // Opens at the position from the intent, or the first page when the extra is absent.
    binding.viewPager.currentItem =
        this@GalleryActivity.intent.getIntExtra(KEY_BREWERY_IMAGE_POSITION, 0)
    this.updatePageText(gallery, binding.viewPager.currentItem)
    binding.pageTextView.visibility = if (pageCount > 1) View.VISIBLE else View.GONE
    // The counter is 1-based: position 0 of 5 images reads "1/5".
    binding.pageTextView.text =
        "${binding.viewPager.getCurrentItem() + 1}/$pageCount"
    binding.viewPager.setPageChangeListener { position ->
      this.updatePageText(gallery, position)
      // The caller receives the last page the user viewed as "arg_position".
      this.setResult(
          Activity.RESULT_OK,
          Intent().apply {
            this.putExtras(
                bundleOf(
                    "arg_position" to position
                )
            )
          }
      )

      binding.pageTextView.text = "${position + 1}/$pageCount"
    }
  }

  /**
   * Shows the title of the image at [position]
   */
  private fun updatePageText(
    numberedGallery: ArrayList<Triple<Long?, String?, String?>>?,
    position: Int
  ) {
    // Uses an empty title when the list or the triple's title is null.
    binding.titleTextView.text =
        (numberedGallery?.get(position))?.third ?: ""
  }

  private fun reportPhoto(objectId: Long?) {
    this.startActivity(
        ReportProblemActivity.createIntent(
            this@GalleryActivity.applicationContext,
            ReportViewModel.ReportSubject.PHOTO,
            objectId,
        )
    )
  }

  override fun onPullStart() {

  }


  override fun onPull(progress: Float) {
    // Pager alpha is |progress - 1|, so progress 0 keeps it opaque and progress 0.3 gives 0.7.
    binding.viewPager.setAlpha(Math.abs(progress - 1))
    // The background fades much faster than the images: progress 0.1 gives 255 - 100 = 155, and
    // from about 0.255 on it is clamped to 0.
    var alpha = 0xff - (progress * 1000).toInt()
    if (alpha < 0) alpha = 0
    binding.frameRoot.getBackground().setAlpha(alpha)
  }

  /**
   * Puts the pager and background back to full opacity when the pull is abandoned.
   */
  override fun onPullCancel() {
    binding.viewPager.setAlpha(1f)
    binding.frameRoot.getBackground().setAlpha(0xff)
  }

  override fun onPullComplete() {
    this.supportFinishAfterTransition()
  }

  /**
   * Ties every overlay control to whether the hide-navigation flag is clear, and then starts the
   * gallery with the system UI hidden.
   */
  private fun setupListeners() {
    this.window
        .getDecorView()
        .setOnSystemUiVisibilityChangeListener { visibility ->
          val visible = (visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0
          binding.closeImageView.visibility = if (visible) View.VISIBLE else View.GONE
          binding.moreImageView.visibility = if (visible) View.VISIBLE else View.GONE
          binding.titleTextView.visibility = if (visible) View.VISIBLE else View.GONE
          binding.pageTextView.visibility =
              if (visible && pageCount > 1) View.VISIBLE else View.GONE
        }
    binding.viewPager.setClickable(true)
    hideSystemUi()
  }

  companion object GalleryCompanion {

    private const val KEY_BREWERY_IMAGES = "brewery_images"
    private const val KEY_BREWERY_IMAGE_POSITION = "brewery_image_position"

    /**
     * Turns (id, url) pairs into triples with a null title; a null list stays null.
     */
    fun createIntentFromUrls(
      context: Context, urls: ArrayList<Pair<Long?, String?>>?,
      position: Int
    ): Intent = this.buildIntent(
        context,
        urls?.mapTo(ArrayList(urls.size)) { pair ->
          (pair.first to pair.second).withThird(null)
        }?.let { ArrayList(it) },
        position)

    /**
     * Build intent from page of gallery and user requested photo position
     */
    fun buildIntent(
      context: Context,
      urls: ArrayList<Triple<Long?, String?, String?>>?,
      position: Int = 0
    ): Intent = Intent(context, GalleryActivity::class.java).apply {
      // The list goes in as a serializable extra, which onCreate casts back to the same triple
      // type.
      this.putExtra(KEY_BREWERY_IMAGES, urls)
      this.putExtra(KEY_BREWERY_IMAGE_POSITION, position)
    }
  }
}
