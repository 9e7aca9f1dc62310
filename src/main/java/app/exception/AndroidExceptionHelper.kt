/*
 * Adds a suppressed exception to a cause. It calls Throwable.addSuppressed when the SDK level,
 * read by reflection, is KitKat or above; otherwise it uses the base ExceptionHelper.
 */
package app.exception

import android.os.Build

import app.platform.ExceptionHelper

open class AndroidExceptionHelper: ExceptionHelper() {

    /**
     * An unknown (null) SDK level counts as new enough.
     */
    private fun isSdkAtLeast(version: Int): Boolean = SdkVersion.sdkInt?.let { sdk -> sdk >= version } ?: true

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    object SdkVersion {
        // Build.VERSION.SDK_INT read via reflection; null when unavailable or not positive
        @JvmField
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }
}
