/*
 * Started service that posts a word-of-the-day notification when the start intent carries a
 * notif_game extra. It picks a random word for the app language through Utility and, if none is
 * found, stops without notifying. Tapping the notification opens MainActivity with the word in the
 * wod extra, with Home as its parent in the back stack. The service stops itself after each start
 * request.
 */
package com.velranex.uzbek.english;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public class NotificationService extends Service {
    public NotificationService() {
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, and starts without
        // notif_game post nothing.
        if(intent!=null&&intent.getExtras()!=null&&intent.getExtras().containsKey("notif_game")) {
        
            //Sound
            Uri sound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notif");
    		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            // The launcher icon must be a bitmap drawable for this cast to succeed.
            mBuilder.setLargeIcon(((BitmapDrawable) getApplicationContext().getResources().getDrawable(R.drawable.ic_launcher)).getBitmap());
            Utility utility=new Utility();
            String language=getString(R.string.language);
            String word=utility.getRandomWord(language, getApplicationContext());
            if(word==null)
            {
                // stopSelf(startId) stops the service only when this is the latest start request,
                // so a newer start keeps it running.
                stopSelf(startId);
                return super.onStartCommand(intent, flags, startId);
            }
            mBuilder.setContentTitle(getApplicationContext().getString(R.string.title_activity_word_of_day));
            mBuilder.setContentText("Word of the day is - "+word);
            mBuilder.setSound(sound);
            Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
            resultIntent.putExtra("wod",word);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(NotificationService.this);
            stackBuilder.addParentStack(Home.class);
            stackBuilder.addNextIntent(resultIntent);
            // FLAG_UPDATE_CURRENT makes the pending intent carry this word's extras instead of
            // those from an earlier notification.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setAutoCancel(true);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed notification id means each new word replaces the previous notification
            // instead of stacking.
            mNotificationManager.notify(12345, mBuilder.build());
    
        }
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
