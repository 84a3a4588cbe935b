/*
 * Turns each incoming Firebase data message into a system notification, but only while at least
 * one Me record is stored in Realm. The message's type picks the screen the notification opens,
 * and the uuid is passed on for order messages. A "UserDisabled" message first runs
 * clearLocalData, which unsubscribes the stored topic and wipes the Realm. It then either opens
 * login at once when appInForeground finds the app in front, or stores a shared-preferences flag
 * instead. Every Realm instance opened here is closed before the method returns.
 */
package my.net.pelvotro.vpavendor.services

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.realm.Realm

import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.activities.dashboard.DashboardActivity
import my.net.pelvotro.vpavendor.activities.inProgressOrder.InProgressOrderActivity
import my.net.pelvotro.vpavendor.activities.login.LoginActivity
import my.net.pelvotro.vpavendor.activities.orderDetail.OrderDetailActivity
import my.net.pelvotro.vpavendor.entities.Me
import my.net.pelvotro.vpavendor.libraries.Support

class MessagingServiceFirebase : FirebaseMessagingService(){

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Messages without a data payload are ignored here.
        if (message.data.isNotEmpty()){
            val title = message.data["title"]
            val type = message.data["type"]
            val body = message.data["body"]
            val uuid = message.data["uuid"]
            // This random id only matters below API 26, where NotificationCompat ignores channels;
            // on newer versions it is replaced by "10001" before build.
            val channelId = Support.generateRandomString(10)
            val realm = Realm.getDefaultInstance()
            // Refresh so this instance sees Me records committed by other threads before the check
            // below.
            realm.refresh()
            realm.where(Me::class.java).findAll().apply me@{
                // With no Me record stored, the message is dropped without a notification.
                if (this@me.size > 0) {
                    val pendingIntent: PendingIntent
                    // A missing or unrecognised type falls through to the dashboard.
                    val intent = when (type) {
                        "ServiceOrderReview" -> {
                            Intent(this@MessagingServiceFirebase, InProgressOrderActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                putExtra("uuid", uuid)
                            }
                        }
                        "Order" -> {
                            Intent(this@MessagingServiceFirebase, OrderDetailActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                putExtra("uuid", uuid)
                            }
                        }
                        "UserDisabled" -> {
                            // Local data is cleared in both branches; only the foreground case
                            // launches login right away with the broadcastMessage extra.
                            if (appInForeground(this@MessagingServiceFirebase)) {
                                clearLocalData()
                                Intent(this@MessagingServiceFirebase, LoginActivity::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    putExtra("broadcastMessage", true)
                                }.also { startActivity(it) }
                            } else {
                                clearLocalData()
                                // Remember the message so the login screen can show it on next launch
                                this@MessagingServiceFirebase.baseContext?.getSharedPreferences("broadcastMessage", Context.MODE_PRIVATE)?.edit()?.apply {
                                    putInt("BroadcastMessage", 1)
                                }?.apply()
                            }
                            // The notification tapped later opens login without the
                            // broadcastMessage extra.
                            Intent(this@MessagingServiceFirebase, LoginActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                        }
                        else -> {
                            Intent(this@MessagingServiceFirebase, DashboardActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                        }
                    }
                    // Request code 0 with FLAG_UPDATE_CURRENT means intents that differ only in
                    // extras share one PendingIntent, whose uuid becomes the latest message's.
                    pendingIntent = PendingIntent.getActivity(
                            this@MessagingServiceFirebase,
                            0,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT)
                    NotificationCompat.Builder(this@MessagingServiceFirebase, channelId).apply {
                        setContentTitle(title)
                                .setContentText(body)
                                .setSmallIcon(R.mipmap.ic_launcher_new)
                                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_new))
                                .setContentIntent(pendingIntent)
                                .setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
                                .setAutoCancel(true)
                        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Creating a channel whose id already exists does not reset the
                            // settings the user has changed for it.
                            val channel = NotificationChannel("10001", "CH_1", NotificationManager.IMPORTANCE_HIGH)
                            channel.enableLights(true)
                            channel.lightColor = Color.RED
                            channel.enableVibration(true)
                            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                            setChannelId("10001")
                            manager.createNotificationChannel(channel)
                        }
                        // The fixed id 0 makes each new message replace the previous notification
                        // instead of stacking.
                        manager.notify(0, build())
                    }
                }
            }
            realm.close()
        }
    }

    /**
     * Reports true only when a running process named after this package has foreground importance;
     * a null process list counts as background.
     */
    private fun appInForeground(context: Context): Boolean{
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        if (runningAppProcesses != null) {
            for (runningAppProcess in runningAppProcesses) {
                if (runningAppProcess.processName == context.packageName
                        && runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The topic is read and unsubscribed before the transaction, because deleteAll removes the Me
     * record that holds it.
     */
    private fun clearLocalData() {
        val realm = Realm.getDefaultInstance()
        realm.where(Me::class.java).findFirst()?.apply {
            account?.apply {
                topic?.apply {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(this)
                }
            }
        }
        realm.executeTransaction {
            // deleteAll empties every model class in the default Realm, not only Me.
            it.deleteAll()
        }
        realm.close()
    }
}
