/*
 * Hosts SettingsFragment as its single content fragment and returns true from shouldShowHomeUp to
 * request Up navigation.
 */
package cz.mivovik.pivovary.view.ui.settings

import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity

class PreferenceActivity : SingleFragmentActivity() {

    override fun shouldShowHomeUp() = true

    override fun createContentFragment(): Fragment = SettingsFragment.createInstance()
}
