/*
 * Hosts SearchFragment2 as the only content of an activity without a title bar.
 */
package cz.mivovik.pivovary.view.ui.profile.search

import android.os.Bundle
import android.view.Window
import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity

class UserSearchActivity : SingleFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate because Android accepts window features only before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(savedInstanceState)
    }

    override fun createContentFragment(): Fragment {
        return SearchFragment2.create()
    }

}
