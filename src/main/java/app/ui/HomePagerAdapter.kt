/*
 * Holds fragments and their titles in two parallel lists for a FragmentPagerAdapter and remembers
 * which fragment the pager is showing. addFragment appends to both lists together, so the same
 * index refers to the same page in each.
 */
package app.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

open class HomePagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
    var primaryFragment: Fragment? = null
    val fragments = ArrayList<Fragment>()
    val titles = ArrayList<String?>()

    fun addFragment(fragment: Fragment, title: String? = null) {
        fragments.add(fragment)
        // A null title is stored too, so the lists stay the same length and getPageTitle can
        // return null for that page.
        titles.add(title)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * Remembers the fragment that is currently shown as the primary item.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, o: Any) {
        // Compared by identity, so the field is reassigned only when the pager moves to a
        // different fragment.
        if (primaryFragment !== o) {
            primaryFragment = o as Fragment
        }
        super.setPrimaryItem(container, position, o)
    }
}
