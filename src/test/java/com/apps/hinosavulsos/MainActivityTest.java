/*
 * Tests the home screen MainActivity: the launch counter and rating dialog, the buttons that open
 * each list with their own counters, topic subscription after repeated opens, the radio player
 * with its clock, and a double back to exit. Counters are read back from the "configuracoes"
 * shared preferences. setUp points the radio at a local URL through the system property named by
 * MainActivity.RADIO_APP, registers that URL with ShadowMediaPlayer, and records each MediaPlayer
 * the activity creates. The Firebase topic list is cleared first so each test sees only its own
 * subscriptions.
 */
package com.apps.hinosavulsos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String RADIO = "http://localhost:8000/radio.mp3";
    /**
     * Each MediaPlayer the activity creates, in creation order, so a test can check players it has
     * replaced or released.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private SharedPreferences configuracoes;

    @Before
    public void setUp() {
        configuracoes = RuntimeEnvironment.getApplication().getSharedPreferences("configuracoes", Context.MODE_PRIVATE);
        FirebaseMessaging.getInstance().topics.clear();
        System.setProperty(MainActivity.RADIO_APP, RADIO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingPromptAtTheFourthLaunchOpensTheStore() {
        // With vezes at 4, the launch shows the rating dialog, whose layout holds a RatingBar.
        configuracoes.edit().putInt("vezes", 4).commit();
        MainActivity home = launch();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.ratingBar));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(5, configuracoes.getInt("vezes", 0));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.apps.hinosavulsos", store.getDataString());
    }

    @Test
    public void launchCounterCountsToFourThenAsksUntilAnswered() {
        // A first launch stores vezes 1 and shows no dialog.
        launch();
        assertEquals(1, configuracoes.getInt("vezes", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // At 5 the counter no longer moves and no dialog appears.
        configuracoes.edit().putInt("vezes", 5).commit();
        launch();
        assertEquals(5, configuracoes.getInt("vezes", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // At 4 the dialog appears again. Its negative button closes it and leaves vezes at 4, so
        // the next launch asks once more.
        configuracoes.edit().putInt("vezes", 4).commit();
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(4, configuracoes.getInt("vezes", 0));
    }

    @Test
    public void homeButtonsOpenTheListsAndCountTheOpens() {
        MainActivity home = launch();
        home.findViewById(R.id.btHinos).performClick();
        assertEquals(HinosAvulsosListas.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Each list button counts its own opens, vezesHA for hymns and vezesHC for chords, and
        // finishes the home screen.
        assertEquals(1, configuracoes.getInt("vezesHA", 0));

        home = launch();
        home.findViewById(R.id.btCifras).performClick();
        assertEquals(CifrasAvulsosListas.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals(1, configuracoes.getInt("vezesHC", 0));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void sixthOpenSubscribesOnce() {
        // Both counters start at 5. The first pair of opens reaches 6 and subscribes to each topic
        // with an "OK" toast; the second pair reaches 7 and adds nothing, so each topic appears
        // once.
        configuracoes.edit().putInt("vezesHA", 5).putInt("vezesHC", 5).commit();
        for (int open = 0; open < 2; open++) {
            launch().findViewById(R.id.btHinos).performClick();
            launch().findViewById(R.id.btCifras).performClick();
        }
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("HA-Hinos", "HA-Cifras"), FirebaseMessaging.getInstance().topics);
        assertEquals(7, configuracoes.getInt("vezesHA", 0));
    }

    @Test
    public void radioPlaysTheRemoteStreamWithAClockAndStops() {
        MainActivity home = launch();
        LinearLayout llRadios = home.findViewById(R.id.llRadios);
        Chronometer relogio = home.findViewById(R.id.chRelogio);
        assertEquals(View.GONE, llRadios.getVisibility());

        // btRadiosP shows the radio panel and hides itself in favour of btRadiosS.
        home.findViewById(R.id.btRadiosP).performClick();
        assertEquals(View.VISIBLE, llRadios.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btRadiosS).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btRadiosP).getVisibility());

        // Play prepares the RADIO stream. Once the looper idles, the first player is started, stop
        // is visible and the clock runs.
        home.findViewById(R.id.btPlay).performClick();
        idle();
        ShadowMediaPlayer radio = shadowOf(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, radio.getState());
        assertEquals(DataSource.toDataSource(RADIO), radio.getDataSource());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btStop).getVisibility());
        assertEquals(View.VISIBLE, relogio.getVisibility());
        // After two seconds of fake time, a forced tick writes the elapsed time as HH:mm:ss,
        // "00:00:02".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        relogio.getOnChronometerTickListener().onChronometerTick(relogio);
        assertEquals("00:00:02", relogio.getText().toString());

        // Stop pauses the player rather than releasing it, and hides the clock.
        home.findViewById(R.id.btStop).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, radio.getState());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btPlay).getVisibility());
        assertEquals(View.GONE, relogio.getVisibility());

        // Play again ends the paused player and makes a second one. Closing the panel with
        // btRadiosS pauses that second player.
        home.findViewById(R.id.btPlay).performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, radio.getState());
        home.findViewById(R.id.btRadiosS).performClick();
        assertEquals(View.GONE, llRadios.getVisibility());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(players.get(1)).getState());

        home.findViewById(R.id.btRadiosP).performClick();
        home.findViewById(R.id.btPlay).performClick();
        idle();
        // The panel's last child also closes it, brings back btRadiosP and pauses the third
        // player.
        llRadios.getChildAt(llRadios.getChildCount() - 1).performClick();
        assertEquals(View.GONE, llRadios.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btRadiosP).getVisibility());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(players.get(2)).getState());
    }

    @Test
    public void clockReadsHoursMinutesSeconds() {
        MainActivity home = launch();
        home.comecarCronometro();
        Chronometer relogio = home.findViewById(R.id.chRelogio);
        // A base 3,725,000 ms in the past is 3725 s = 3600 + 120 + 5, so the clock reads
        // "01:02:05".
        relogio.setBase(SystemClock.elapsedRealtime() - 3_725_000);
        relogio.getOnChronometerTickListener().onChronometerTick(relogio);
        assertEquals("01:02:05", relogio.getText().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controle.get();
        home.findViewById(R.id.btRadiosP).performClick();
        home.findViewById(R.id.btPlay).performClick();
        idle();

        // The first back only shows the saindo toast and keeps the screen open.
        home.onBackPressed();
        assertEquals(home.getString(R.string.saindo), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // A second back right after finishes the screen and pauses the radio; destroy then
        // releases it to END.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(players.get(0)).getState());
        controle.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
