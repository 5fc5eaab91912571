/*
 * Main screen: loads a banner ad, plays looping background music, and lets tapped views be moved
 * into idLinear and then dragged by touch. The public methods that take a View are handlers for
 * the view that was tapped. They share one MediaPlayer, which can be stopped, restarted or
 * switched to a sound effect, and one static PopupWindow that the abrirArmario methods open and
 * cerrarArmario closes. compartir draws idLinear into a bitmap and sends it as a JPEG through an
 * ACTION_SEND intent.
 */
package com.braratro.princesaletizia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class principal extends Activity  implements OnTouchListener {

	private ImageView imagen;
	/**
	 * Static, so it is shared by every instance of the activity; it holds whichever popup was
	 * opened last.
	 */
	private static PopupWindow m_pw=null; 
	private LinearLayout marco;
	private RelativeLayout idLinear;
	private boolean segundaVez=false;
	AdView adView;
	private MediaPlayer mMediaPlayer; 
	private MediaController mediaController;
	FileDescriptor fd=null;
	/**
	 * True while the background music is meant to be playing; sonido() flips it.
	 */
	boolean sonido=true;

	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.inicio);

    	//anuncio
   	 	AdRequest adRequest = new AdRequest();
	    // SIMULADOR-EMULADOR
	    adRequest.addTestDevice(AdRequest.TEST_EMULATOR); 
	    adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
	    adView=(AdView)this.findViewById(R.id.adMob);
	    adView.loadAd(adRequest);  
   	 //anuncios

    	marco=(LinearLayout)this.findViewById(R.id.marco);
    	idLinear=(RelativeLayout)this.findViewById(R.id.idLinear);
    	imagen=new ImageView(this);
    	
    	  //musica
        mMediaPlayer = new MediaPlayer();
        mediaController = new MediaController(this);
        mMediaPlayer.release();
        // MediaPlayer.create returns a player that is already prepared, so start can follow at
        // once.
        mMediaPlayer = MediaPlayer.create(this, R.raw.hiprb);
        mMediaPlayer.start();
        mMediaPlayer.setLooping(true);
        //musica
    }
    
   // perfume
 	public void perfume(View ves) throws Exception, RuntimeException, IOException{ 
	     // The raw resource is opened as a descriptor with an offset and length because it sits
	     // inside the APK rather than in its own file.
	     AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.perfumesound);
	     fd =  afd.getFileDescriptor();
	     // reset returns the shared player to its idle state, which discards the looping track so
	     // the effect can be loaded into the same player.
	     mMediaPlayer.reset();
	     mMediaPlayer.setDataSource(fd, afd.getStartOffset(), afd.getLength());
	     afd.close();
	     mMediaPlayer.prepare();
	     mMediaPlayer.start();
 	}
 	//perfume
    
 	// MUSICA
 	public void sonido(View view){
 		
 		if(sonido){
 			// A stopped MediaPlayer cannot start again without being prepared, so the other branch
 			// releases it and builds a fresh prepared one.
 			mMediaPlayer.stop();
 			sonido=false;
 		}else{
        mMediaPlayer.release();
        mMediaPlayer = MediaPlayer.create(this, R.raw.hiprb);
        mMediaPlayer.start();
        mMediaPlayer.setLooping(true);
        sonido=true;
 		}
 		
 	}
 	// MUSICA
 	@Override
    public void onDestroy(){ 
        mMediaPlayer.stop();           
        mMediaPlayer.release();
        super.onDestroy();            
        finish();
    }
    
    @Override
    public void onPause(){         
       mMediaPlayer.stop();
       super.onPause();
    }
    
    
    
    
    public void poner(View ves){    	

 		// The view is detached from its current parent first, because a view that still has a
 		// parent cannot be added to another.
 		ViewGroup grupo=(ViewGroup)ves.getParent(); 

 		grupo.removeView(ves);
 
 		idLinear.removeView(ves);
 
 		idLinear.addView(ves,new LinearLayout.LayoutParams(
 	                LinearLayout.LayoutParams.FILL_PARENT, 
 	                LinearLayout.LayoutParams.WRAP_CONTENT));
 		
 		segundaVez=true;
 		// From now on, touches on this view move it around through onTouch.
 		ves.setOnTouchListener(this);
    }
    
    public void cerrar(View ves) throws Throwable {

    	finish();
	}
    
    public void cerrarArmario(View ves) {
    	// Requires that one of the abrirArmario methods has run first, since m_pw is null until
    	// then.
    	m_pw.dismiss();
	}
    
    /**
     * Distance from the finger to the view's margins, recorded on ACTION_DOWN and kept during the
     * drag.
     */
    private int xDelta;
    private int yDelta;
    
    public boolean onTouch(View view, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // The cast expects the view to sit in a RelativeLayout such as idLinear.
            RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Example: a touch at X=300 on a view with leftMargin 100 gives xDelta 200.
            xDelta = X - Params.leftMargin;
            yDelta = Y - Params.topMargin;
            break;
        case MotionEvent.ACTION_MOVE:
           RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
         // Continuing the example, a move to X=350 sets leftMargin to 150, so the view keeps the
         // same offset under the finger.
         layoutParams.leftMargin = X - xDelta;
         layoutParams.topMargin = Y - yDelta;
         view.setLayoutParams(layoutParams);
          break;
       }
        marco.invalidate();
        // Returning true consumes the event, so ACTION_MOVE events keep arriving for this view.
        return true;
    }
    
    public void compartir (View viewShare){
   	Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
   	int width = display.getWidth();
   	int height = display.getHeight();
		// The bitmap is sized to the whole display, and idLinear is drawn into it from its
		// top-left corner.
		Bitmap bitmap  = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		
    	Canvas c = new Canvas (bitmap);
		 idLinear.draw(c);
		 ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		 // A JPEG quality of 20 on the 0 to 100 scale keeps the shared file small.
		 bitmap.compress(Bitmap.CompressFormat.JPEG,20 , bytes);
		 
	
		 /* Copiamos la imagen a la caché externa de la aplicación */
		File f = null;
		  
		  Uri uriF=null;
		  try {
				  // The temp file goes in the app's external cache so that the app receiving the
				  // intent can read it through a file URI.
				  f = File.createTempFile("princesa",".jpg",getExternalCacheDir());
			  
		

			if(f!=null){
			/* borramos el fichero al terminar la ejecucion */
	    	f.deleteOnExit();
			  FileOutputStream fo;
			  
				fo = new FileOutputStream(f);
			
			fo.write(bytes.toByteArray());
			  fo.close();
			  uriF= Uri.fromFile(f);
		  
			  Log.i("paso",uriF.toString());
		  }
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/jpeg");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uriF);
        startActivity(sharingIntent);
        
        
        
   }
    
 	// aviso de la version de pago	
 	public void deluxe (View menu){
		Toast.makeText(this, " Only for Deluxe version", Toast.LENGTH_SHORT).show();
	}
 	// aviso de la version de pago
 	
 
    public void abrirArmario(View armario){
    	Log.i("paso","abrirArmario");
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
        // The root is passed with attachToRoot false only so that the inflated layout's parameters
        // are resolved; the view is not added to it.
        View ly = layoutInflater.inflate(R.layout.armario, (ViewGroup) findViewById(R.id.linearpopup),   false);
       
     // pongo en la window un layout de mi elección 
        m_pw = new PopupWindow(ly, 385, 355, true);
         m_pw.showAtLocation(ly, Gravity.CENTER, 0, 0); 

    }
    public void abrirArmarioBolsos(View armario){
    	Log.i("paso","abrirArmariobolsos");
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
        View ly = layoutInflater.inflate(R.layout.armario_bolsos, (ViewGroup) findViewById(R.id.linearpopup), false); 
      // pongo en la window un layout de mi elección 
        m_pw = new PopupWindow(ly, 385, 355, true);
         m_pw.showAtLocation(ly, Gravity.CENTER, 0, 0); 

    }
    public void abrirArmarioZapatos(View armario){
    	Log.i("paso","abrirArmariozapatos");
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
        View ly = layoutInflater.inflate(R.layout.armario_zapatos, (ViewGroup) findViewById(R.id.linearpopup), false); 
      // pongo en la window un layout de mi elección 
        m_pw = new PopupWindow(ly, 385, 355, true);
         m_pw.showAtLocation(ly, Gravity.CENTER, 0, 0); 

    }
    
    
    
   
    
}
