package com.dortavel.play

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.net.URL
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The reward shop. Each row shows an item's icon, name, dollar value and its cost in points.
 */
class ShopAdapter(
    private var items: List<Api.ShopItem>,
    private val onRedeem: (Api.ShopItem) -> Unit
) : RecyclerView.Adapter<ShopAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val icon: ImageView  = v.findViewById(R.id.shopIcon)
        val name: TextView   = v.findViewById(R.id.shopName)
        val value: TextView  = v.findViewById(R.id.shopValue)
        val cost: TextView   = v.findViewById(R.id.shopCost)
    }

    // Icons download off the main thread, two at a time; idle threads end after 30 s.
    private val iconPool: ExecutorService =
        ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, LinkedBlockingQueue()).apply { allowCoreThreadTimeOut(true) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_shop, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.name.text  = item.name
        holder.value.text = "$" + item.valueUsd.trimUsd()
        holder.cost.text  = "\u2B50 " + item.points.formatted()   // "⭐ 123,500"
        holder.itemView.setOnClickListener { onRedeem(item) }

        // Clear first: the view is recycled.
        holder.icon.setImageDrawable(null)
        // The tag records which URL this row now expects; a download for an older URL is dropped
        // when it finishes.
        holder.icon.tag = item.image
        loadIcon(holder.icon, item.image)
    }

    override fun getItemCount() = items.size

    fun submit(newItems: List<Api.ShopItem>) { items = newItems; notifyDataSetChanged() }

    private fun loadIcon(view: ImageView, url: String?) {
        // A null or blank URL leaves the icon cleared.
        if (url.isNullOrBlank()) return
        iconPool.execute {
            try {
                URL(url).openStream().use { s ->
                    val bytes = s.readBytes()
                    // Bytes that do not decode to an image leave the icon empty.
                    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@execute
                    // The row may have been recycled by now: only set if it still wants this one.
                    view.post { if (view.tag == url) view.setImageBitmap(bmp) }
                }
            } catch (_: Exception) { /* leave the icon empty */ }
        }
    }
}

/**
 * Only values of 1000 and up get grouping separators, e.g. 123500 gives "123,500".
 */
internal fun Int.formatted(): String =
    if (this >= 1000) "%,d".format(this) else toString()

/**
 * Whole amounts lose the decimals and trailing zeros are cut: 3.0 gives "3", 2.5 gives "2.5",
 * 1.999 rounds to "2".
 */
internal fun Double.trimUsd(): String =
    if (this == toLong().toDouble()) toLong().toString() else "%.2f".format(Locale.US, this).trimEnd('0').trimEnd('.')
