/*
 * Hosts one SearchFragment created in represent mode, where picking a brewery opens
 * RepresentActivity, and makes the status bar translucent after the base setup.
 */
package cz.mivovik.pivovary.view.ui.home.filter

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity
import app.core.setTranslucentStatusBar

class SearchActivity : SingleFragmentActivity() {

    override fun createContentFragment(): Fragment {
        return SearchFragment.newInstance(represent = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
    }
}
