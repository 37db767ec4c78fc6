/*
 * Loads remote pictures into ImageViews without blocking the UI thread. load shows the
 * placeholder, marks the view with the expected URL in its tag, and fetches and decodes on a pool
 * of three threads. The result is set on the view's thread only if the tag still matches. clear
 * drops any pending fetch for the view.
 */
package com.dortavel.play

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import java.net.URL
import java.util.concurrent.Executors

/** Shows a placeholder, then the image at a URL, fetched and decoded off the main thread. */
object RemoteImageLoader {

    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private val pool = Executors.newFixedThreadPool(3)

    /** The image is decoded at about [width] x [height] pixels (a power-of-two subsample). */
    fun load(view: ImageView, url: String?, placeholderRes: Int = 0, width: Int, height: Int) {
        // Clearing first means a recycled view never shows its previous picture while the new one
        // loads.
        clear(view, placeholderRes)
        if (url.isNullOrBlank()) return
        // The tag names the URL the view now expects; an older fetch that ends later is dropped.
        view.tag = url
        pool.execute {
            // Any failure, or bytes that do not decode, leaves the placeholder in place.
            val bmp = try { decode(url, width, height) } catch (_: Exception) { null } ?: return@execute
            view.post { if (view.tag == url) view.setImageBitmap(bmp) }
        }
    }

    fun clear(view: ImageView, placeholderRes: Int = 0) {
        view.tag = null
        if (placeholderRes != 0) view.setImageResource(placeholderRes) else view.setImageDrawable(null)
    }

    private fun decode(url: String, width: Int, height: Int): Bitmap? {
        val bytes = URL(url).openStream().use { it.readBytes() }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This pass reads only the picture's size, without decoding its pixels.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sample = 1
        // The sample doubles while halving again still meets both targets. For 1000 x 800 at 200 x
        // 200, sample 2 leaves 500 x 400 and sample 4 leaves 250 x 200, but 8 would give 125, so 4
        // is used. A zero or negative size keeps 1.
        while (width > 0 && height > 0 && bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) sample *= 2
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}
