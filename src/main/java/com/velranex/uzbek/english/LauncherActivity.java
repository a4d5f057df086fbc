/*
 * Splash screen that does one-time setup and then moves on. On first launch it schedules a daily
 * 19:00 alarm to AlarmReceiver and sets IS_ALARM so later launches skip that step. It resends any
 * saved token that is not yet synced, and after one second it opens Home and finishes.
 */
package com.velranex.uzbek.english;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class LauncherActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor prefEditor = preferences.edit();
		// IS_ALARM is only set after the alarm is scheduled, so a launch that stops before the
		// commit schedules the alarm again next time.
		if(!preferences.getBoolean("IS_ALARM", false)) {

            Calendar calendar = Calendar.getInstance();
            int curHr = calendar.get(Calendar.HOUR_OF_DAY);
            // At 20:30 a day is added and the time set to 19:00:00, giving tomorrow at 19:00; at
            // 10:00 the result is today at 19:00.
            if (curHr >= 19) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            calendar.set(Calendar.HOUR_OF_DAY, 19);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            Intent myIntent = new Intent(LauncherActivity.this, AlarmReceiver.class);
            myIntent.putExtra("notif_game", true);
            // ServiceStarter and TranslatorFireBaseService use the same request code and intent,
            // so each one replaces this alarm rather than adding another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(LauncherActivity.this, 99911, myIntent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);


            prefEditor.putBoolean("IS_ALARM", true);
            prefEditor.commit();
        }

        preferences =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Boolean isFCMSynced=preferences.getBoolean("fcm_synced",false);
        if(!isFCMSynced&&preferences.getString("fcm_token","null")!="null") {

            FCMSender fcmSender = new FCMSender(getApplicationContext());
            fcmSender.senFCMTokenToServer(preferences.getString("fcm_token",""));

        }

		// The Handler is created on the main thread, so run() executes there after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent i = new Intent(LauncherActivity.this, Home.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(i);               
	            finish();
			}
		}, 1000);
		
	}
}
