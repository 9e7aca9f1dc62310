/*
 * Sends and receives broadcasts within the app: sendBroadcastAction targets this app's package,
 * and registerBroadcastReceiver wraps a lambda in a receiver that is registered as not exported on
 * Android 13 and later.
 */
package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

fun Context.sendBroadcastAction(action: String) {
    val intent = Intent()
    intent.action = action
    // Setting the package limits delivery to receivers inside this app.
    intent.setPackage(packageName)
    sendBroadcast(intent)
}

fun Context.registerBroadcastReceiver(intentFilter: IntentFilter, onReceive: (Intent?) -> Unit): BroadcastReceiver {
    val receiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                onReceive.invoke(intent)
            }
        }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(
            receiver,
            intentFilter,
            Context.RECEIVER_NOT_EXPORTED
        )
    } else {
        registerReceiver(receiver, intentFilter)
    }

    // The caller keeps this receiver so it can unregister it later.
    return receiver
}
