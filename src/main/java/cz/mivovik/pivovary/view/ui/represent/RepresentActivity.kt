/*
 * Hosts one RepresentFragment under the sign-up-with-brewery title with an Up button, passing it
 * the brewery id extra, which is 0 when absent.
 */
package cz.mivovik.pivovary.view.ui.represent

import android.os.Bundle
import app.base.SingleFragmentActivity
import cz.mivovik.pivovary.R

class RepresentActivity : SingleFragmentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    title = getString(R.string.sign_up_with_brewery)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }

  override fun createContentFragment(): RepresentFragment {
    return RepresentFragment.newInstance(intent.getLongExtra(RepresentFragment.ARG_BREWERY_ID, 0))
  }
}
