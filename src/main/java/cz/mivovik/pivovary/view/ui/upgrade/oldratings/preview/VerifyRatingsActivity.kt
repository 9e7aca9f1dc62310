/*
 * Fills a list from the ReviewBatch in the items extra, with one two-line row per review, and the
 * batch's username as the title. Both buttons finish with the incoming group_id extra echoed back.
 * Mine returns RESULT_OK and not mine returns RESULT_CANCELED.
 */
package cz.mivovik.pivovary.view.ui.upgrade.oldratings.preview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.response.ReviewBatch
import app.core.DateFormatter
import cz.mivovik.pivovary.R

/** Shows one group of old ratings; the answer (mine or not) goes back with the group id, back gives no answer. */
class VerifyRatingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_ratings)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Throws if the items extra is missing or is not a ReviewBatch.
        val batch = intent.getSerializableExtra("items") as ReviewBatch
        title = batch.username
        val container = findViewById<LinearLayout>(R.id.reviewContainer)
        for (review in batch.items) {
            val row = layoutInflater.inflate(android.R.layout.simple_list_item_2, container, false)
            // The first line is the brewery name followed by one star per point, so a ratingIndex
            // of 3 gives three stars.
            row.findViewById<TextView>(android.R.id.text1).text = review.breweryName + " " + "★".repeat(review.ratingIndex)
            // Null parts are dropped before joining, so a review with neither a date nor a comment
            // gets an empty second line.
            row.findViewById<TextView>(android.R.id.text2).text =
                listOfNotNull(DateFormatter.formatDate(review.created), review.comment).joinToString("\n")
            container.addView(row)
        }
        findViewById<View>(R.id.myRatingsButton).setOnClickListener { answer(RESULT_OK) }
        findViewById<View>(R.id.notMyRatingButton).setOnClickListener { answer(RESULT_CANCELED) }
    }

    private fun answer(resultCode: Int) {
        setResult(resultCode, Intent().putExtra("group_id", intent.getStringExtra("group_id")))
        finish()
    }

    /**
     * Finishing without setResult gives the caller RESULT_CANCELED with no data. This is how the
     * caller tells leaving apart from not mine, which carries group_id.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
