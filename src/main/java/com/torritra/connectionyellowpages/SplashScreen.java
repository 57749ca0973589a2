/*
 * Shows a splash screen and, after 2000 ms, opens MainActivity and finishes. A first-run flag is
 * read from SharedPreferences. Only when it is still set and there is no network does the screen
 * show a dialog whose one button closes the app. The flag is cleared only when the delayed
 * navigation runs, so once a launch has reached MainActivity, later launches skip the network
 * check.
 */
package com.torritra.connectionyellowpages;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.torritra.connectionyellowpages.Utils.Contracts;
import com.torritra.connectionyellowpages.Utils.Utilites;

public class SplashScreen extends AppCompatActivity {
    private ProgressBar progressBar;
    private SharedPreferences preferences;
    /**
     * The static value is overwritten from preferences at the start of every onCreate, before it
     * is read.
     */
    private static boolean firstTime = true;
    private final String LOG_TAG = SplashScreen.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = (ProgressBar)findViewById(R.id.progressbar_splash);

        // The flag must be loaded before the network check below uses it.
        retrieveFromSharedPreferences();

        if(firstTime && !Utilites.networkStatusCheck(getApplicationContext())){
            dialogOpenWifi();
            progressBar.setVisibility(View.INVISIBLE);
        }
        else {
            // Handler() binds to this thread's looper, so the delayed block runs on the main
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The flag is written only here, so a launch that ended at the dialog keeps
                    // the first-run state for the next try.
                    insertIntoSharedPreferences();
                    progressBar.setVisibility(View.INVISIBLE);
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    // The splash screen is finished so that back from MainActivity does not return
                    // to it.
                    finish();
                }
            }, 2000);

        }
    }

    public void retrieveFromSharedPreferences() {
        preferences = getSharedPreferences(Contracts.PREFERENCE_NAME, MODE_PRIVATE);
        firstTime = preferences.getBoolean(Contracts.FIRST_TIME,true);
    }
    private void insertIntoSharedPreferences() {
        preferences = getSharedPreferences(Contracts.PREFERENCE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Contracts.FIRST_TIME,false);
        // commit writes to storage before returning.
        editor.commit();
    }

    public void dialogOpenWifi(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Unable to connect")
                .setMessage("You need a network connection to use this application.")
                .setCancelable(false)
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }



}
