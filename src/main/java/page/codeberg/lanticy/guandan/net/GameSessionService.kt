/*
 * Runs as a foreground service behind a low-importance ongoing notification that reopens
 * MainActivity when tapped. onStartCommand creates the channel on Android 8 and later, builds the
 * notification and calls startForeground. start is how callers launch it, and it swallows any
 * exception from starting the service. START_NOT_STICKY means the system does not recreate the
 * service after killing it.
 */
package page.codeberg.lanticy.guandan.net

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import page.codeberg.lanticy.guandan.MainActivity
import page.codeberg.lanticy.guandan.R

/** 房间开着时的前台服务，让系统在后台也不断开牌局的连接。 */
class GameSessionService : Service() {
    /**
     * Binding is not supported; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists is harmless, so every start can call this.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW),
            )
        }
        val open = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE,
        )
        val builder = if (Build.VERSION.SDK_INT >= 26) Notification.Builder(this, CHANNEL) else Notification.Builder(this)
        val notification = builder
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.session_running))
            .setContentIntent(open)
            .setOngoing(true)
            .build()
        // The system requires this call shortly after startForegroundService; 1 is this service's
        // notification id.
        startForeground(1, notification)
        return START_NOT_STICKY
    }

    companion object {
        private const val CHANNEL = "session"

        fun start(context: Context) {
            try {
                ContextCompat.startForegroundService(context, Intent(context, GameSessionService::class.java))
            } catch (_: Exception) {
            }
        }
    }
}
