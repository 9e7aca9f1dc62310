/*
 * Shows one rating fragment, either a blank form for a new rating or a prefilled form for editing
 * an existing one. The companion builds the intents and onCreate reads the same string keys back,
 * so a key renamed in one place must be renamed in the other. Only createUpdateIntent sets the
 * "update" flag, so only its intents open the edit form.
 */
package cz.mivovik.pivovary.view.ui.postrating

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.base.BindingActivity
import cz.mivovik.pivovary.R
import app.databinding.ActivityFragmentBinding
import cz.mivovik.pivovary.domain.models.item.MediaPath

class PostRatingActivity : BindingActivity<ActivityFragmentBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityFragmentBinding = ActivityFragmentBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = intent?.getStringExtra("brewery_name")
        // If the extra is absent the id falls back to 0.
        val breweryId = intent.getLongExtra("brewery_id", 0)

        val fragment = if (intent?.getBooleanExtra("update", false) == true) {
            val ratingIndex = intent?.getIntExtra("brewery_rating_index", 0)
            val comment = intent?.getStringExtra("brewery_comment") ?: ""
            @Suppress("UNCHECKED_CAST")
            val photos = intent?.getSerializableExtra("brewery_photos") as ArrayList<MediaPath>? ?: arrayListOf()
            // An absent extra gives -1; the 0 applies only when intent itself is null.
            val position = intent?.getIntExtra("arg_position", -1) ?: 0
            PostRatingFragment.newEditInstance(
                id = breweryId,
                ratingIndex = ratingIndex,
                comment = comment,
                photos = photos,
                position = position
            )
        } else {
            PostRatingFragment.newInstance(breweryId)
        }
        // replace removes whatever fragment fragmentContainer already holds before adding this
        // one.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    companion object IntentFactory {

        fun createIntent(context: Context, breweryId: Long, breweryName: String?): Intent {
            return Intent(context, PostRatingActivity::class.java).apply {
                putExtra("brewery_id", breweryId)
                putExtra("brewery_name", breweryName)
            }
        }

        /**
         * Photos travel as a Serializable ArrayList, which onCreate casts back to
         * ArrayList<MediaPath>.
         */
        fun createUpdateIntent(context: Context,
            breweryName: String?,
            breweryId: Long,
            ratingIndex: Int?,
            comment: String?,
            photos: ArrayList<MediaPath>,
            position: Int
        ): Intent {
            return Intent(context, PostRatingActivity::class.java).apply {
                putExtra("brewery_id", breweryId)
                putExtra("brewery_name", breweryName)
                putExtra("brewery_rating_index", ratingIndex)
                putExtra("brewery_comment", comment)
                putExtra("brewery_photos", photos)
                putExtra("update", true)
                putExtra("arg_position", position)
            }
        }
    }
}
