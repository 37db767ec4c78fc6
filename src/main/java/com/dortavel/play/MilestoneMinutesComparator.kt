/*
 * Orders milestones by ascending minutes; equal minutes compare as equal.
 */
package com.dortavel.play

internal class MilestoneMinutesComparator : Comparator<Milestone> {
  override fun compare(a: Milestone, b: Milestone): Int = a.minutes.compareTo(b.minutes)
}
