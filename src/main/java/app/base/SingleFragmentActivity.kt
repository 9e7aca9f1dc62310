/*
 * Hosts one content fragment inside the shared fragment layout. onCreate first lets
 * BindingActivity inflate the binding, then sets up the action bar's up button from the two open
 * hooks, then adds the fragment from createContentFragment. Pressing up finishes the activity.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import cz.mivovik.pivovary.R
import app.databinding.ActivityFragmentBinding

abstract class SingleFragmentActivity : BindingActivity<ActivityFragmentBinding>() {

    abstract fun createContentFragment(): Fragment

    @DrawableRes
    open fun getHomeIndicatorIcon(): Int? {
        return null
    }

    open fun shouldShowHomeUp(): Boolean {
        return false
    }

    override val bindingInflater: (LayoutInflater) -> ActivityFragmentBinding = ActivityFragmentBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.apply {
            // The icon is applied only when up is shown; a null icon keeps the default indicator.
            if (shouldShowHomeUp()) {
                setDisplayHomeAsUpEnabled(true)
                val icon = getHomeIndicatorIcon()
                if (icon != null) {
                    setHomeAsUpIndicator(icon)
                }
            }
        }

        // After recreation the restored fragment is already in the container, so a new one is
        // created and added only when the container is empty, which avoids a duplicate.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            val fragment = createContentFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
