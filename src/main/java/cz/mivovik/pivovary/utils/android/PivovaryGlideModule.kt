package cz.mivovik.pivovary.utils.android

import android.content.Context
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.b_2
import com.bumptech.glide.load.engine.f
import com.bumptech.glide.module.a_2
import t.c_2
import v.d_2

@GlideModule
class PivovaryGlideModule : a_2() {

    // 100 MB disk cache
    @JvmField
    val diskCacheSize:Long = 1024L * 1024 * 100

    /**
     * The cache size below is 1024 * 1024 * 100 = 104,857,600.
     */
    override fun applyOptions(context: Context, builder: b_2) {
        super.applyOptions(context, builder)

        // Request options built here are not applied to the builder
        c_2().g(f.a).f0(d_2(System.currentTimeMillis().toShort()))

        // Passes diskCacheSize with the context to builder.b.
        builder.b(com.bumptech.glide.load.engine.cache.d_2(context, diskCacheSize))
    }
}
