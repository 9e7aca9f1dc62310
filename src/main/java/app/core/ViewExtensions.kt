package app.core

import android.view.View

/**
 * GONE also removes the view from layout, while INVISIBLE would keep its space.
 */
fun View.hide() { visibility = View.GONE }
fun View.show() { visibility = View.VISIBLE }
