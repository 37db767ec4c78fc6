package com.dortavel.play

/** One reward step of a game: a playtime target in minutes, or an in-game event. */
data class Milestone(
  val type: String,
  /** "done", "current" or "locked"; null when the server sends none. */
  val state: String?,
  val label: String?,
  /** Cumulative minute target. */
  val minutes: Int,
  /** Minutes of this step alone, for hybrid games. */
  val stepMinutes: Int,
  val reward: Double,
)
