/*
 * Extends BindingActivity so that, once the binding is set up, the activity listens for two
 * broadcast actions and routes each one to the matching abstract callback a subclass must
 * implement. The receiver is registered in onCreate and unregistered in onDestroy when present.
 */
package app.base

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.core.registerBroadcastReceiver

abstract class ReceiverActivity<VB : ViewBinding> : BindingActivity<VB>() {

    abstract fun onProfileUpdated()
    abstract fun onTokenRefreshError()

    private var receiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val filter = IntentFilter().apply {
            addAction("cz.example.pivovary.profile_updated")
            addAction("cz.example.pivovary.token_refresh_error")
        }
        if (receiver == null) {
            // Intents with any other action, or with a null intent, match no branch and are
            // ignored.
            receiver = registerBroadcastReceiver(filter) { intent ->
                when(intent?.action) {
                    "cz.example.pivovary.profile_updated" -> onProfileUpdated()
                    "cz.example.pivovary.token_refresh_error" -> onTokenRefreshError()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (receiver != null) {
            unregisterReceiver(receiver!!)
        }
    }
}
