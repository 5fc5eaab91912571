/*
 * Shows the splash layout for six seconds, then opens the principal activity and finishes itself
 * so it is not left in the back stack.
 */
package com.braratro.princesaletizia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity { 
	
    /**
     * Delay in milliseconds before the main screen is launched.
     */
    private long splashDelay = 6000; //6 segundos
    private Timer timer;
	 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activitysplashscreen);
	  

        TimerTask task = new TimerTask() {            

            @Override
            public void run() {
               //Crea un intent que realiza la llamada a la actividad principal
               Intent mainIntent = new Intent().setClass(
            		   SplashScreenActivity.this, principal.class);                            
               startActivity(mainIntent);  // Inicia la activity mainIntent 
               
               // Finaliza la activity del splash
               finish();
            }
        };

        timer = new Timer();
        // The task runs once on the Timer's background thread, not the UI thread.
        timer.schedule(task, splashDelay);
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops the pending task, so leaving the splash before the delay ends does not
        // still open principal.
        timer.cancel();
        super.onDestroy();
    }
}
