/*
 * Builds Intents with no action that carry only extras, and strips diacritics from strings.
 */
package app.core

import android.content.Intent
import androidx.core.os.bundleOf

fun createIntent(vararg pairs: Pair<String, Any?>): Intent {
    val intent = Intent()
    intent.putExtras(bundleOf(*pairs))
    return intent
}

fun String.encode() = removeDiacritics()
