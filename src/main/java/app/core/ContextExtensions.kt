/*
 * Small Context and Activity helpers, each with a plain-function twin that JvmName gives a
 * distinct name for Java callers. Network availability uses the deprecated activeNetworkInfo and
 * is false when no network is active.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.view.WindowCompat
import java.util.Locale

@Suppress("DEPRECATION")
fun Context.isNetworkAvailable() = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
@JvmName("isNetworkAvailableIn") fun isNetworkAvailable(context: Context) = context.isNetworkAvailable()

fun Context.hasPermission(permission: String) = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
@JvmName("hasPermissionIn") fun hasPermission(context: Context, permission: String) = context.hasPermission(permission)

/**
 * Returns the configuration's first locale, the user's top preference.
 */
fun Resources.getLocale(): Locale = ConfigurationCompat.getLocales(configuration)[0]

fun getWindowWidth(activity: Activity) = activity.resources.displayMetrics.widthPixels
fun getWindowHeight(activity: Activity) = activity.resources.displayMetrics.heightPixels

/**
 * With false, the window draws behind the system bars, so views must apply the insets themselves.
 */
fun setEdgeToEdge(activity: Activity) = WindowCompat.setDecorFitsSystemWindows(activity.window, false)
