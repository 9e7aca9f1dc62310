/*
 * Wraps LocalityPickerFragment and passes on the first_time_launch intent flag, which reads as
 * true when the extra is missing.
 */
package cz.mivovik.pivovary.view.ui.localitypicker

import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity

class LocalityPickerActivity : SingleFragmentActivity() {

    // HomeActivity starts it with no extra, on the first launch.
    override fun createContentFragment(): Fragment =
        LocalityPickerFragment.newInstance(intent.getBooleanExtra("first_time_launch", true))
}
