/*
 * Hosts the terms and conditions fragment as its only content and calls setEdgeToEdge on itself
 * after the base creation has run.
 */
package cz.mivovik.pivovary.view.ui.termsandconditions

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity
import app.core.setEdgeToEdge

class TermsAndConditionsActivity : SingleFragmentActivity() {

    override fun createContentFragment(): Fragment = TermsAndConditionsFragment.createInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setEdgeToEdge(this)
    }
}
