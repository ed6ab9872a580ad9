package com.example.takemed.model

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.example.takemed.R

/**
 * The app's notices on one notification channel: posted at once, or at a given time through an
 * alarm whose receiver posts the same notice then.
 */
object Notification {
    private const val CHANNEL = "recordatorios"

    fun scheduleNotification(context: Context, title: String, message: String, timeMillis: Long) {
        val intent = Intent(context, Receiver::class.java)
            .putExtra("title", title)
            .putExtra("message", message)
        // One alarm per medication: a new dose replaces the alarm of the previous one.
        val pendingIntent = PendingIntent.getBroadcast(context, message.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent)
    }

    fun sendNotificationImmediately(context: Context, title: String, message: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH))
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .build()
        manager.notify((title + message).hashCode(), notification)
    }

    /** Registered in the manifest: the scheduled alarm arrives here. */
    class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            sendNotificationImmediately(context, intent.getStringExtra("title")!!, intent.getStringExtra("message")!!)
        }
    }
}
