/*
 * Registers the messaging token with an app server and records in default shared preferences
 * whether that worked. sendTokenToServer stores the token with fcm_synced set to false, then
 * senFCMTokenToServer builds a GET address, registers a one-shot local receiver and starts the
 * request on a background task. The task's callback posts a local SERVER_RESPONSE_AVAILABLE
 * broadcast tagged send_fcm_server, and the receiver sets fcm_synced to true when the reply
 * contains "success". The receiver must be registered before the request starts, and Translator
 * replies use the same broadcast action.
 */
package com.velranex.uzbek.english;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class FCMSender {
		
		/**
		 * Used for preferences, the package name and the local broadcast manager; the callers
		 * shown pass the application context.
		 */
		public Context context=null;

		public FCMSender(Context _context)
		{
			context=_context;
		}
	
		public void senFCMTokenToServer(String token)
		{
			String HttpURL="";
			// The app server's base address is a setting; the address named here is the default.
			String server=PreferenceManager.getDefaultSharedPreferences(context)
					.getString("app_server", "https://appserver.example");
	    	 try {
	             
	        	 // The token is URL-encoded and the package name is appended as is. If encoding
	        	 // throws, HttpURL stays empty, the background request fails and fcm_synced is
	        	 // left unchanged.
	        	 HttpURL=server+"/app/insertFCMinDB.php?token="+URLEncoder.encode(token,"utf-8")+"&package="+context.getPackageName();
				
	        
	    	 } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Log.e("FCM Token server Error", "Sending FCM token to server");
			// Registered before doAsync so that a quick reply cannot arrive with no receiver; each
			// call adds its own receiver.
			registerBroadcastReciever();
			doAsync(HttpURL, new ResponseHandler() {
	            @Override
	            public void onResponseAvailable(String serverResponse) {
	                
	            	// This runs on the background thread; the broadcast hands the reply, or null
	            	// on failure, to the receiver on the main thread.
	            	sendBroadcast(context, "send_fcm_server", serverResponse);
	            }
	        });

		}
		
		
		public void sendTokenToServer(String token) {
		    //Save the token and send it to the server
		    Log.e("fcm_token","Got Token");
		    // A null token is ignored. Otherwise the token is saved with fcm_synced false before
		    // sending, so a failed send can be retried later from the saved values.
		    if(token!=null) {
		        SharedPreferences preferences =PreferenceManager.getDefaultSharedPreferences(context);
		        SharedPreferences.Editor prefEditor = preferences.edit();
		       
		        prefEditor.putBoolean("fcm_synced", false);
		        prefEditor.putString("fcm_token", token);
		        prefEditor.commit();
		        
		        Log.e("fcm_token","Sending token to server");
		        senFCMTokenToServer(token);
		        
		    }

		}
		
		public void registerBroadcastReciever() 
		{

			IntentFilter filter = new IntentFilter("SERVER_RESPONSE_AVAILABLE");
		    final LocalBroadcastManager manager =LocalBroadcastManager.getInstance(context);

		    final BroadcastReceiver fcmResponseReceiver =new BroadcastReceiver() 
		    		{
		        @Override
		        public void onReceive(Context context,Intent intent) 
		        {
		        	// Translator replies share this action, so ACTION_NAME picks out the token
		        	// replies.
		        	if (intent.getStringExtra("ACTION_NAME").equals("send_fcm_server")) 
		        	{
		        	try
		        	{
		        		// Unregistering first makes the receiver handle only one reply.
		        		manager.unregisterReceiver(this);
			        	
				        String serverResponse=intent.getStringExtra("SERVER_RESPONSE");
				        // Any body containing "success" counts as stored; a null reply from a
				        // failed request leaves fcm_synced false.
				        if(serverResponse!=null&&serverResponse.contains("success"))
				        {
				            SharedPreferences preferences =PreferenceManager.getDefaultSharedPreferences(context);
					        SharedPreferences.Editor prefEditor = preferences.edit();
					       
					        prefEditor.putBoolean("fcm_synced", true);
					        prefEditor.commit();
				        
				        }
			        	
				    			} catch (Throwable e) 
				    			{
				    				 Log.e("An Exception occured",e.getLocalizedMessage());
				    			}
				    			
		        	}
					        				        
		        	}
		        
		       };

		    manager.registerReceiver(fcmResponseReceiver, filter);

		}
		
		
		private static void sendBroadcast(Context context,String actionName,String serverResponse) 
		{
		    Intent intent = new Intent("SERVER_RESPONSE_AVAILABLE");
		    intent.putExtra("ACTION_NAME", actionName);
		    intent.putExtra("SERVER_RESPONSE", serverResponse);

		    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
		
		
		
		 public static void doAsync(final String urlString, final ResponseHandler handler) 
		 {

		        new AsyncTask<Void, Void, Void>() 
		        {

		            @Override
		            protected Void doInBackground(Void... params) {
		                try {

		                	DefaultHttpClient httpClient=new DefaultHttpClient();
		            		HttpGet httpGet=new HttpGet(urlString);
		            		// BasicResponseHandler returns the body as a string and throws for a
		            		// status of 300 or more, which the catch below turns into a null
		            		// reply.
		            		String serverResponse=httpClient.execute(httpGet, new BasicResponseHandler());
		            		
		                    handler.onResponseAvailable(serverResponse);

		                } catch (Exception e) 
		                {
		                   handler.onResponseAvailable(null);
		                }

		                return null;
		            }
		        }.execute();
		        
		 } 
		 private static abstract class ResponseHandler {

		        public abstract void onResponseAvailable(String serverResponse);
		  } 
		 
		 public static boolean isConnectedToInternet(Context context) 
		 {
			    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			    NetworkInfo netInfo = cm.getActiveNetworkInfo();
			    if (netInfo != null && netInfo.isConnected()) 
			    {
			       return true;
			    }
			    return false;
		 }
	
}
