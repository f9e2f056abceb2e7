package com.melvebex.vlive.android.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import app.content.util.AppUtils
import com.api.db.AppDatabase
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melvebex.vlive.android.ui.main.MainActivity
import com.streamnxt.plus.R
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.pushnotification.NotificationInfo
import java.util.concurrent.ExecutionException
import javax.inject.Inject

/**
 * Handles incoming data messages: stores each one, then either shows a system notification or
 * marks a ticket unread.
 */
class VLiveMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var appDatabase: AppDatabase

    /**
     * Glide's get() blocks until the image is loaded, so this may only run off the main thread, as
     * onMessageReceived does.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    private fun showNotification(
        requestModuleId:String?,messageId: String?,
        title: String?,
        message: String?,
        icon: String?,
        event: NotificationInfo?
    ) {

        // Without a request id a system notification is shown; otherwise the ticket is marked unread
        if(requestModuleId.isNullOrEmpty() && AppUtils.isNull(event)){
            val channelId = getString(R.string.channel_id)
            val channelName: CharSequence = getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("from", "notification")
            val pendingIntent: PendingIntent
            // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT
            // alone.
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }


            // The image is loaded at its original size. A failed load throws here, and the catch
            // in onMessageReceived drops the whole notification.
            val bitmap: Bitmap?
            bitmap = if (!icon.isNullOrEmpty())
                (Glide.with(this)
                    .asBitmap().load(icon)
                    .submit(SIZE_ORIGINAL, SIZE_ORIGINAL))
                    .get() else null

            val builder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
            if (bitmap != null) {
                builder.setLargeIcon(bitmap)
                    .setStyle(NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap))
            } else {
                builder.setStyle(NotificationCompat.BigTextStyle()
                    .bigText(message))
            }
            // From API 26 the sound must be set on the channel. Creating an existing channel id
            // again keeps its first sound and importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel =
                    NotificationChannel(channelId, channelName, importance)
                notificationChannel.setSound(defaultSoundUri, null)
                notificationChannel.setShowBadge(true)
                notificationManager.createNotificationChannel(notificationChannel)
                builder.setChannelId(channelId)
            } else {
                builder.setSound(defaultSoundUri)
            }
            // Millisecond time cut to Int gives each message its own notification instead of
            // replacing the last one. Two messages in the same millisecond share an id.
            val uniqueId = System.currentTimeMillis().toInt()
            notificationManager.notify(uniqueId, builder.build())
        }
        else if (requestModuleId != null) {
            // A message with requestid must also carry messageid. Otherwise this throws and the
            // catch in onMessageReceived swallows it.
            appDatabase.updateTicketUnreadStatus(requestModuleId,messageId!!)
        }
    }

    override fun onCreate() {
        // Injection runs before super.onCreate so appDatabase is set before any message callback.
        AppUtils.injectService(this)
        super.onCreate()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        try {
            var title: String? = null
            var description: String? = null
            var largeIcon: String? = null

            if (AppUtils.isNotNull(remoteMessage.data)) {
                val data = remoteMessage.data
                val event = Bundle()
                for ((key, value) in data) {
                    event.putString(key, value)
                }
                // Precedence is "nt" over "title", "nm" over "message", and "ico" over "wzrk_bp"
                // over "image_url". For example, {"title":"A","nt":"B"} gives title "B".
                title = if (data.containsKey("nt"))
                    data["nt"]
                else if (data.containsKey("title"))
                    data["title"] else title
                description = if (data.containsKey("nm"))
                    data["nm"]
                else if (data.containsKey("message"))
                    data["message"] else description
                largeIcon = if (data.containsKey("ico"))
                    data["ico"]
                else if (data.containsKey("wzrk_bp"))
                    data["wzrk_bp"]
                else if (data.containsKey("image_url")) data["image_url"] else largeIcon
                val payload = data["data"]

                // Messages with neither title nor description are neither stored nor shown.
                if (isInfoOnly(title, description)) return

                // Stored before showing, so the entry is kept even if the notification step
                // throws.
                appDatabase.addNotification(title, description, largeIcon, payload)

                // event is always null here, so only requestid decides between a system
                // notification and an unread mark.
                showNotification(data.get("requestid"),data.get("messageid"),title, description, largeIcon, null)
            }
        }catch (e:Throwable){
        }

    }

    override fun onNewToken(token: String) {
        val instance = CleverTapAPI.getDefaultInstance(this)
        // With no instance, the new token is not passed on.
        instance?.let { it.pushFcmRegistrationId(token, true) }
    }

    /**
     * True when both are null or empty. For example, title "" with description null counts as info
     * only.
     */
    private fun isInfoOnly(title: String?, description: String?): Boolean {
        return (title == null || title.isEmpty()) && (description == null || description.isEmpty())
    }

}
