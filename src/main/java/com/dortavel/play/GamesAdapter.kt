/*
 * Binds a list of Game records into RecyclerView cards and works out each card's status label,
 * button text, reward pill and progress bar from the game's milestones. Row IDs come from
 * campaignId. submit swaps in a new list through a DiffUtil pass that matches rows by that same ID
 * and compares their contents with Game's equals. Images are loaded through RemoteImageLoader on
 * bind and cleared on recycle. A tap on the card or its button passes the bound game to onPlay.
 */
package com.dortavel.play

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlin.math.roundToInt

class GamesAdapter(
    private var items: List<Game>,
    private val onPlay: (Game) -> Unit,
) : RecyclerView.Adapter<GamesAdapter.VH>() {

    /**
     * Stable IDs come from getItemId below, so each campaignId in the list has to be unique for
     * RecyclerView to tell rows apart.
     */
    init { setHasStableIds(true) }

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val heroBg      : ImageView = v.findViewById(R.id.heroBg)
        val icon        : ImageView = v.findViewById(R.id.icon)
        val name        : TextView  = v.findViewById(R.id.name)
        val status      : TextView  = v.findViewById(R.id.status)
        val meta        : TextView  = v.findViewById(R.id.meta)
        val totalPill   : TextView  = v.findViewById(R.id.totalPill)
        val cta         : TextView  = v.findViewById(R.id.cta)
        val progress    : ProgressBar = v.findViewById(R.id.progress)
        val progressCount: TextView = v.findViewById(R.id.progress_count)
        val progressSection: LinearLayout = v.findViewById(R.id.progress_section)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_game, parent, false)
        return VH(v)
    }

    override fun getItemCount(): Int = items.size
    override fun getItemId(position: Int): Long = items[position].campaignId.toLong()

    override fun onBindViewHolder(holder: VH, position: Int) {
        val g = items[position]

        // The first milestone whose state is "current", ignoring case. It is null when there is
        // none, and then the type checks in the when below are false.
        val current = g.milestones.firstOrNull { it.state.equals("current", true) }
        val doneCount = g.milestones.count { it.state.equals("done", true) }
        val totalCount = g.milestones.size

        holder.name.text = g.appName
        // Empty parts are dropped. For example, 30 minutes and 4 milestones gives "Up to 30 min •
        // 4 rewards", and a game with neither gives an empty string.
        holder.meta.text = listOfNotNull(
            if (g.maxMilestoneMinutes > 0) "Up to ${g.maxMilestoneMinutes} min" else null,
            if (totalCount > 0) "$totalCount rewards" else null,
        ).joinToString(" • ")

        if (g.totalReward > 0) {
            holder.totalPill.visibility = View.VISIBLE
            holder.totalPill.text = "+${trim(g.totalReward)} ${g.currency}"
        } else {
            holder.totalPill.visibility = View.GONE
        }

        val ctx = holder.itemView.context

        // The background and colour are set on every bind because holders are reused across games.
        holder.status.setBackgroundResource(R.drawable.gamecard_status_hero)
        holder.status.setTextColor(ContextCompat.getColor(ctx, R.color.white))
        // The branch order decides the label. A fully done game reads Completed even if a
        // milestone is still marked current, and the totalCount > 0 guard keeps an empty milestone
        // list (0 == 0) from counting as complete. For example, 3 of 5 done with no current
        // milestone gives "Progress saved" and "Resume".
        when {
            totalCount > 0 && doneCount == totalCount -> {
                holder.status.text = "Completed"
                holder.cta.text = "Details"
            }
            current?.type.equals("event", true) -> {
                holder.status.text = "Goal pending"
                holder.cta.text = "View"
            }
            current?.type.equals("playtime", true) -> {
                holder.status.text = "In progress"
                holder.cta.text = "Resume"
            }
            doneCount > 0 -> {
                holder.status.text = "Progress saved"
                holder.cta.text = "Resume"
            }
            else -> {
                holder.status.text = "Ready"
                holder.cta.text = "Play"
            }
        }

        holder.progressSection.visibility = if (totalCount > 0) View.VISIBLE else View.GONE
        // coerceAtLeast(1) keeps the bar's max positive for a game with no milestones, although
        // the section is hidden in that case.
        holder.progress.max = totalCount.coerceAtLeast(1)
        holder.progress.progress = doneCount.coerceAtMost(totalCount)
        holder.progressCount.text = "$doneCount/$totalCount"

        // icon is sized to 52dp; the hero background reuses the same image
        val iconPx = (52 * holder.icon.resources.displayMetrics.density).roundToInt()
        RemoteImageLoader.load(holder.icon, g.appIcon, R.drawable.gamecard_icon_placeholder, iconPx, iconPx)
        // The background is requested at a fixed 220 by 220, not scaled by screen density like the
        // icon.
        RemoteImageLoader.load(holder.heroBg, g.appIcon, 0, 220, 220)

        // The listeners are set again on each bind so that a recycled holder calls onPlay with its
        // current game, not one it showed before.
        holder.cta.setOnClickListener { onPlay(g) }
        holder.itemView.setOnClickListener { onPlay(g) }
    }

    /**
     * Clears both images before the holder is reused, and the icon goes back to its placeholder.
     */
    override fun onViewRecycled(holder: VH) {
        RemoteImageLoader.clear(holder.icon, R.drawable.gamecard_icon_placeholder)
        RemoteImageLoader.clear(holder.heroBg)
        super.onViewRecycled(holder)
    }

    /**
     * The old list is captured before items is replaced, and the diff runs on the calling thread.
     * items must hold the new list before dispatchUpdatesTo, so the notified positions match
     * getItemCount.
     */
    fun submit(newItems: List<Game>) {
        val old = items
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(o: Int, n: Int) =
                old[o].campaignId == newItems[n].campaignId
            override fun areContentsTheSame(o: Int, n: Int) =
                old[o] == newItems[n]
        })
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    /**
     * Whole values drop the fraction, so 5.0 gives "5". Other values are rounded to two places and
     * trailing zeros are removed, so 2.5 gives "2.5" and 3.456 gives "3.46". Locale.US keeps the
     * separator a dot, which the trimEnd('.') call depends on.
     */
    private fun trim(v: Double): String {
        val l = v.toLong()
        return if (v == l.toDouble()) l.toString()
        else String.format(Locale.US, "%.2f", v).trimEnd('0').trimEnd('.')
    }
}
