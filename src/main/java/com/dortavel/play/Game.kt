/*
 * Immutable campaign data shown by the events dialog; isCompleted, the header text and the
 * milestone rows are all derived from milestones.
 */
package com.dortavel.play

data class Game(
  val campaignId: Int,
  val appPackage: String?,
  val appName: String,
  val appIcon: String?,
  val appStoreUrl: String?,
  val maxPlaytime: Int,
  val topReward: Double,
  val milestones: List<Milestone>,
  val currency: String,
  /** Highest milestone minute on the campaign. */
  val maxMilestoneMinutes: Int,
  val totalReward: Double,
) {
  val milestoneCount: Int get() = milestones.size
}
