package cz.mivovik.pivovary.utils.android

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

@GlideModule
class PivovaryGlideModule : AppGlideModule() {

    // 100 MB disk cache
    @JvmField
    val diskCacheSize:Long = 1024L * 1024 * 100

    /**
     * The cache size below is 1024 * 1024 * 100 = 104,857,600.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)

        // Request options built here are not applied to the builder
        RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).signature(ObjectKey(System.currentTimeMillis().toShort()))

        // Passes diskCacheSize with the context to builder.setDiskCache.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, diskCacheSize))
    }
}
