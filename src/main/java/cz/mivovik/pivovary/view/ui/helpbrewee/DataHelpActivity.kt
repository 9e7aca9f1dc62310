/*
 * Opens a single-fragment screen that hosts BrewerySuggestFragment and shows a close icon as its
 * up indicator. The country code put in by createIntent is passed to that fragment.
 */
package cz.mivovik.pivovary.view.ui.helpbrewee

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cz.mivovik.pivovary.R
import app.base.SingleFragmentActivity

class DataHelpActivity : SingleFragmentActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    this.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
  }

  override fun shouldShowHomeUp(): Boolean {
    return true
  }

  /**
   * A missing country code extra reaches the fragment as an empty string.
   */
  override fun createContentFragment(): BrewerySuggestFragment
    = BrewerySuggestFragment.newInstance(
      this@DataHelpActivity.intent.getStringExtra(extraKeyCountryCode) ?: ""
  )


  companion object DataHelpCompanion {

    private const val extraKeyCountryCode = "countryCode"

    fun createIntent(context: Context?, countryIsoCode: String): Intent {
      val intent = Intent(context, DataHelpActivity::class.java)
      intent.putExtra(extraKeyCountryCode, countryIsoCode)
      return intent
    }
  }
}
