package com.velranex.uzbek.english;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily word-of-the-day alarm and starts NotificationService with its extras
 * (notif_game).
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, NotificationService.class);
        service.putExtras(intent);
        context.startService(service);
    }
}
