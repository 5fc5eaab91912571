/*
 * Robolectric tests that drive principal through its controls and check its music, wardrobe
 * popups, item placement and dragging, sharing, closing and lifecycle. Before each test, open
 * builds a fully set-up principal. Start.mediaInfo runs first so the shadow player accepts its
 * sounds, and the controller is kept so a test can pause or destroy it. The helpers read the
 * private player by reflection, tap a control by its text, and open a wardrobe and return the
 * popup Robolectric recorded last.
 */
package com.braratro.princesaletizia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Kept for lifecycle steps such as pause and destroy; open replaces it, so it always drives
     * the latest principal.
     */
    private ActivityController<principal> controller;
    private principal app;

    /** Opens principal with the intent that the splash sends. */
    @Before
    public void open() {
        // This must run before setup, because principal hands its music to the shadow player while
        // it is being created.
        Start.mediaInfo();
        controller = Robolectric.buildActivity(principal.class,
                new Intent().setClass(RuntimeEnvironment.getApplication(), principal.class)).setup();
        app = controller.get();
    }

    private MediaPlayer player() {
        // The field is read afresh on every call, because the music button replaces the player
        // object.
        return ReflectionHelpers.getField(app, "mMediaPlayer");
    }

    /** Taps the control of inicio that shows the given word. */
    private void tap(String word) {
        ArrayList<View> found = new ArrayList<>();
        // A view matches when its text contains the word, ignoring case, so the first match in
        // view order is clicked; no match throws IndexOutOfBoundsException.
        app.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private PopupWindow wardrobe(int control) {
        app.findViewById(control).performClick();
        // Robolectric records each popup that is shown, so the latest one is the wardrobe this
        // click just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void splashHandsOverToPrincipal() throws Exception {
        SplashScreenActivity splash = (SplashScreenActivity) Start.launcher();
        // This can block for about ten seconds; a null result fails on the next line with
        // NullPointerException.
        Intent next = Start.handOver(splash);
        assertEquals(principal.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void principalLoadsAdAndLoopsMusic() {
        // The layout inflates the AdView stub, so this only checks that the view is present, not
        // that an ad loaded.
        assertTrue(app.findViewById(R.id.adMob) instanceof AdView);
        assertTrue(player().isPlaying());
        assertTrue(player().isLooping());
    }

    @Test
    public void sonidoStopsMusicThenStartsItAnew() {
        // The first player is held so it can be checked after the first tap and compared with the
        // new one after the second.
        MediaPlayer music = player();
        tap("Music");
        assertFalse(music.isPlaying());
        tap("Music");
        // A different object shows that the music is rebuilt rather than resumed.
        assertNotSame(music, player());
        assertTrue(player().isPlaying());
        assertTrue(player().isLooping());
    }

    @Test
    public void perfumePlaysPerfumeSound() throws Exception {
        // as on a device, a player that is playing refuses a new data source
        shadowOf(player()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        app.findViewById(R.id.perfume).performClick();
        AssetFileDescriptor perfume = app.getResources().openRawResourceFd(R.raw.perfumesound);
        FileDescriptor opened = ReflectionHelpers.getField(app, "fd");
        // The raw sound lies inside the packaged file, so the expected source pairs the descriptor
        // principal opened with that resource's offset and length.
        assertEquals(DataSource.toDataSource(opened, perfume.getStartOffset(), perfume.getLength()),
                shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
    }

    @Test
    public void wardrobesOpenAndCloseButtonDismisses() {
        // Each row holds the control that opens a wardrobe, an item its popup must contain, and
        // the button that closes it.
        int[][] wardrobes = {{R.id.perchas, R.id.armario_rosa, R.id.button1},
                {R.id.bolsos, R.id.bolso_negro, R.id.button2}, {R.id.zapatos, R.id.zapato_rosa, R.id.button3}};
        for (int[] wardrobe : wardrobes) {
            PopupWindow popup = wardrobe(wardrobe[0]);
            assertTrue(popup.isShowing());
            assertTrue(popup.getContentView().findViewById(wardrobe[1]) != null);
            popup.getContentView().findViewById(wardrobe[2]).performClick();
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void ponerMovesItemOntoIdLinear() {
        View dress = wardrobe(R.id.perchas).getContentView().findViewById(R.id.armario_rosa);
        dress.performClick();
        // A click moves the item out of the popup into idLinear, with RelativeLayout parameters
        // that later drags edit.
        assertSame(app.findViewById(R.id.idLinear), dress.getParent());
        assertTrue(dress.getLayoutParams() instanceof RelativeLayout.LayoutParams);
    }

    @Test
    public void placedItemFollowsFinger() {
        View shoe = wardrobe(R.id.zapatos).getContentView().findViewById(R.id.zapato_rojo);
        shoe.performClick();
        // The arguments to obtain are down time, event time, action, x and y; this down at 300,200
        // marks where the drag starts.
        shoe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
        shoe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 350, 260, 0));
        shoe.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 350, 260, 0));
        RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) shoe.getLayoutParams();
        // The margins grow by the finger's offset from the down point, starting from zero: 350-300
        // gives 50 left and 260-200 gives 60 top.
        assertEquals(50, margins.leftMargin);
        assertEquals(60, margins.topMargin);
        // a second drag starts from where the first one left the item
        shoe.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Starting from margins 50,60, a move of 10 right and 5 up gives 60 and 55. The same
        // margins object shows the change, so principal edits the LayoutParams in place.
        shoe.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 20, 5, 0));
        assertEquals(60, margins.leftMargin);
        assertEquals(55, margins.topMargin);
    }

    @Test
    public void lockedItemsShowDeluxeToast() {
        app.findViewById(R.id.pintalabios).performClick();
        // The leading space is part of the expected text, which must match exactly.
        assertEquals(" Only for Deluxe version", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compartirSendsJpegOfIdLinear() throws Exception {
        app.findViewById(R.id.compartir).performClick();
        // The send intent is started directly, not inside a chooser, which would have a different
        // action.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        File jpeg = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared file must sit directly in the external cache directory.
        assertEquals(app.getExternalCacheDir(), jpeg.getParentFile());
        byte[] head = Files.readAllBytes(jpeg.toPath());
        // 0xFF 0xD8 is the start-of-image marker that every JPEG file begins with.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {head[0], head[1]});
    }

    @Test
    public void cerrarEndsPrincipal() {
        tap("Close");
        assertTrue(app.isFinishing());
    }

    @Test
    public void leavingStopsMusic() {
        controller.pause();
        assertFalse(player().isPlaying());
        // A fresh principal is opened so that destroy is checked on a player that is playing, not
        // on one that pause already stopped.
        open();
        controller.destroy();
        assertFalse(player().isPlaying());
    }

    /** R.java is committed: every id in it must name the same resource in the packaged app. */
    @Test
    public void committedIdsMatchPackagedResources() throws Exception {
        Resources res = app.getResources();
        // getClasses returns R's nested types, such as id and layout, whose simple names are the
        // resource type names compared below.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // The fields are static, so getInt reads them without an instance; an id missing
                // from the packaged app makes the name lookup throw Resources.NotFoundException.
                int id = field.getInt(null);
                assertEquals(type.getSimpleName() + "/" + field.getName(),
                        res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
            }
        }
    }
}
