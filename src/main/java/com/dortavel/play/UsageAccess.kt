package com.dortavel.play

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.provider.Settings

/**
 * Foreground time measurement through UsageStatsManager, which needs the user-granted
 * "Usage access" permission. Only package names, event types and timestamps are read.
 */
object UsageAccess {

    fun hasPermission(ctx: Context): Boolean {
        return try {
            val appOps = ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // From Android Q the unsafe variant is used in place of the deprecated checkOpNoThrow.
            val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.packageName)
            else
                @Suppress("DEPRECATION")
                appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.packageName)
            // Only MODE_ALLOWED counts; MODE_DEFAULT and any other mode give false.
            mode == AppOpsManager.MODE_ALLOWED
        } catch (_: Exception) { false }
    }

    /** Opens the system screen where the user grants usage access. */
    fun openSettings(ctx: Context) {
        try {
            ctx.startActivity(
                Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: Exception) {
            ctx.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Seconds [pkg] was in the FOREGROUND between [startMs] and now.
     * Pairs ACTIVITY_RESUMED with ACTIVITY_PAUSED.
     *
     * Returns 0 on any error.
     */
    fun foregroundSeconds(ctx: Context, pkg: String, startMs: Long): Long {
        return try {
            val usm = ctx.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val now = System.currentTimeMillis()
            val events = usm.queryEvents(startMs, now)
            val ev = UsageEvents.Event()
            var totalMs = 0L
            // -1 means no open resumed stretch.
            var resumedAt = -1L
            while (events.hasNextEvent()) {
                events.getNextEvent(ev)
                if (ev.packageName != pkg) continue
                when (ev.eventType) {
                    // A second RESUMED without a PAUSED in between restarts the stretch, so the
                    // earlier part is not counted.
                    UsageEvents.Event.ACTIVITY_RESUMED -> resumedAt = ev.timeStamp
                    UsageEvents.Event.ACTIVITY_PAUSED -> {
                        // A PAUSED with no RESUMED seen first is ignored, so time from before
                        // startMs is never counted. Example: resumed at 0 s, paused at 45 s,
                        // resumed at 60 s, now 90 s gives 45 + 30 = 75 s.
                        if (resumedAt > 0) { totalMs += ev.timeStamp - resumedAt; resumedAt = -1L }
                    }
                }
            }
            // Held open right now (resumed but not yet paused): count up to now.
            if (resumedAt > 0) totalMs += now - resumedAt
            // Truncates to whole seconds: 1999 ms gives 1.
            totalMs / 1000
        } catch (_: Exception) {
            0L
        }
    }

    /**
     * The earliest lastTimeUsed among the monthly usage buckets of [pkg] over the last
     * two years that have foreground time, or 0 when there is none, the permission is
     * missing, or the query fails.
     */
    fun earliestUsageMs(ctx: Context, pkg: String): Long {
        if (!hasPermission(ctx)) return 0L
        return try {
            val usm = ctx.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val now = System.currentTimeMillis()
            // Look back two years.
            val stats = usm.queryUsageStats(
                UsageStatsManager.INTERVAL_MONTHLY, now - 730L * 24 * 3600 * 1000, now)
            var lastUsed = 0L
            stats?.forEach { s ->
                if (s.packageName == pkg && s.lastTimeUsed > 0 && s.totalTimeInForeground > 0) {
                    // 0 means nothing found yet; otherwise the smallest lastTimeUsed is kept.
                    if (lastUsed == 0L || s.lastTimeUsed < lastUsed) lastUsed = s.lastTimeUsed
                }
            }
            lastUsed
        } catch (_: Exception) {
            0L
        }
    }

    /**
     * True if the last app brought to the foreground since [sinceMs] is [pkg]. When
     * [sinceMs] is unset or not in the past, the last hour is checked.
     */
    fun isInForeground(ctx: Context, pkg: String, sinceMs: Long = 0L): Boolean {
        return try {
            val usm = ctx.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val now = System.currentTimeMillis()
            // A sinceMs of 0, negative, or at or after now falls back to the last 3,600,000 ms.
            val start = if (sinceMs in 1 until now) sinceMs else now - 60 * 60 * 1000L
            val events = usm.queryEvents(start, now)
            val ev = UsageEvents.Event()
            var lastPkg: String? = null
            while (events.hasNextEvent()) {
                events.getNextEvent(ev)
                // Events of every package are considered, so any other app coming to the front
                // later makes the result false.
                if (ev.eventType == UsageEvents.Event.ACTIVITY_RESUMED ||
                    ev.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    lastPkg = ev.packageName
                }
            }
            // With no foreground event in the window lastPkg stays null and the result is false.
            lastPkg == pkg
        } catch (_: Exception) {
            false
        }
    }
}
