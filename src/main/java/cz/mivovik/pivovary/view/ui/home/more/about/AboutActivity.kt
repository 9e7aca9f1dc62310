/*
 * Opens the about screen: createIntent builds an explicit intent for this activity,
 * createContentFragment supplies a new AboutFragment, and onCreate makes the status bar
 * translucent after the base setup has run.
 */
package cz.mivovik.pivovary.view.ui.home.more.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity
import app.core.setTranslucentStatusBar

class AboutActivity : SingleFragmentActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, AboutActivity::class.java)
        }
    }

    override fun createContentFragment(): Fragment {
        return AboutFragment.createInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTranslucentStatusBar()
    }
}
