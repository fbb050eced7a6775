/*
 * Shows a system notification with a title and message that opens SplashActivity when tapped.
 * pushNotification builds a back stack for that activity and, on API 26 and later, makes sure a
 * channel named after the app exists. It then posts the notification. The small icon, its bitmap
 * and the NotificationManager are resolved lazily on first use and then reused.
 */
package group.flowbird.mpp.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat

import group.flowbird.mpp.R
import group.flowbird.mpp.activities.SplashActivity

class PushNotifier(private val context: Context) {
    /**
     * lazy takes these function objects as initializers. The inner classes need the outer context,
     * while the icon provider does not.
     */
    private val smallIconId by lazy(SmallIconProvider)
    private val largeIconBitmap by lazy(LargeIconLoader())
    private val notificationManager by lazy(NotificationManagerProvider())

    fun pushNotification(title: String, message: String) {
        val resultIntent = Intent(context, SplashActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(context)
                .addParentStack(SplashActivity::class.java)
                .addNextIntent(resultIntent)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // updates it each time.
        val pendingIntent = stackBuilder
                .getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT)
        val channelID = context.getString(R.string.appName)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    channelID,
                    channelID,
                    NotificationManager.IMPORTANCE_DEFAULT
            )

            // Runs on every push. Creating a channel whose id already exists does not add a second
            // channel.
            notificationManager.createNotificationChannel(channel)
        }


        val notification = NotificationCompat.Builder(context, channelID)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(message)
                .setSmallIcon(smallIconId)
                .setLargeIcon(largeIconBitmap)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .build()
        // The fixed id 0 means each push replaces the notification still showing rather than
        // adding another.
        notificationManager.notify(0, notification)
    }

    private inner class LargeIconLoader : () -> Bitmap {
        /**
         * Decodes the same drawable that serves as the small icon.
         */
        override fun invoke() = BitmapFactory.decodeResource(
            context.resources,
            smallIconId
        )
    }

    private object SmallIconProvider : () -> Int {
        override fun invoke() = R.drawable.ic_push_small
    }

    private inner class NotificationManagerProvider : () -> NotificationManager {
        override fun invoke() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}
