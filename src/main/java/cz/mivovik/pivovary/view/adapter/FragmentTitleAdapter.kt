/*
 * Supplies a view pager with fragments and their tab titles, kept in two parallel lists filled
 * through addPage; addPage does not notify the pager of new pages.
 */
package cz.mivovik.pivovary.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

internal class FragmentTitleAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    val fragmentList = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    /**
     * Appends to both lists together, so the same position indexes the matching fragment and title
     * that getItem and getPageTitle return.
     */
    fun addPage(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        titles.add(title)
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    interface SwitchPageListener {
        fun onSwichPage(position: Int)
    }
}
