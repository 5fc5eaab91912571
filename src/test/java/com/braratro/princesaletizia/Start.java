/*
 * These helpers start the app as a launch would: launcher resolves the package's launch activity
 * and starts it, handOver polls that activity for the next one it starts, and launch builds and
 * fully sets up the activity an intent names. mediaInfo must come before any activity is built so
 * that its sounds are accepted; AppTest reuses these helpers. The start test chains them, renders
 * principal's window with native graphics and saves it as a PNG.
 */
package com.braratro.princesaletizia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app on Robolectric as the launcher does and writes what principal shows to a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** The host's part: Robolectric's MediaPlayer plays every source it is handed. */
    static void mediaInfo() {
        // Without a registered MediaInfo, ShadowMediaPlayer rejects a data source it does not
        // know, so this provider must be set before principal is created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Starts the activity that an intent names, as Android does. */
    static Activity launch(Intent intent) throws Exception {
        // The intent is passed in so the activity's getIntent returns it; asSubclass throws
        // ClassCastException if the named class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    static Activity launcher() throws Exception {
        mediaInfo();
        // The package manager answers from the manifest's launcher activity; if there is none, the
        // null intent fails in launch with NullPointerException.
        return launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.braratro.princesaletizia"));
    }

    /** Waits for the splash's Timer to hand over and returns the intent it sent. */
    static Intent handOver(Activity splash) throws Exception {
        // The polling runs in real time, 100 tries of 100 ms or about ten seconds, because the
        // hand-over comes from another thread; it returns null if nothing starts.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        Activity principal = launch(handOver(launcher()));
        View screen = principal.getWindow().getDecorView();
        // The size comes from the layout done in setup; a zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws FileNotFoundException.
        File png = new File("target/principal.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("principal's screen: " + png.getAbsolutePath());
    }
}
