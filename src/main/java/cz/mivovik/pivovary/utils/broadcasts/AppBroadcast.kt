/*
 * Declares a BroadcastReceiver subclass whose onReceive gets a nullable context and intent.
 */
package cz.mivovik.pivovary.utils.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AppBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

    }
}
