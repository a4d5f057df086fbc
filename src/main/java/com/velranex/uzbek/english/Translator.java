/*
 * Sends text to a translation server and writes the first translated segment into the output box.
 * translateText maps the app language to a code through Utility.languageMapping, builds a GET
 * address for the chosen direction, registers a one-shot local receiver and starts the request in
 * the background. The reply comes back as a local Translate_Text broadcast, and the receiver hides
 * the progress dialog, extracts the text and sets it. The activity is held in a static field, so
 * every instance uses the activity passed to the most recent constructor.
 */
package com.velranex.uzbek.english;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.EditText;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

public class Translator {
    
    /**
     * Static and shared by all instances; each new Translator overwrites it.
     */
    private  static Activity activity=null;
    private  EditText meanText = null;
    private  ProgressDialog progressDialog;
    
    public Translator(Activity _activity,EditText _editTextTranslated,ProgressDialog _progressDialog) {
        
        activity=_activity;
        meanText=_editTextTranslated;
        progressDialog=_progressDialog;
        
        
    }
    
    public void translateText(final String encodedText, boolean isReverse) 
    {
        // Lowercasing lets the resource use any case. Oriya, Assamese and Bangladeshi are looked
        // up under the bengali mapping key.
        String language = activity.getString(R.string.language).toLowerCase();
        if(language.equals("oriya")||language.equals("assamese")||language
                .equals("bangladeshi"))
        {
            language="bengali";
        }
        String HttpURL="";
        Utility utility=new Utility();
        // The server's base address is a setting; the service's own address is the default.
        String server=PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("translate_server", "https://translate.googleapis.com");
        try {
            // encodedText is already URL-encoded, and it is appended as q with English as
            // the source.
            HttpURL=server+"/translate_a/single?client=gtx&tl="+utility
                    .languageMapping.getString(language)+"&sl=en&dt=t&q="+encodedText;
            if (isReverse) {
                // Reverse swaps the pair: the mapped code becomes sl and English becomes tl.
                HttpURL=server+"/translate_a/single?client=gtx&tl=en&sl="+utility
                        .languageMapping.getString(language)+"&dt=t&q="+encodedText;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Clearing first keeps an old result from showing while the new request runs.
        meanText.setText("");
        // Registered before the request so the reply cannot be missed; each call adds a receiver
        // that removes itself on its first Translate_Text broadcast.
        registerBroadcastReciever();
        doAsync(HttpURL, new ResponseHandler() {
            @Override
            public void onResponseAvailable(String serverResponse) {
                
                if(activity!=null) {
                    sendBroadcast(activity, "Translate_Text", serverResponse);
                }
            }
        });

        
    }
    
    public  void registerBroadcastReciever() {
        
        IntentFilter filter = new IntentFilter("SERVER_RESPONSE_AVAILABLE");
         final LocalBroadcastManager manager =LocalBroadcastManager.getInstance(activity);
        
        final BroadcastReceiver translationReciever =new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context,Intent intent)
                {
                    // hide() keeps the dialog so the next click can show it again.
                    if(progressDialog.isShowing()) {
                         progressDialog.hide();
                    }
                     // This text stays when the reply is null or parsing throws.
                     String translatedText="Unable to translate! Please try again later...";
                    // FCMSender replies use the same broadcast action, so ACTION_NAME picks out
                    // translation replies.
                    if (intent.getStringExtra("ACTION_NAME").equals("Translate_Text"))
                 {
                    try
                {
                    manager.unregisterReceiver(this);

                    String serverResponse=intent.getStringExtra("SERVER_RESPONSE");
                     if(serverResponse!=null)
                     {
                         Log.e("Output is ",serverResponse);
                        // For a body like [[["Salom","Hello",null]],null,"en"], the part before
                        // the first comma is [[["Salom", and stripping brackets and then quotes
                        // leaves Salom. A translation that itself contains a comma is cut at that
                        // comma.
                        translatedText=serverResponse.split(",")[0];
                         translatedText = translatedText.replaceAll("\\[|\\]", "");
                         translatedText = translatedText.replaceAll("\"", "");
                     }



                } catch (Throwable e)
                    {
                        Log.e("An Exception occured",e.getLocalizedMessage());
                    }

                    }

                    // LocalBroadcastManager delivers on the main thread, so the view can be
                    // updated here.
                    meanText.setText(translatedText);

                }

            };
        
        manager.registerReceiver(translationReciever, filter);
        
    }
    
    
    private static void sendBroadcast(Context context,String actionName,String serverResponse) {
        Intent intent = new Intent("SERVER_RESPONSE_AVAILABLE");
        intent.putExtra("ACTION_NAME", actionName);
        intent.putExtra("SERVER_RESPONSE", serverResponse);
        
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }



    
    public static void doAsync(final String urlString, final ResponseHandler handler) {
        
        new AsyncTask<Void, Void, Void>() {
            
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    
                    DefaultHttpClient httpClient=new DefaultHttpClient();
                    HttpGet httpGet=new HttpGet(urlString);
                    // BasicResponseHandler returns the body and throws for a status of 300 or
                    // more; that and any network error reach the handler as null.
                    String serverResponse=httpClient.execute(httpGet, new BasicResponseHandler());
                    Log.e("response is ",serverResponse);
                    // This runs on the background thread, which is why the reply is passed on
                    // through a broadcast.
                    handler.onResponseAvailable(serverResponse);
                    
                } catch (Exception e) {
                    handler.onResponseAvailable(null);
                }
                
                return null;
            }
        }.execute();
        
        
    }
    
    private static abstract class ResponseHandler {
        
        public abstract void onResponseAvailable(String serverResponse);
    }
    
}
