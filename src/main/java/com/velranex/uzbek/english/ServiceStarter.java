/*
 * Schedules the same daily 19:00 repeating alarm to AlarmReceiver whenever this receiver gets a
 * broadcast. Using the same request code and intent as LauncherActivity replaces any existing
 * alarm instead of adding a second one.
 */
package com.velranex.uzbek.english;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ServiceStarter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


        Calendar calendar = Calendar.getInstance();
        int curHr = calendar.get(Calendar.HOUR_OF_DAY);
        // At 21:00 the first alarm lands tomorrow at 19:00; at 08:00 it lands today at 19:00.
        if (curHr >= 19) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Intent myIntent = new Intent(context, AlarmReceiver.class);
        myIntent.putExtra("notif_game", true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 99911, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

    }
}
