/*
 * Splash screen that runs a three-second countdown, then opens MainActivity and shows an
 * interstitial ad on top when one has loaded. onCreate starts the ad load and the countdown. The
 * load callback stores the ad in interstitialAd, which is cleared again once the ad is dismissed
 * or fails to show. gameIsInProgress and timerMilliseconds carry the remaining time across pauses:
 * onPause cancels the timer, and onResume rebuilds it from the remaining milliseconds saved at the
 * last tick.
 */
package com.apps.hinosavulsos;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashScreen extends AppCompatActivity {


    /**
     * Countdown length in milliseconds, displayed as 3, 2, 1.
     */
    private static final long GAME_LENGTH_MILLISECONDS = 3000;

    private Button retryButton;
    private CountDownTimer countDownTimer;
    private boolean gameIsInProgress;
    private long timerMilliseconds;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_splashscreen );

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        loadAd();

        retryButton = findViewById(R.id.retry_button);
        // Starts hidden; startGame hides it again each time the countdown restarts.
        retryButton.setVisibility(View.INVISIBLE);
        retryButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showInterstitial();
                    }
                });
        startGame();


        trocarFontes();

    }

    public void trocarFontes() {
        Typeface fonte = Typeface.createFromAsset( getAssets(), "fonts/calistoga.ttf" );
        AppCompatTextView tv = findViewById( R.id.titulo );
        tv.setTypeface( fonte );

    }

    public void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getString(R.string.admobG),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Stored for showInterstitial; the callbacks below set it back to null
                        // after the ad is closed or cannot be shown.
                        SplashScreen.this.interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                SplashScreen.this.interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                SplashScreen.this.interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(),
                                        loadAdError.getCode(),
                                        loadAdError.getMessage());
                    }
                });
    }

    /**
     * Opens MainActivity and finishes this screen so the back button does not return here.
     */
    public void startActivity(){
        Intent it = new Intent( this, MainActivity.class );
        startActivity( it );
        finish();
    }

    /**
     * Any earlier timer is cancelled first so that only one countdown runs.
     */
    private void createTimer( final long milliseconds ) {
        if ( countDownTimer != null) {
            countDownTimer.cancel();
        }

        final TextView textView = findViewById( R.id.tvAguarde );

        countDownTimer =
                new CountDownTimer(milliseconds, 50) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        timerMilliseconds = millisUntilFinished;
                        // Integer division plus one rounds the seconds up: 2,950 ms left shows 3,
                        // and 950 shows 1. Ticking every 50 ms keeps timerMilliseconds close to
                        // the true remaining time for resuming.
                        textView.setText( getString(R.string.aguarde)+" " + ((millisUntilFinished / 1000) + 1) );
                    }

                    @Override
                    public void onFinish() {
                        // Cleared first so that a later onResume does not restart the countdown.
                        gameIsInProgress = false;
                        showInterstitial();
                    }
                };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes from the remaining time saved at the last tick, not from the full three seconds.
        if ( gameIsInProgress ) {
            resumeGame(timerMilliseconds);
        }
    }

    @Override
    public void onPause() {
        // startGame in onCreate creates the timer before any pause can happen, so it is set here.
        countDownTimer.cancel();
        super.onPause();
    }

    private void showInterstitial() {
        if (interstitialAd != null) {
            // MainActivity is started before the ad is shown, so closing the ad leaves the user on
            // the main screen.
            startActivity();
            interstitialAd.show(SplashScreen.this);
        } else {
            startActivity();
            startGame();
        }
    }

    private void startGame() {
        // Requests a new ad only when none is held.
        if ( interstitialAd == null)
            loadAd();

        retryButton.setVisibility(View.INVISIBLE);
        resumeGame( GAME_LENGTH_MILLISECONDS );
    }

    /**
     * Marks the countdown as active and starts a fresh timer for the given milliseconds.
     */
    private void resumeGame( long milliseconds ) {
        gameIsInProgress = true;
        timerMilliseconds = milliseconds;
        createTimer( milliseconds );
        countDownTimer.start();
    }

}
