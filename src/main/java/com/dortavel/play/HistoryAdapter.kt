/*
 * Binds each history item to a row inflated from item_history. Binding starts the icon's
 * asynchronous fetch at 44 dp square and builds the meta line from minutes, the trimmed time and a
 * completed mark. A tap hands the row's item to onClick. submit swaps the whole list and redraws
 * every row.
 */
package com.dortavel.play

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * History rows: the game's icon, name, time played and when, a completed mark for the games in
 * [completed] (names trimmed and lower-cased), and the points earned.
 */
class HistoryAdapter(
    private var items: List<Api.HistoryItem>,
    private val completed: Set<String>,
    private val onClick: (Api.HistoryItem) -> Unit,
) : RecyclerView.Adapter<HistoryAdapter.VH>() {

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val icon: ImageView = v.findViewById(R.id.hIcon)
        val name: TextView = v.findViewById(R.id.hName)
        val meta: TextView = v.findViewById(R.id.hMeta)
        val points: TextView = v.findViewById(R.id.hPoints)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false))

    override fun getItemCount() = items.size

    /**
     * For seconds 754 and a name " Farm Days " the meta reads "12 min played", then the first 10
     * characters of at, then "✓ Completed" if "farm days" is in completed. 754 / 60 drops the 34
     * extra seconds. A blank at leaves out the date part.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        // 44 dp in pixels: at density 2.0 this gives 88, and toInt truncates any fraction.
        val px = (44 * holder.icon.resources.displayMetrics.density).toInt()
        // The placeholder shows at once and stays when the icon is null or its fetch fails.
        RemoteImageLoader.load(holder.icon, item.icon, R.drawable.gamecard_icon_placeholder, px, px)
        holder.name.text = item.appName
        // "12 min played • 2026-12-01", whole minutes, the date of the last play.
        holder.meta.text = listOfNotNull(
            "${item.seconds / 60} min played",
            item.at.take(10).ifBlank { null },
            if (item.appName.trim().lowercase() in completed) "✓ Completed" else null,
        ).joinToString(" • ")
        holder.points.text = "+${item.points.formatted()}"
        // The listener is set again on every bind, so a recycled row reports the item it shows
        // now.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    /**
     * notifyDataSetChanged rebinds every row, as there is no diff between the old and new lists.
     */
    fun submit(newItems: List<Api.HistoryItem>) { items = newItems; notifyDataSetChanged() }
}
