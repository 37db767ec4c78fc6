/*
 * Builds and shows a modal dialog for one Game: a header with icon, name and a status line, then
 * one inflated row per milestone, then Play and Close buttons. show() computes two flags, hybrid
 * and all-done, and passes the hybrid flag plus each row's position into milestoneRow, which picks
 * texts and drawables from the milestone's normalised state. isCompleted is public so callers can
 * use the same completion rule that hides the Play button.
 */
package com.dortavel.play

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * "Rewards & Events" dialog listing every milestone of a game with its reward
 * and a time/event label.
 *
 *  - Playtime milestones show their minute target.
 *  - Event milestones show the event title (`label`).
 *
 * Hybrid = at least one milestone is type=event. The play button is hidden
 * when play isn't allowed or every milestone is already "done".
 */
object EventsDialog {

  /**
   * An empty milestone list counts as not completed, so such a game still offers Play. A null
   * state is never "done", and "DONE" matches because the comparison ignores case.
   */
  fun isCompleted(game: Game): Boolean =
    game.milestones.isNotEmpty() && game.milestones.all { it.state.equals("done", true) }

  fun show(activity: Activity, game: Game, allowPlay: Boolean, onPlay: (Game) -> Unit) {
    val v = LayoutInflater.from(activity)
      .inflate(R.layout.dialog_events, null)
    val ivIcon = v.findViewById<ImageView>(R.id.evIcon)
    v.findViewById<TextView>(R.id.evName).text = game.appName
    val isHybrid = game.milestones.any { it.type == "event" }
    val allDone = isCompleted(game)
    // Branch order matters: a finished hybrid game shows the completion text, not the steps text.
    // For example, maxMilestoneMinutes = 30 on a playtime-only game gives "Play up to 30 min to
    // earn".
    val subText = when {
      allDone -> "Completed — all rewards earned"
      isHybrid -> "Complete the steps in order to earn"
      game.maxMilestoneMinutes > 0 -> "Play up to ${game.maxMilestoneMinutes} min to earn"
      else -> "Play to earn at each milestone"
    }
    v.findViewById<TextView>(R.id.evSub).text = subText
    RemoteImageLoader.load(ivIcon, game.appIcon, width = activity.dp(72), height = activity.dp(72))

    val list = v.findViewById<LinearLayout>(R.id.evList)
    // Without a placeholder, a game with no milestones would show an empty list area.
    if (game.milestones.isEmpty()) {
      val empty = TextView(activity).apply {
        text = "Rewards available while you play."
        setTextColor(activity.getColor(R.color.muted))
        textSize = 13f
      }
      list.addView(empty)
    } else {
      for (i in game.milestones.indices) {
        // The index and the list size let the row hide the connector above the first step and
        // below the last one.
        val row = milestoneRow(activity, game.milestones[i], game.currency, isHybrid, i, game.milestones.size)
        list.addView(row)
      }
    }

    // The dialog is created before the buttons are wired because their click listeners capture it
    // in order to dismiss it.
    val dialog = AlertDialog.Builder(activity).setView(v).create()
    // A transparent window background lets the inflated layout's own background show instead of
    // the default dialog frame.
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

    val btnPlay = v.findViewById<TextView>(R.id.evPlay)
    if (allowPlay && !allDone) {
      btnPlay.visibility = View.VISIBLE
      // The dialog is dismissed before the callback runs, so whatever onPlay starts does not have
      // this dialog still open on top.
      btnPlay.setOnClickListener { dialog.dismiss(); onPlay(game) }
    } else {
      btnPlay.visibility = View.GONE
    }
    v.findViewById<TextView>(R.id.evClose).setOnClickListener { dialog.dismiss() }
    dialog.show()
  }

  /**
   * Build a single milestone row. Playtime milestones show their minute
   * target; event milestones show the event title. The progress bar is hidden
   * and the row's colours follow the milestone state.
   */
  private fun milestoneRow(
    activity: Activity, m: Milestone, currency: String,
    isHybrid: Boolean, index: Int, total: Int
  ): View {
    val row = LayoutInflater.from(activity).inflate(R.layout.item_play_milestone, null, false)
    val isEvent = m.type.equals("event", ignoreCase = true)
    // Trimming and lowercasing make " Current " match "current". A null state stays null and falls
    // through to "Ready" and the current-style drawables.
    val state = m.state?.trim()?.lowercase()
    val markerTop = row.findViewById<View>(R.id.milestoneConnectorTop)
    val markerBottom = row.findViewById<View>(R.id.milestoneConnectorBottom)
    val indexIcon = row.findViewById<TextView>(R.id.milestoneIndex)
    val cardHost = row.findViewById<LinearLayout>(R.id.milestoneCard)
    val typeIcon = row.findViewById<TextView>(R.id.milestoneTypeIcon)
    val title = row.findViewById<TextView>(R.id.milestoneTitle)
    val meta = row.findViewById<TextView>(R.id.milestoneMeta)
    val reward = row.findViewById<TextView>(R.id.milestoneReward)
    val status = row.findViewById<TextView>(R.id.milestoneStatus)
    val progress = row.findViewById<ProgressBar>(R.id.milestoneProgress)

    // With a single milestone, index 0 is also total - 1, so both connectors are invisible.
    // INVISIBLE keeps their space, which keeps the marker column aligned.
    markerTop.visibility = if (index == 0) View.INVISIBLE else View.VISIBLE
    markerBottom.visibility = if (index == total - 1) View.INVISIBLE else View.VISIBLE
    indexIcon.text = (index + 1).toString()
    typeIcon.text = if (isEvent) "★" else "▶"

    if (isEvent) {
      title.text = m.label?.takeIf { it.isNotBlank() } ?: "Complete the in-game event"
    } else {
      // Hybrid steps show the per-step length when it is positive; for example, stepMinutes 10 and
      // minutes 25 gives "Play for 10 minutes". Otherwise the cumulative target is shown.
      title.text = if (isHybrid) {
        "Play for ${if (m.stepMinutes > 0) m.stepMinutes else m.minutes} minutes"
      } else {
        "Play until ${m.minutes} minutes"
      }
    }
    meta.text = when {
      isEvent      -> "IN-GAME EVENT"
      isHybrid     -> "PLAYTIME STEP"
      else         -> "PLAYTIME MILESTONE"
    }
    reward.text = "+${formatEventReward(m.reward)} $currency"
    progress.visibility = View.GONE

    val done = state == "done"
    val locked = state == "locked"
    val current = state == "current"
    // A current event step reads "Pending" rather than "In progress". Any state other than done,
    // locked or current reads "Ready".
    status.text = when {
      done -> "Completed"
      current && isEvent -> "Pending"
      current -> "In progress"
      locked -> "Locked"
      else -> "Ready"
    }

    // Only done and locked have their own drawables; every other state, including null, uses the
    // current style.
    indexIcon.setBackgroundResource(
      when {
        done -> R.drawable.eventdlg_step_done
        locked -> R.drawable.eventdlg_step_locked
        else -> R.drawable.eventdlg_step_current
      }
    )
    cardHost.setBackgroundResource(
      when {
        done -> R.drawable.eventdlg_milestone_done
        locked -> R.drawable.eventdlg_milestone_locked
        else -> R.drawable.eventdlg_milestone_current
      }
    )
    typeIcon.setBackgroundResource(
      when {
        done -> R.drawable.eventdlg_type_done
        locked -> R.drawable.eventdlg_type_locked
        else -> R.drawable.eventdlg_type_current
      }
    )
    status.setBackgroundResource(
      when {
        done -> R.drawable.eventdlg_status_done
        locked -> R.drawable.eventdlg_status_locked
        else -> R.drawable.eventdlg_status_current
      }
    )

    // Locked rows grey out their text and the reward; all other states use white text and a green
    // reward.
    indexIcon.setTextColor(activity.getColor(if (locked) R.color.muted else android.R.color.white))
    typeIcon.setTextColor(activity.getColor(if (locked) R.color.muted else android.R.color.white))
    reward.setTextColor(activity.getColor(if (locked) R.color.muted else R.color.green))
    status.setTextColor(activity.getColor(if (locked) R.color.muted else android.R.color.white))
    return row
  }

  /**
   * Whole amounts drop the decimals and other amounts keep two, with grouping from the default
   * locale. For example, 2500.0 becomes "2,500" and 3.456 becomes "3.46".
   */
  private fun formatEventReward(v: Double): String {
    val l = v.toLong()
    return if (v == l.toDouble()) "%,d".format(l) else "%,.2f".format(v)
  }
}

/**
 * Converts dp to pixels and truncates the result; for example, 72 at density 2.75 gives 198.
 */
internal fun Activity.dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()
