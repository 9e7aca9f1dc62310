/*
 * Gives the base activity a new InviteFriendsFragment each time the base asks for its content.
 */
package cz.mivovik.pivovary.view.ui.home.more.share

import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity

/** Hosts InviteFriendsFragment, which sets its own toolbar as the action bar. */
class InviteFriendsActivity : SingleFragmentActivity() {
    override fun createContentFragment(): Fragment = InviteFriendsFragment()
}
