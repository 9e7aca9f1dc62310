/*
 * A LinearLayout that holds the post-rating layout and can swap its texts for a prompt asking the
 * user to sign in.
 */
package app.ui2

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.databinding.ViewPostRatingBinding
import cz.mivovik.pivovary.R

class LoginPromptView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Inflated without attaching and then added in init, so the layout's root becomes the single
     * child of this view.
     */
    val binding: ViewPostRatingBinding =
        ViewPostRatingBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        addView(binding.root)

    }

    /**
     * Replaces the name, description and button texts with sign-in strings; call it after
     * construction, because it overwrites what the layout showed.
     */
    fun setUserNotLogged(res: Resources) {
        binding.usernameTextView.setText(res.getString(R.string.user_not_signed_in))
        binding.descriptionTextView.setText(res.getString(R.string.user_not_signed_in_description))
        binding.giveRatingButton.setText(res.getString(R.string.login_button_submit))
    }
}
