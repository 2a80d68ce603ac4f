/*
 * Shows one hymn from the bundled string arrays. The title passed in the "id" extra is looked up
 * in the title array, and its index num then picks the body text, the audio file number and the
 * favourite key. The favourite star, the day and night toggle, the font size buttons, the
 * full-screen menu action and the share action all act on the views found in onCreate. The play
 * button streams the hymn over the network through the single mediaPlayer field, which
 * onCompletion, onError, a second tap and onDestroy release and onBackPressed stops. The banner ad
 * is loaded before its listener is attached.
 */
package com.apps.hinosavulsos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HinoAvulso extends AppCompatActivity  {

    /**
     * In-memory copy of the current hymn's favourite flag; botaoFavoritar reloads it from
     * preferences, and the star click flips it before saving.
     */
    private boolean BOOLH;
    private SharedPreferences settingsN;
    /**
     * Preferences file name, the same one HinosAdapter reads, so a favourite set here also shows
     * in the list.
     */
    public static final String PREFS_NAMEN = "Preferences";
    private SharedPreferences.Editor editorN;
    private List<String> tituloT = new ArrayList<>();
    private List<String> textoT = new ArrayList<>();
    private List<String> mp3T = new ArrayList<>();
    /**
     * Pixel bounds for the font size steps in letraMaior and letraMenor, compared against
     * getTextSize after scaling.
     */
    static final int MAIOR_FONT = 70;
    static final int MENOR_FONT = 16;
    /**
     * Index of the shown hymn in the title array; it keys the favourite flag and, plus one, names
     * the audio file.
     */
    private int  num;
    /**
     * Null whenever no audio is loaded; the play button tests for null to decide between starting
     * and stopping.
     */
    MediaPlayer mediaPlayer = null;

    private ImageView ic_dia,ic_noite,ic_play,ic_pause,btFavoritar;
    TextView tv_textoT,tv_tituloT;
    private AdView mAdView;
    private ProgressBar progress;
    LinearLayout llRodape,llAdmob,llDiaNoite,llFechar;
    Toolbar toolbar;
    View vwDiaNoite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_hino);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        llRodape =findViewById(R.id.llRodape);
        llAdmob=findViewById(R.id.llAbmob);
        llDiaNoite=findViewById(R.id.llDiaNoite);
        vwDiaNoite=findViewById(R.id.vwDiaNoite);
        llFechar=findViewById(R.id.llFechar);

        ic_noite =findViewById(R.id.ic_noite);
        ic_dia =findViewById(R.id.ic_dia);
        ic_play =findViewById(R.id.ic_play);
        ic_pause =findViewById(R.id.ic_pause);
        progress = findViewById(R.id.process);

        // Must run before setAdListener below, because admobP is what assigns mAdView.
        admobP();

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {}
            @Override
            public void onAdOpened() {}
            @Override
            public void onAdClicked() {}
            @Override
            public void onAdLeftApplication() {}
            @Override
            public void onAdClosed() {}
        });

        //Títulos
        tituloT =  Arrays.asList(getResources().getStringArray(R.array.listHinosAvulsosTitulo));
        //Corpo
        textoT =  Arrays.asList(getResources().getStringArray(R.array.listHinosAvulsosTexto));
        //Mp3
        mp3T =  Arrays.asList(getResources().getStringArray(R.array.listHinosAvulsosMP3));

        btFavoritar = findViewById(R.id.ic_favorito);
        tv_textoT= findViewById(R.id.tv_texto);
        tv_tituloT=findViewById(R.id.tv_titulo);

        String id = getIntent().getStringExtra("id");
        tv_tituloT.setText(getIntent().getStringExtra("id"));

        // Exact-match search of the titles for the extra; num keeps its default 0 when nothing
        // matches.
        for(int y = 0; y < tituloT.size() ; y++){
            if((id.equals( tituloT.get(y)))){
                num =y;
                break;
            }
        }
        tv_textoT.setText(textoT.get(num).toString());


        // Sets BOOLH and the star icon from the stored flag, which the click handler relies on
        // before it flips the value.
        botaoFavoritar();

        btFavoritar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               settingsN = getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE);
                // Toggle and commit, then botaoFavoritar reads the flag back so the icon matches
                // what was stored; for num 5 the key is "tituloT5".
                if (BOOLH == true){
                    BOOLH = false;
                }else{
                    BOOLH=true;
                }
                editorN = settingsN.edit();
                editorN.putBoolean("tituloT" + num, BOOLH);
                editorN.commit();
                botaoFavoritar();
            }
        });

        // Night mode swaps the two icons and sets a dark background with white divider and text;
        // the ic_dia handler below reverses every one of these changes.
        ic_noite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_noite.setVisibility(View.GONE);
                ic_dia.setVisibility(View.VISIBLE);
                llDiaNoite.setBackgroundColor(Color.parseColor("#212121"));
                vwDiaNoite.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tv_tituloT.setTextColor(Color.parseColor("#FFFFFF"));
                tv_textoT.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });

        ic_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_noite.setVisibility(View.VISIBLE);
                ic_dia.setVisibility(View.GONE);
                llDiaNoite.setBackgroundColor(Color.parseColor("#FFFFFF"));
                vwDiaNoite.setBackgroundColor(Color.parseColor("#212121"));
                tv_tituloT.setTextColor(Color.parseColor("#212121"));
                tv_textoT.setTextColor(Color.parseColor("#212121"));
            }
        });

        ///////////////////////////////////////////////////////////////////////////////////////
        //PLAY MP3 DO SERVIDOR

        ic_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HinoAvulso.this.isOnline()) {
                    // No player yet, so one is built and streamed, with the play icon hidden
                    // behind the progress bar until preparation succeeds or fails.
                    if (mediaPlayer == null){
                        try {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // The file number is num plus one, padded by getMp3, so index 6
                            // requests file h007.
                            mediaPlayer.setDataSource("http://audio.example/HinosAvulso/mp3_news/h"+ getMp3(num+1) +".mp3");
                            ic_play.setVisibility(View.GONE);
                            progress.setVisibility(View.VISIBLE);
                            // prepareAsync returns at once; playback starts only in onPrepared,
                            // which also turns the icon into the pause image.
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    progress.setVisibility(View.GONE);
                                    ic_play.setVisibility(View.VISIBLE);
                                    ic_play.setImageResource(R.drawable.ic_pause);
                                    mediaPlayer.start();
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        public void onCompletion(MediaPlayer mp) {
                                            // The finished player is stopped and released, so the
                                            // next tap plays again.
                                            mp.stop();
                                            mp.release();
                                            mediaPlayer = null;
                                            ic_play.setImageResource(R.drawable.ic_play);
                                        }
                                    });
                                }
                            });
                            // A failed preparation brings the play icon back and drops the player,
                            // so the next tap tries again.
                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    progress.setVisibility(View.GONE);
                                    ic_play.setVisibility(View.VISIBLE);
                                    ic_play.setImageResource(R.drawable.ic_play);
                                    mp.release();
                                    mediaPlayer = null;
                                    return true;
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else if (mediaPlayer != null){
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        ic_play.setImageResource(R.drawable.ic_play);
                    }
                } else {
                    Toast.makeText(HinoAvulso.this, "Sem conexão de internet\n" +
                            "Conecter Wifi ou Rede Dados\n" +
                            "Tente novamento", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    ///////////////////////////////////////////////////////////////////////////////////////
    //CONEXÃO E NOME DO MP3
    public boolean isOnline() {
        // True when an active network exists and is connected or connecting; false when there is
        // none.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    // Número do hino com três dígitos (ex.: 7 -> "007")
    private String getMp3(int i) {
        String Valor;
        // Zero-pads to three digits: 42 gives "042" and 123 stays "123".
        if (i < 10) {
            Valor = "00" + String.valueOf(i);
        }
        else if (i > 9  && i < 100) {
            Valor = "0" + String.valueOf(i);
        }
        else if (i > 99) {
            Valor = String.valueOf(i);
        }
        else {
            Valor = String.valueOf(i);
        }
        return Valor;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //INICIAR ADMOB

    public void admobP() {
        // Initialization is started without waiting for it; the completion callback does nothing,
        // and the ad request below is sent right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        // Gets the ad view defined in the layout.
        mAdView = findViewById(R.id.adView);
        // Create an ad request, then load the ad.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //LETRA MAIOR - MENOR
    public void letraMaior(View view) {
        // Each view grows by 10% when the result stays strictly between 16 and 70 px, so 20 px
        // becomes 22 px; a result reaching 70 changes nothing. The third branch also grows text
        // whose result is 16 or less, so small text climbs toward the range.
        if((tv_tituloT.getTextSize() * 1.1f) < MAIOR_FONT && (tv_tituloT.getTextSize() * 1.1f) > MENOR_FONT){
            tv_tituloT.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tv_tituloT.getTextSize() * 1.1f));
            settingsN = getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE);
            editorN = settingsN.edit();
            // Title and text both write the same "tamanhoLetra" key, so when both change the
            // stored value ends as the text view's size.
            editorN.putFloat("tamanhoLetra", tv_tituloT.getTextSize());
            editorN.commit();
        }else if((tv_tituloT.getTextSize() * 1.1f) == MAIOR_FONT || (tv_tituloT.getTextSize() * 1.1f) > MAIOR_FONT){
        }else if((tv_tituloT.getTextSize() * 1.1f) == MENOR_FONT || (tv_tituloT.getTextSize() * 1.1f) < MENOR_FONT){
            tv_tituloT.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tv_tituloT.getTextSize()  * 1.1f));
            settingsN = getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE);
            editorN = settingsN.edit();
            editorN.putFloat("tamanhoLetra", tv_tituloT.getTextSize());
            editorN.commit();
        }
        if((tv_textoT.getTextSize() * 1.1f) < MAIOR_FONT && (tv_textoT.getTextSize() * 1.1f) > MENOR_FONT){
            tv_textoT.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tv_textoT.getTextSize() * 1.1f));
            settingsN = getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE);
            editorN = settingsN.edit();
            editorN.putFloat("tamanhoLetra", tv_textoT.getTextSize());
            editorN.commit();
        }else if((tv_textoT.getTextSize() * 1.1f) == MAIOR_FONT || (tv_textoT.getTextSize() * 1.1f) > MAIOR_FONT) {
        }else if((tv_textoT.getTextSize() * 1.1f) == MENOR_FONT || (tv_textoT.getTextSize() * 1.1f) < MENOR_FONT){
            tv_textoT.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tv_textoT.getTextSize()  * 1.1f));
            settingsN = getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE);
            editorN = settingsN.edit();
            editorN.putFloat("tamanhoLetra", tv_textoT.getTextSize());
            editorN.commit();
        }
    }

    public void letraMenor(View view) {
        // Shrinks by 5%. Unlike letraMaior, a result of 70 or more still shrinks, while a result
        // of 16 or less is left alone: 17 px becomes 16.15 px, and the next step would give about
        // 15.34, so it stops there.
        if((tv_tituloT.getTextSize() * .95f) < MAIOR_FONT && (tv_tituloT.getTextSize() * .95f) > MENOR_FONT){
            tv_tituloT.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tv_tituloT.getTextSize() * .95f));
            settingsN = getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE);
            editorN = settingsN.edit();
            editorN.putFloat("tamanhoLetra", tv_tituloT.getTextSize());
            editorN.commit();
        }else if((tv_tituloT.getTextSize() * .95f) == MAIOR_FONT || (tv_tituloT.getTextSize() * .95f) > MAIOR_FONT){
            tv_tituloT.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tv_tituloT.getTextSize()  * .95f));
            settingsN = getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE);
            editorN = settingsN.edit();
            editorN.putFloat("tamanhoLetra", tv_tituloT.getTextSize());
            editorN.commit();
        }else if((tv_tituloT.getTextSize() * .95f) == MENOR_FONT || (tv_tituloT.getTextSize() * .95f) < MENOR_FONT){
        }

        if((tv_textoT.getTextSize() * .95f) < MAIOR_FONT && (tv_textoT.getTextSize() * .95f) > MENOR_FONT){
            tv_textoT.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tv_textoT.getTextSize() * .95f));
            settingsN = getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE);
            editorN = settingsN.edit();
            editorN.putFloat("tamanhoLetra", tv_textoT.getTextSize());
            editorN.commit();
        }else if((tv_textoT.getTextSize() * .95f) == MAIOR_FONT || (tv_textoT.getTextSize() * .95f) > MAIOR_FONT) {
            tv_textoT.setTextSize(TypedValue.COMPLEX_UNIT_PX,(tv_textoT.getTextSize()  * .95f));
            settingsN = getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE);
            editorN = settingsN.edit();
            editorN.putFloat("tamanhoLetra", tv_textoT.getTextSize());
            editorN.commit();
        }else if((tv_textoT.getTextSize() * .95f) == MENOR_FONT || (tv_textoT.getTextSize() * .95f) < MENOR_FONT){
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //BOTÃO VOLTAR
    @Override
    public void onBackPressed() {
        // The list finishes itself when a hymn is opened, so going back starts it again; any
        // playing audio is stopped before this screen closes, and onDestroy releases the player.
        Intent i = new Intent(HinoAvulso.this, HinosAvulsosListas.class);
        startActivity(i);
        if (mediaPlayer != null){
            mediaPlayer.stop();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases whatever player is left, including one only stopped by onBackPressed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
    ///////////////////////////////////////////////////////////////////////////////////////
    //BOTÃO FAVORITADO
    public void botaoFavoritar (){
        // Reads the flag for the current num, so num must already be set, as onCreate does before
        // calling this.
        settingsN = getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE);
        BOOLH = settingsN.getBoolean("tituloT" + num, false);
        if(BOOLH == true){
            btFavoritar.setImageResource(R.drawable.ic_favoritado);
        }else{
            btFavoritar.setImageResource(R.drawable.ic_favorite);
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////
    // BOTÃO FECHAR TELA FULL
    public void fecharFull (View view){
        // Undoes the full-screen menu action: hides the close bar and shows the footer, toolbar
        // and ad row again.
        llFechar.setVisibility(View.GONE);
        llRodape.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        llAdmob.setVisibility(View.VISIBLE);
    }
    //////////////////////////////////////////////////////////////////////////////////////////
    //toolbar=========
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_toolbar, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_apps) {
            startActivity(new Intent(this, Apps.class));
            return true;
        }else if(id == R.id.action_full){
            // Full screen hides the footer, toolbar and ad row and shows the close bar that
            // fecharFull handles.
            llRodape.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            llAdmob.setVisibility(View.GONE);
            llFechar.setVisibility(View.VISIBLE);
            return true;
        } else if(id == R.id.action_zap){
            // Shares plain text with the title between asterisks followed by a store link built
            // from the package name.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,  "Já Cantou este Hino? *"+ tv_tituloT.getText().toString()+".*\n"+"Baixe o Aplicativo aqui: https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
