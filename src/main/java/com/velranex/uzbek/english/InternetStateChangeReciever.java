/*
 * Retries the token upload when connectivity changes. It acts only when the active network is
 * connected, fcm_synced is still false and a token has been saved under fcm_token. In that case it
 * resends the saved token through FCMSender, which sets fcm_synced once the server accepts it.
 */
package com.velranex.uzbek.english;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

public class InternetStateChangeReciever extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            Boolean isFCMSynced=preferences.getBoolean("fcm_synced",false);
            // "null" is the default returned when no token has been stored yet.
            if(!isFCMSynced&&preferences.getString("fcm_token","null")!="null") {
                FCMSender fcmSender = new FCMSender(context);
                fcmSender.senFCMTokenToServer(preferences.getString("fcm_token",""));

            }
        }


    }
}
