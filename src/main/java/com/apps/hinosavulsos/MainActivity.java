/*
 * Home screen that opens the hymn and chord list screens and plays one internet radio stream whose
 * address comes from remote config. Menu clicks go to btEntrar, which either opens another screen
 * and finishes this one or toggles the radio panel. The play and stop buttons call playAvulsos and
 * stopAvulsos, which share the exoPlayerAvulsos field and keep the play/stop buttons and the
 * elapsed-time chronometer in step. Counters in the "configuracoes" preferences drive a rating
 * prompt and single topic subscriptions. A back press exits only when repeated within two seconds.
 */
package com.apps.hinosavulsos;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class MainActivity extends AppCompatActivity {

    public static final String RADIO_APP = "update_radio";
    MaterialButton btHinos, btCifras, btRadioP, btRadioS;
    AppCompatImageView btPlay, btStop, btFechar;
    LinearLayout llRadios, llTodo;
    Chronometer chRelogio;

    ExoPlayer exoPlayerAvulsos;
    TrackRenderer audioRenderer;
    SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;

    /**
     * Each buffer segment is 64 KiB, and with 256 segments the buffer handed to the sample source
     * totals 16 MiB (256 × 65,536 = 16,777,216 bytes).
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    /**
     * Holds the System.currentTimeMillis() value of the last back press that showed the warning;
     * starting at 0 makes the first press always warn.
     */
    private long backTempoSegundos = 0;

    private AdView mAdView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );

        // Both calls look up their own views and preferences, so they do not depend on the fields
        // assigned below.
        trocarFontes();
        showAvaliacao();

        btHinos = findViewById( R.id.btHinos );
        btCifras = findViewById( R.id.btCifras );
        btPlay = findViewById( R.id.btPlay );
        btStop = findViewById( R.id.btStop );
        chRelogio = findViewById( R.id.chRelogio );
        btRadioP = findViewById( R.id.btRadiosP );
        btRadioS = findViewById( R.id.btRadiosS );
        llRadios = findViewById( R.id.llRadios );
        llTodo = findViewById( R.id.llTodo );

        // The radio panel starts hidden; btEntrar reveals it when the radios button is pressed.
        llRadios.setVisibility( View.GONE );

        btPlay.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                playAvulsos();
            }
        } );

        btStop.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                stopAvulsos();
            }
        } );


    }

    /**
     * Returns every radio control to its initial state. stopAvulsos resets the chronometer and
     * buttons only when the stream is playing, so the same views are hidden here again without
     * that condition.
     */
    public void btFechar( View view ) {

        llRadios.setVisibility( View.GONE );
        stopAvulsos();
        chRelogio.setVisibility( View.GONE );
        chRelogio.stop();
        btStop.setVisibility( View.GONE );
        btRadioS.setVisibility( View.GONE );
        btRadioP.setVisibility( View.VISIBLE );
    }

    /**
     * Single click handler for the four menu buttons, chosen by the clicked view's id. The hymn
     * and chord cases open their list screen, count the visit, stop the radio and finish this
     * activity; the two radio cases swap which radio button is shown and open or close the panel.
     */
    public void btEntrar( View v ) {

        Bundle bHC = new Bundle();
        bHC.putInt( "BotaoID", v.getId() );
        switch ( v.getId() ) {

            case R.id.btHinos:

                Intent it = new Intent( this, HinosAvulsosListas.class );
                startActivity( it );

                SharedPreferences prefsHinosAv = getSharedPreferences( "configuracoes", Context.MODE_PRIVATE );
                int vHA = prefsHinosAv.getInt( "vezesHA", 0 );
                SharedPreferences.Editor prefsEditorHA = prefsHinosAv.edit();

                // The counter goes up on every visit, so it equals 5 only on the sixth visit
                // (stored 0 to 4 before). Only that visit shows the toast and subscribes to the
                // hymn topic, because the later values 6, 7 and so on never match again.
                if ( vHA == 5 ) {

                    vHA = vHA + 1;
                    prefsEditorHA.putInt( "vezesHA", vHA );
                    prefsEditorHA.apply();
                    prefsEditorHA.commit();
                    Toast.makeText( this, "OK", Toast.LENGTH_SHORT ).show();
                    FirebaseMessaging.getInstance().subscribeToTopic( "HA-Hinos" );

                } else {
                    vHA = vHA + 1;
                    prefsEditorHA.putInt( "vezesHA", vHA );
                    prefsEditorHA.apply();
                    prefsEditorHA.commit();
                }

                // The player is only released in onDestroy, so it is paused here before finishing
                // to keep the stream from running on.
                stopAvulsos();
                finish();

                break;

            case R.id.btCifras:

                Intent it2 = new Intent( this, CifrasAvulsosListas.class );
                startActivity( it2 );

                SharedPreferences prefsCifras = getSharedPreferences( "configuracoes", Context.MODE_PRIVATE );
                int vHC = prefsCifras.getInt( "vezesHC", 0 );
                SharedPreferences.Editor prefsEditorHC = prefsCifras.edit();

                // Same sixth-visit rule as the hymn counter, with its own key and topic.
                if ( vHC == 5 ) {
                    vHC = vHC + 1;
                    prefsEditorHC.putInt( "vezesHC", vHC );
                    prefsEditorHC.apply();
                    prefsEditorHC.commit();
                    Toast.makeText( this, "OK", Toast.LENGTH_SHORT ).show();
                    FirebaseMessaging.getInstance().subscribeToTopic( "HA-Cifras" );
                } else {
                    vHC = vHC + 1;
                    prefsEditorHC.putInt( "vezesHC", vHC );
                    prefsEditorHC.apply();
                    prefsEditorHC.commit();
                }
                stopAvulsos();
                finish();
                break;

            // Opening the panel shows the play button but does not start the stream.
            case R.id.btRadiosP:
                btRadioP.setVisibility( View.GONE );
                btRadioS.setVisibility( View.VISIBLE );
                llRadios.setVisibility( View.VISIBLE );
                btPlay.setVisibility( View.VISIBLE );
                break;

            case R.id.btRadiosS:
                btRadioS.setVisibility( View.GONE );
                btRadioP.setVisibility( View.VISIBLE );
                llRadios.setVisibility( View.GONE );
                stopAvulsos();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. A press more than 2 s after the last warning only
        // records its time and warns again: presses at 10,000 and 11,500 exit, while presses at
        // 10,000 and 12,500 just warn twice.
        long tempo = System.currentTimeMillis();

        if ( tempo - backTempoSegundos > 2000 ) {
            backTempoSegundos = tempo;
            Toast.makeText( this, getString( R.string.saindo ), Toast.LENGTH_SHORT ).show();
        } else {
            stopAvulsos();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The player stays null until the first playAvulsos call.
        if ( exoPlayerAvulsos != null ) {
            exoPlayerAvulsos.release();
        }
        super.onDestroy();
    }

    /**
     * All four buttons get the same asset font. These views must be AppCompatButton or a
     * subclass of it.
     */
    public void trocarFontes() {
        Typeface fonte = Typeface.createFromAsset( getAssets(), "fonts/calistoga.ttf" );
        AppCompatButton btH = findViewById( R.id.btHinos );
        btH.setTypeface( fonte );

        Typeface fonte2 = Typeface.createFromAsset( getAssets(), "fonts/calistoga.ttf" );
        AppCompatButton btC = findViewById( R.id.btCifras );
        btC.setTypeface( fonte2 );

        Typeface fonte3 = Typeface.createFromAsset( getAssets(), "fonts/calistoga.ttf" );
        AppCompatButton btRP = findViewById( R.id.btRadiosP );
        btRP.setTypeface( fonte3 );

        Typeface fonte4 = Typeface.createFromAsset( getAssets(), "fonts/calistoga.ttf" );
        AppCompatButton btRS = findViewById( R.id.btRadiosS );
        btRS.setTypeface( fonte4 );
    }


    /**
     * Counts launches under "vezes" and asks for a store rating on the fifth. Values 0 to 3 are
     * just incremented. At 4 the dialog is shown, and only its OK button moves the count to 5,
     * after which neither branch runs. Leaving through the other button keeps it at 4, so the
     * dialog comes back on the next onCreate.
     */
    public void showAvaliacao() {
        SharedPreferences prefs = getSharedPreferences( "configuracoes", Context.MODE_PRIVATE );

        int vezesQueAcessou = prefs.getInt( "vezes", 0 );
        SharedPreferences.Editor editor = prefs.edit();

        if ( vezesQueAcessou == 4 ) {

            try {

                AlertDialog.Builder builder2 = new AlertDialog.Builder( this );
                LayoutInflater inflaterAv = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                // Inflated with a null parent because the dialog attaches it through setView
                // below.
                final View layout_avaliar = inflaterAv.inflate( R.layout.x_avaliacao, null );
                RatingBar ratingBar = layout_avaliar.findViewById( R.id.ratingBar );

                builder2.setMessage( R.string.texto_avaliacao )
                        .setPositiveButton( R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick( DialogInterface dialog, int id ) {
                                Float ratingAvaliacao = ratingBar.getRating();
                                editor.putInt( "vezes", vezesQueAcessou + 1 );
                                editor.commit();

                                final String appName = getPackageName();
                                try {
                                    // Tries the store app's market scheme first and falls back to
                                    // the web page when no activity can handle it.
                                    startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + appName ) ) );
                                } catch ( android.content.ActivityNotFoundException anfe ) {
                                    startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/details?id=" + appName ) ) );
                                }
                            }
                        } )
                        .setNegativeButton( R.string.sair, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick( DialogInterface dialog, int which ) {
                                dialog.dismiss();
                            }
                        } );
                // Not cancelable, so only the two buttons close the dialog.
                builder2.setCancelable( false );
                builder2.setView( layout_avaliar );
                builder2.show();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        } else if ( vezesQueAcessou < 4 ) {

            editor.putInt( "vezes", vezesQueAcessou + 1 );
            editor.commit();

        }
    }

    /**
     * Builds a new player on every call, releasing the previous one. The stream address is
     * whatever remote config currently holds under RADIO_APP.
     */
    public void playAvulsos() {
        if ( exoPlayerAvulsos != null ) {
            exoPlayerAvulsos.release();
        }
        // One renderer slot, matching the single audio renderer passed to prepare.
        exoPlayerAvulsos = ExoPlayer.Factory.newInstance( 1 );


        // Read on each play, so a changed remote value takes effect the next time the stream
        // starts.
        String update_url = mFirebaseRemoteConfig.getString( RADIO_APP );
        Uri url = Uri.parse( update_url );

        DefaultAllocator allocator = new DefaultAllocator( BUFFER_SEGMENT_SIZE );

        String userAgent = Util.getUserAgent( getApplicationContext(), "ExoPlayerDemo" );
        DefaultUriDataSource dataSource = new DefaultUriDataSource( getApplicationContext(), null, userAgent );

        // The fourth argument is the requested total buffer size in bytes, 16 MiB from the
        // constants above.
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(
                url, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE, new Extractor[0] );
        audioRenderer = new MediaCodecAudioTrackRenderer( sampleSource );

        exoPlayerAvulsos.prepare( audioRenderer );

        // Playback starts once enough data is buffered. stopAvulsos tests this same flag to decide
        // whether the stream is playing.
        exoPlayerAvulsos.setPlayWhenReady( true );

        btPlay.setVisibility( View.GONE );
        btStop.setVisibility( View.VISIBLE );
        chRelogio.setVisibility( View.VISIBLE );

        Toast.makeText( this, "Iniciando a Radio de Hinos Avulsos", Toast.LENGTH_SHORT ).show();

        // The chronometer restarts from zero on every play.
        comecarCronometro();
    }

    /**
     * Pauses rather than releases the player; the next playAvulsos releases and rebuilds it. If no
     * player exists or it is already paused, nothing happens, including the UI reset.
     */
    public void stopAvulsos() {

        if ( exoPlayerAvulsos != null ) {

            if ( exoPlayerAvulsos.getPlayWhenReady() ) {
                exoPlayerAvulsos.setPlayWhenReady( false );
                paraCronometro();
                btPlay.setVisibility( View.VISIBLE );
                btStop.setVisibility( View.GONE );
                chRelogio.setVisibility( View.GONE );
            }
        }
    }

    /**
     * Replaces the default display with an hours:minutes:seconds format and starts counting from
     * now.
     */
    public void comecarCronometro() {

        ( (Chronometer) findViewById( R.id.chRelogio ) )
                .setOnChronometerTickListener( new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick( Chronometer cArg ) {

                        // Splits the elapsed milliseconds into zero-padded parts. For t =
                        // 3,725,000: hour 1, leaving 125,000; m 2, leaving 5,000; s 5, shown as
                        // 01:02:05. Hours of 100 or more print with three digits.
                        long t = SystemClock.elapsedRealtime() - cArg.getBase();
                        int hour = (int) ( t / 3600000 );
                        t = t - ( hour * 3600000 );
                        int m = (int) t / 60000;
                        t = t - ( m * 60000 );
                        int s = (int) t / 1000;
                        String sh = hour < 10 ? "0" + hour : hour + "";
                        String sm = m < 10 ? "0" + m : m + "";
                        String ss = s < 10 ? "0" + s : s + "";
                        cArg.setText( sh + ":" + sm + ":" + ss );

                    }
                } );
        ( (Chronometer) findViewById( R.id.chRelogio ) ).setBase( SystemClock.elapsedRealtime() );
        ( (Chronometer) findViewById( R.id.chRelogio ) ).start();

    }

    /**
     * Installs the same formatter, resets the base to now and stops ticking, so the next
     * comecarCronometro starts again from 00:00:00.
     */
    public void paraCronometro() {

        ( (Chronometer) findViewById( R.id.chRelogio ) )
                .setOnChronometerTickListener( new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick( Chronometer cArg ) {

                        long t = SystemClock.elapsedRealtime() - cArg.getBase();
                        int hour = (int) ( t / 3600000 );
                        t = t - ( hour * 3600000 );
                        int m = (int) t / 60000;
                        t = t - ( m * 60000 );
                        int s = (int) t / 1000;
                        String sh = hour < 10 ? "0" + hour : hour + "";
                        String sm = m < 10 ? "0" + m : m + "";
                        String ss = s < 10 ? "0" + s : s + "";
                        cArg.setText( sh + ":" + sm + ":" + ss );

                    }
                } );
        ( (Chronometer) findViewById( R.id.chRelogio ) ).setBase( SystemClock.elapsedRealtime() );
        ( (Chronometer) findViewById( R.id.chRelogio ) ).stop();

    }

}
