/*
 * Handles incoming messaging payloads. A data message whose map text contains m_body reschedules
 * the daily 19:00 word-of-the-day alarm to AlarmReceiver, and failures are only logged.
 * Notification payloads lead to no action in this method.
 */
package com.velranex.uzbek.english;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;

public class TranslatorFireBaseService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The check runs on the map's string form, so m_body anywhere in a key or a value matches.
        if (remoteMessage.getData().size() > 0&&remoteMessage.getData().toString().contains
                ("m_body")) {
            try {
                Calendar calendar = Calendar.getInstance();
                int curHr = calendar.get(Calendar.HOUR_OF_DAY);
                if (curHr >= 19) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                calendar.set(Calendar.HOUR_OF_DAY, 19);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                Intent myIntent = new Intent(this, AlarmReceiver.class);
                myIntent.putExtra("notif_game", true);
                // The same request code and intent as LauncherActivity and ServiceStarter mean
                // this replaces the existing alarm; at 19:30 the next run is tomorrow at 19:00.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 99911, myIntent, 0);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

            }
            catch (Exception e)
            {
                Log.e("Error alarm manager",e.getLocalizedMessage());
            }


        }
        if (remoteMessage.getNotification() != null) {

        }
    }
}
