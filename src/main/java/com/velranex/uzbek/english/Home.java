package com.velranex.uzbek.english;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The screen between the launcher and the translator: one button opens MainActivity from English,
 * the other opens it with "order", so that it translates into English.
 */
public class Home extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.buttonToLanguage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTranslator(false);
            }
        });
        findViewById(R.id.buttonToEnglish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTranslator(true);
            }
        });
    }

    private void openTranslator(boolean order) {
        Intent i = new Intent(Home.this, MainActivity.class);
        if (order) {
            i.putExtra("order", true);
        }
        startActivity(i);
        // Back from MainActivity opens Home again itself.
        finish();
    }
}
