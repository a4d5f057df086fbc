/*
 * Translation screen with an input box, an output box and a translate button. A click checks
 * connectivity and non-empty text, shows the progress dialog and hands the URL-encoded trimmed
 * text to Translator, which fills the output box when the reply arrives. An "order" extra switches
 * to translating into English; a "wod" extra fills the input and translates it at once. The screen
 * also loads a banner and an interstitial ad. The first back press only shows the interstitial,
 * and a second press returns to Home.
 */
package com.velranex.uzbek.english;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.URLEncoder;

public class MainActivity extends AppCompatActivity {
    
    EditText word;
    EditText meaning;
    Button bTranslation;
    Button bClear;
    /**
     * False translates English into the app language, true translates into English; it is set only
     * from the launch intent.
     */
    boolean isReverse = false;
    Toolbar toolbar;
    private ProgressDialog progressBar;
    private InterstitialAd interstitial;
    /**
     * Marks that the first back press has already been spent on the interstitial.
     */
    private boolean isAdShown=false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolBar();
        
        
        word = findViewById(R.id.eTextTop);
        meaning = findViewById(R.id.eTextBottom);
        bTranslation = findViewById(R.id.buttonTranslate);
        bClear = findViewById(R.id.buttonClear);
        
    
        // The font_file string resource acts as a switch; only the output box gets the asset font.
        if (getString(R.string.font_file).equals("true")) {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
            meaning.setTypeface(custom_font);
        }
    
    
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Loading translator ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    
        // One Translator serves every click; it writes results into the meaning box and hides
        // progressBar itself.
        final Translator translator=new Translator(MainActivity.this,meaning,progressBar);
        
        clearEditText();
        bClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditText();
            }
        });
        
    
        PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        Intent intent = getIntent();
        // When both extras are present, "order" wins and the word of the day is neither shown nor
        // translated.
        if (intent.hasExtra("order")) {
            isReverse = true;
        } else if (intent.hasExtra("wod")) {
            word.setText(intent.getStringExtra("wod"));
    		if(!isConnectedToInternet(MainActivity.this))
    		{
    			Toast.makeText(MainActivity.this,"Please connect to internet", Toast.LENGTH_SHORT).show();
    		}
    		else
    		{
    			String _word = intent.getStringExtra("wod");
    			if (_word == null || _word.isEmpty()) {
    	      		  Toast.makeText(MainActivity.this,"Please enter a valid text", Toast.LENGTH_SHORT).show();
    	      		  
    				}
    			else
    			{
    				progressBar.show(); 
    				// This path always translates from English, since isReverse is still false in
    				// this branch.
    				translator.translateText(URLEncoder.encode(_word.trim()), false);
    			}
    		}
        }
    
        // The button label follows the direction chosen above, using the language name resource.
        if (isReverse) {
            bTranslation.setText("To English");
        } else {
            bTranslation.setText("To "+getString(R.string.language));
        }
        bTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(!isConnectedToInternet(MainActivity.this))
            	{
            		Toast.makeText(MainActivity.this,"Please connect to internet", Toast.LENGTH_SHORT).show();
            	}
            	else
            	{
            		String _word = word.getText().toString().trim();
            		if (_word == null || _word.isEmpty()) {
              		  Toast.makeText(MainActivity.this,"Please enter a valid text", Toast.LENGTH_SHORT).show();
              		  
        			}
            		else
            		{
            			
            			progressBar.show();
            			// The text is read again and encoded here, so the request carries the same
            			// trimmed text that was checked.
            			translator.translateText(URLEncoder.encode(word.getText().toString().trim()),isReverse);
            		}
            		
            	}
                
            }
        });
        
    
        // Look up the AdView as a resource and load a request.
        AdRequest adRequest = new AdRequest.Builder().build();
    
        AdView adView = this.findViewById(R.id.adView);
        adView.loadAd(adRequest);
        
    
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        // The same ad request is used for the interstitial, which is loaded now so it can be shown
        // on the first back press.
        interstitial.loadAd(adRequest);
    }
    
    @Override
    public void onBackPressed() {
    	// The first press sets the flag and shows the ad without leaving; only a later press
    	// finishes and opens Home with the left_in/right_out transition.
    	if(!isAdShown)
    	{
    		isAdShown=true;
    		interstitial.show();
    	}
    	else
    	{
    		super.onBackPressed();
            Intent i = new Intent(MainActivity.this, Home.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            finish();
    	}
    	
    }
    
    public void initToolBar() {
        
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Home");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setLogo(R.drawable.ic_launcher);
        toolbar.setTitleTextColor(Color.WHITE);
        
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The toolbar's back arrow goes through the same ad-then-leave steps as the
            	// hardware back key.
            	onBackPressed();
            }
        });
        
    }
    
    public void clearEditText() {
        word.setText("");
        meaning.setText("");
    }
    
    
    /**
     * Returns true only when an active network exists and reports itself connected; having no
     * active network gives false.
     */
    public static boolean isConnectedToInternet(Activity activity)
    {
    	ConnectivityManager cm =
		        (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    if (netInfo != null && netInfo.isConnected()) {
		        return true;
		    }
		    return false;
    }
}
