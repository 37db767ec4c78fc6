/*
 * Runs a foreground service that, every interval, reads how many seconds the given package has
 * been in the foreground since the service started, checks them in with the server, and refreshes
 * an ongoing notification until the server reports the session inactive. The start method packs
 * the session data into an intent, and onStartCommand unpacks it and schedules a Runnable on the
 * main-thread handler. Each run does the usage reads and the network call on one background
 * thread, then posts back to the main thread, where tick is read and written. A newer start or a
 * stop replaces or clears tick, so any stale loop drops its result.
 */
package com.dortavel.play

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.Executors

/**
 * Foreground service that measures the promoted game's foreground time (Usage access) and checks
 * it in with the server every check-in interval, until the server closes the playtime session.
 */
class PlaytimeService : Service() {

    companion object {
        private const val CHANNEL = "playtime"
        private const val NOTIFICATION_ID = 41

        fun start(context: Context, sessionId: Long, sessionToken: String, signingToken: String,
                  pkg: String, checkinInterval: Int, appName: String) {
            val intent = Intent(context, PlaytimeService::class.java)
                .putExtra("sessionId", sessionId).putExtra("sessionToken", sessionToken)
                .putExtra("signingToken", signingToken).putExtra("pkg", pkg)
                .putExtra("interval", checkinInterval).putExtra("appName", appName)
            // startForegroundService obliges the service to call startForeground soon after
            // starting, which onStartCommand does first.
            ContextCompat.startForegroundService(context, intent)
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val io = Executors.newSingleThreadExecutor()
    /** The check-in loop of the game tracked now; a new start replaces it. */
    private var tick: Runnable? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL, "Playtime tracking", NotificationManager.IMPORTANCE_LOW))
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without an intent there is no session data, so the service ends.
        if (intent == null) { stopSelf(); return START_NOT_STICKY }
        val appName = intent.getStringExtra("appName") ?: ""
        startForeground(NOTIFICATION_ID, notification("Tracking your playtime in $appName"))
        val sessionId = intent.getLongExtra("sessionId", 0)
        val sessionToken = intent.getStringExtra("sessionToken") ?: ""
        val signingToken = intent.getStringExtra("signingToken") ?: ""
        val pkg = intent.getStringExtra("pkg") ?: ""
        // The interval arrives in seconds, defaults to 60 and is floored at 1: 30 gives 30000 ms,
        // while 0 or -5 gives 1000 ms.
        val intervalMs = intent.getIntExtra("interval", 60).coerceAtLeast(1) * 1000L
        // Both usage queries count only from this moment, so a restart resets the measured
        // seconds.
        val startMs = System.currentTimeMillis()

        // Only a pending run of the previous loop is cancelled here; one already on the io thread
        // is discarded by the identity check below.
        tick?.let { handler.removeCallbacks(it) }
        val loop = object : Runnable {
            override fun run() {
                val current = this
                io.execute {
                    val seconds = UsageAccess.foregroundSeconds(this@PlaytimeService, pkg, startMs)
                    val r = Api.checkin(sessionToken, sessionId, seconds, signingToken)
                    val open = UsageAccess.isInForeground(this@PlaytimeService, pkg, startMs)
                    handler.post {
                        // Ignores results from a loop that a later start replaced or that stop
                        // cleared.
                        if (tick !== current) return@post
                        if (!r.active) { stop(); return@post }
                        notify(if (open) "Earning: $appName is open" else "Open $appName to keep earning")
                        // Rescheduling after the result means one check-in at most is in flight,
                        // and the delay counts from when it finished.
                        handler.postDelayed(current, intervalMs)
                    }
                }
            }
        }
        tick = loop
        handler.postDelayed(loop, intervalMs)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        tick?.let { handler.removeCallbacks(it) }
        tick = null
        // Tasks already queued still finish, but their posted results are dropped because tick is
        // null.
        io.shutdown()
        super.onDestroy()
    }

    private fun stop() {
        // Clearing tick first makes any result still in flight be ignored.
        tick = null
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * Reusing the foreground notification's id replaces its text instead of adding a second
     * notification.
     */
    private fun notify(text: String) =
        getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, notification(text))

    private fun notification(text: String): Notification =
        NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setOngoing(true)
            .build()
}
