/*
 * Shows a list of notifications, each styled as a redeem or a reward entry according to its type
 * string. Binding fills the title, subtitle, relative time and a points badge, and hides the
 * subtitle, time or badge when it is blank or when the badge only repeats what the title and
 * subtitle already say. submit computes a DiffUtil pass against the current list, swaps the list
 * and then dispatches the changes, so only the rows that differ are updated.
 */
package com.dortavel.play

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

class NotifAdapter(private var items: List<Api.NotifItem>) :
    RecyclerView.Adapter<NotifAdapter.VH>() {

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val icon: ImageView = v.findViewById(R.id.nIcon)
        val title: TextView = v.findViewById(R.id.nTitle)
        val sub: TextView = v.findViewById(R.id.nSub)
        val time: TextView = v.findViewById(R.id.nTime)
        val pts: TextView = v.findViewById(R.id.nPts)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_notif, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        // Any other type, in any case and including an empty string, is styled as a reward.
        val redeem = item.type.equals("redeem", ignoreCase = true)
        val ctx = holder.itemView.context

        // Redeem: blue-tinted gift icon + amber points
        // Reward: amber-tinted star icon + green points
        holder.icon.setImageResource(if (redeem) R.drawable.notif_ic_gift else R.drawable.notif_ic_star)
        holder.icon.setBackgroundResource(if (redeem) R.drawable.notif_bg_icon_redeem else R.drawable.notif_bg_icon_reward)
        holder.icon.setColorFilter(ctx.getColor(if (redeem) R.color.blue else R.color.amber))

        holder.title.text = item.title
        holder.sub.text = item.subtitle
        // Visibility is set both ways on every bind, so a recycled holder never keeps the hidden
        // or shown state of the row it last displayed.
        holder.sub.visibility = if (item.subtitle.isBlank()) View.GONE else View.VISIBLE

        val ago = timeAgo(item.at)
        holder.time.text = ago
        // timeAgo returns an empty string for an unreadable timestamp, and that case hides the
        // time view.
        holder.time.visibility = if (ago.isBlank()) View.GONE else View.VISIBLE

        val points = abs(item.points)
        val fallback = (if (redeem) "-" else "+") + points.formatted() + " points"
        // A non-blank label wins and is trimmed. Otherwise the fallback is built from the absolute
        // points value, so a redeem of -50 with a blank label shows a minus sign, the formatted
        // 50, and the word points.
        val badge = item.label.trim().ifBlank { fallback }
        val alreadyPresent = repeatsValue(item.title, item.subtitle, badge, points)
        holder.pts.visibility = if (alreadyPresent || badge.isBlank()) View.GONE else View.VISIBLE
        // When the badge is hidden, its text, colour and background are left as they were, because
        // nobody sees them.
        if (!alreadyPresent && badge.isNotBlank()) {
            holder.pts.text = badge
            holder.pts.setTextColor(ctx.getColor(if (redeem) R.color.amber else R.color.green))
            holder.pts.setBackgroundResource(
                if (redeem) R.drawable.notif_bg_points_redeem else R.drawable.notif_bg_points_reward,
            )
        }
    }

    /** Incremental update: only animate rows that actually changed (no full rebind / scroll jump). */
    fun submit(newItems: List<Api.NotifItem>) {
        val old = items
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(o: Int, n: Int): Boolean {
                val a = old[o]; val b = newItems[n]
                // Rows count as the same notification when the timestamp, type and title all
                // match. areContentsTheSame then uses the items' equality to decide whether that
                // row needs a rebind.
                return a.at == b.at && a.type == b.type && a.title == b.title
            }
            override fun areContentsTheSame(o: Int, n: Int) = old[o] == newItems[n]
        })
        // The list is swapped before dispatching, because the adapter reads items while it applies
        // the updates.
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    private fun repeatsValue(title: String, subtitle: String, badge: String, points: Int): Boolean {
        // Commas are dropped from both sides, so a label of "1,500 points" matches a title of "You
        // earned 1,500 Points" once both are lowercased to "1500 points".
        val textBlob = "$title $subtitle".lowercase(Locale.US).replace(",", "")
        val badgeBlob = badge.lowercase(Locale.US).replace(",", "").trim()
        if (badgeBlob.isNotBlank() && textBlob.contains(badgeBlob)) return true
        // points is already the absolute value, so zero never counts as a repeat, and a number
        // alone is not enough without "point" or "coin". The number must stand alone: 50 is not
        // found in 1500.
        if (points > 0 && Regex("(?<!\\d)$points(?!\\d)").containsMatchIn(textBlob) &&
            (textBlob.contains("point") || textBlob.contains("coin"))
        ) return true
        return false
    }

    private fun timeAgo(at: String): String {
        return try {
            val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            // A null parse result gives an empty string. A string that parse rejects throws and is
            // caught below, which also gives an empty string.
            val t = fmt.parse(at)?.time ?: return ""
            // A timestamp in the future is clamped to zero and shows "Just now". For example, 150
            // minutes gives "2h ago" and 3000 minutes gives "2d ago".
            val mins = (System.currentTimeMillis() - t).coerceAtLeast(0) / 60000
            when {
                mins < 1 -> "Just now"
                mins < 60 -> "${mins}m ago"
                mins < 1440 -> "${mins / 60}h ago"
                else -> "${mins / 1440}d ago"
            }
        } catch (e: Exception) {
            ""
        }
    }
}
