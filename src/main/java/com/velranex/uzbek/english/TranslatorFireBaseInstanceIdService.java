/*
 * Called when the messaging token changes; it fetches the new token and passes it to FCMSender,
 * which saves it and uploads it. Exceptions are logged so a failed refresh does not crash the
 * service.
 */
package com.velranex.uzbek.english;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class TranslatorFireBaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        //Get hold of the registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        try {
            FCMSender fcmSender=new FCMSender(getApplicationContext());
            fcmSender.sendTokenToServer(refreshedToken);
        }
        catch (Exception e)
        {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // the log.
            Log.e("Exception Occured",String.valueOf(e.getLocalizedMessage()));
        }
    }
}
