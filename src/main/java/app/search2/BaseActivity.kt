/*
 * Single-fragment activity base that calls setTranslucentStatusBar with false once the superclass
 * onCreate has run.
 */
package app.search2

import android.os.Bundle
import app.base.SingleFragmentActivity
import app.core.setTranslucentStatusBar

abstract class BaseActivity<T>:SingleFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(false)
    }
}
