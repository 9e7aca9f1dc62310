/*
 * Hosts the brewery edit fragment, handing it the BreweryEntity from the "brewery" extra, or null
 * for a new brewery. The same extra decides whether the title reads edit or new. Back presses and
 * the close-icon Up button are routed to the hosted fragment when it implements Backable, so the
 * fragment decides whether the activity may leave.
 */
package cz.mivovik.pivovary.view.ui.editbrewery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity
import cz.mivovik.pivovary.utils.android.Backable

class EditBreweryActivity : SingleFragmentActivity() {

  override fun createContentFragment() : Fragment {
    val brewery = intent?.extras?.getSerializable("brewery") as BreweryEntity?
    return BreweryEditFragment.newInstance(brewery)
  }

  override fun onBackPressed() {
    val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    when {
      fragment == null -> super.onBackPressed()
      fragment is Backable -> {
        fragment.onBackPressed()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    supportActionBar?.run {
      setDisplayHomeAsUpEnabled(true)
      setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
      title = getString(if (intent?.extras?.getSerializable("brewery") != null) R.string.edit_brewery else R.string.new_brewery)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean =
    when (item.itemId) {
      android.R.id.home -> {
        // Up takes the same path as the hardware back button, so the fragment's own back handling
        // also runs for the close icon.
        onBackPressed()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }

  companion object {
    fun createIntent(context: Context, brewery: BreweryEntity? = null) =
      Intent(context, EditBreweryActivity::class.java).apply {
        // This resolves to the Serializable overload, which matches getSerializable in
        // createContentFragment and onCreate; a null brewery makes both read null, giving an empty
        // form and the new-brewery title.
        putExtra("brewery", brewery)
      }
  }
}
