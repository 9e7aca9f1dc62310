/*
 * A compound view that inflates a title, text and image row and fills them from ClickableTextView
 * attributes when it is constructed. The text row is hidden when it is empty. After setTitle or
 * setText, the whole view is also hidden when both title and text are empty. Clickability is
 * applied to the inner container, and setViewClickListener attaches its listener only if that
 * container is already clickable, so setClickable(true) has to be called first.
 */
package cz.mivovik.pivovary.view.custom

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.databinding.ViewClickableTextViewTitleBinding
import cz.mivovik.pivovary.R

class ClickableTextView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
	val binding = ViewClickableTextViewTitleBinding.inflate(LayoutInflater.from(context), this, false)

	init {
		addView(binding.root)
		// The attributes are read by index into the styleable array, so reordering its attributes
		// changes which value ends up in which field.
		val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ClickableTextView, 0, 0)

		binding.title.text = typedArray.getString(4)
		binding.text.text = typedArray.getString(3)
		if (typedArray.getResourceId(1, 0) != 0) {
			binding.image.setImageResource(typedArray.getResourceId(1, 0))
		}

		val bolded = typedArray.getBoolean(0, false)
		// The semibold title is skipped in layout preview, and a failed font load leaves the
		// default typeface in place.
		if (bolded && !isInEditMode) {
			try {
				binding.title.typeface = ResourcesCompat.getFont(context, R.font.open_sans_semibold)
			} catch (ignore: Exception) {
			}
		}

		// At construction only the text row is hidden; the whole-view check runs only from the
		// setters.
		if (binding.text.text.isEmpty()) binding.text.visibility = View.GONE
	}

	private fun updateVisibility() {
		visibility = if (binding.title.text.isEmpty() && binding.text.text.isEmpty()) GONE else VISIBLE
	}

	fun setText(text: String?) {
		binding.text.text = text
		updateVisibility()
		binding.text.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
	}

	fun getText(): String? = binding.text.text.toString()

	fun getTitle(): String? = binding.title.text.toString()

	fun setTitle(text: String?) {
		binding.title.text = text
		updateVisibility()
	}

	/**
	 * Does not call the base method, so the outer layout's own clickable state stays as it was.
	 */
	override fun setClickable(clickable: Boolean) {
		binding.container.isClickable = clickable
		binding.container.isFocusable = clickable
		binding.container.isFocusableInTouchMode = clickable
	}

	fun setDrawable(drawable: Int) {
		binding.image.setImageResource(drawable)
	}

	fun setViewClickListener(listener: View.OnClickListener) {
		// If the container is not clickable, the listener is silently dropped.
		if (binding.container.isClickable) binding.container.setOnClickListener(listener)
	}

}
