/*
 * Shows one hymn's chord sheet. The title passed in the "id" extra is looked up in the title array
 * to get its index num. The "cifras" extra, stripped of accents and lowercased, names a text asset
 * under hinos/ that fills the main TextView. num drives both the favourite flag, kept in the
 * "Preferences" file under "tituloT"+num, and the MP3 loaded by the inner Player task, which
 * prepares a MediaPlayer off the main thread and hands it to the mediaPlayer field. The play
 * button toggles between starting that task and stopping playback, and a menu item hides the
 * screen's chrome until fecharFull shows it again.
 */
package com.apps.hinosavulsos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CifraAvulso extends AppCompatActivity {

    private ImageView ic_play, ic_pause;
    LinearLayout llAdmob, llDiaNoite;
    View vwDiaNoite;
    LinearLayout llRodape;
    LinearLayout llFechar;
    static final int MENOR_FONT = 16;
    static final int MAIOR_FONT = 70;
    private SharedPreferences settingsN;
    private SharedPreferences.Editor editorN;
    private ProgressBar progress;

    /**
     * Favourite state of the shown title; botaoFavoritar reloads it from preferences, and the
     * favourite button flips it and saves it back.
     */
    private boolean BOOLC;
    private ImageView btFavoritar, btFechar;
    /**
     * Index of the shown title in the title array, used for both the favourite key and the MP3
     * number; it keeps its default 0 if no title matches the "id" extra.
     */
    private int num;

    public static final String PREFS_NAMEN = "Preferences";

    private List<String> tituloT = new ArrayList<String>();
    private List<String> textoT = new ArrayList<String>();
    TextView tv_tituloT;
    private List<String> mp3T = new ArrayList<String>();
    Toolbar toolbar;

    /**
     * Current playback, null when nothing is loaded; it is set only by Player.onPostExecute and
     * cleared by a stop tap, by playback completion or in onDestroy.
     */
    MediaPlayer mediaPlayer = null;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_cifra);

        //Toolbar e rodape
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        llRodape = findViewById(R.id.llRodape);

        //Admob
        llAdmob = findViewById(R.id.llAbmob);
        llDiaNoite = findViewById(R.id.llDiaNoite);
        vwDiaNoite = findViewById(R.id.vwDiaNoite);
        llFechar = findViewById(R.id.llFechar);
        ic_play = findViewById(R.id.ic_play);
        ic_pause = findViewById(R.id.ic_pause);
        progress = findViewById(R.id.process);

        // admobP assigns mAdView, so it has to run before the listener below is attached to it.
        admobP();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });

        // Index n of this title array is the same hymn index that num and the list screen's
        // favourite keys use.
        tituloT = Arrays.asList(getResources().getStringArray(R.array.listCifrasAvulsosTitulo));
        mp3T = Arrays.asList(getResources().getStringArray(R.array.listCifrasAvulsosMP3));
        btFavoritar = findViewById(R.id.ic_favorito);
        tv_tituloT = findViewById(R.id.tv_titulo);

        final String item = getIntent().getStringExtra("id");
        tv_tituloT.setText(getIntent().getStringExtra("id"));

        //Percorrer Lista
        for(int n=0;n<tituloT.size();n++) {
            if(item.equals(tituloT.get(n).toString())){
                num = n;
                break;
            }
        }

        // Runs only after num is found, so the icon shows this title's stored flag rather than
        // index 0's.
        botaoFavoritar();
        //Adicao e listener do favoritar
        btFavoritar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                settingsN = getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE);
                if (BOOLC == true) {
                    BOOLC = false;

                } else {
                    BOOLC = true;
                }

                //Preferencia
                editorN = settingsN.edit();
                // The key format matches the one CifrasAdapter reads, so the list shows the new
                // state when it is reopened; commit writes synchronously before the icon is
                // redrawn.
                editorN.putBoolean("tituloT" + num, BOOLC);
                editorN.commit();

                botaoFavoritar();
            }

        });


        //Adicao e listener do rodepe/Play
        ic_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connectivity check comes before both branches, so without a network even a
                // stop tap only shows the toast.
                if (isOnline()) {
                    // A null player means nothing is loaded, so the tap starts loading. Otherwise
                    // the tap stops and releases playback and drops the reference so the next tap
                    // reloads.
                    if (mediaPlayer == null) {
                        new Player().execute();
                    }else{
                        if (mediaPlayer != null){
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            ic_play.setImageResource(R.drawable.ic_play);
                        }
                    }
                } else {
                    Toast.makeText(CifraAvulso.this, "Sem conexão de Internet",Toast.LENGTH_LONG).show();
                }
            }
        });


        //Pegar o Valor da Cifra
        final TextView textView = findViewById(R.id.myHTML);
        final int item2 = getIntent().getIntExtra("bt", -1);
        // For example, a "cifras" extra of "Ó Deus" becomes "O_Deus" and then "o_deus", so the
        // asset read is hinos/o_deus.txt; an asset that cannot be read gives an empty string.
        final String texto = readStr("hinos/" + removerAcentos(getIntent().getStringExtra("cifras")).toLowerCase() + ".txt");
        byte[] data = texto.getBytes();
        final String base64 = Base64.encodeToString(data, Base64.NO_PADDING);
        textView.setText(texto);
    }

    //Verificar se existe conexao de Rede
    public boolean isOnline() {
        // getActiveNetworkInfo returns null when there is no active network, and the first check
        // turns that into false before the second call is made.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    //Pegar Nome Mp3
    private String getMp3(int numeroInt) {
        // Left-pads the number to three digits: 7 gives "007", 42 gives "042" and 123 gives "123".
        String t = "";
        if (numeroInt < 10) {
            t = "00" + numeroInt;
        } else if (numeroInt > 9 && numeroInt < 100) {
            t = "0" + numeroInt;
        } else if (numeroInt > 99) {
            t = String.valueOf(numeroInt);
        } else {
            t = String.valueOf(numeroInt);
        }
        return t;
    }

    //Ler a String do arquivo txt.
    private String readStr(String fileName) {
        // Each line is appended with "\n", so the result ends in a newline. If opening or reading
        // fails, the exception is dropped and whatever was read so far, possibly nothing, is
        // returned.
        StringBuffer sb = new StringBuffer();
        try {
            AssetManager assetManager = getResources().getAssets();
            InputStream inputStream = assetManager.open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String strLine;
            while ((strLine = bufferedReader.readLine()) != null) {
                sb.append(strLine + "\n");
            }
            bufferedReader.close();
        } catch (Exception e) {
        }

        return sb.toString();
    }

    //Retirar o ACCENT.
    public static String removerAcentos(String str) {
        // NFD splits each accented letter into a base letter plus combining marks, the non-ASCII
        // filter drops the marks, and spaces become underscores; "Ação de graças" gives
        // "Acao_de_gracas".
        return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_");
    }

    //ADMOB
    public void admobP(){

        // The completion callback is empty, and the ad request below is issued without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    @Override
    public void onBackPressed() {
        // Opens the list screen and stops any playback; the stopped player is released later in
        // onDestroy.
        Intent intent = new Intent(CifraAvulso.this, CifrasAvulsosListas.class);
        startActivity(intent);
        if (mediaPlayer != null){
            mediaPlayer.stop();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases whatever player is still held, playing or already stopped, when the screen is
        // torn down.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }


    public void botaoFavoritar(){
        //Botao Favorito
        settingsN = getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE);
        // A key that was never written reads as false, so titles that were never toggled show as
        // not favourite.
        BOOLC = settingsN.getBoolean("tituloT"+num, false);
        if (BOOLC == true) {
            btFavoritar.setImageResource(R.drawable.ic_favoritado);
        } else {
            btFavoritar.setImageResource(R.drawable.ic_favorite);
        }
    }

    public void fecharFull(View v) {
        // Undoes the action_full menu item by showing again the three views it hid and hiding the
        // close strip.
        llRodape.setVisibility(View.VISIBLE);
        llFechar.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        llAdmob.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_apps) {
            Intent intent = new Intent(CifraAvulso.this, Apps.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_full) {
            // Full-screen mode hides the toolbar, the ad strip and the footer, and shows the
            // llFechar strip from which fecharFull restores them.
            toolbar.setVisibility(View.GONE);
            llAdmob.setVisibility(View.GONE);
            llRodape.setVisibility(View.GONE);
            llFechar.setVisibility(View.VISIBLE);
            return true;
        }
        if (id == R.id.action_zap) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The share text is built from the shown title and the store page for this app's
            // package name.
            final String t = "Já Tocou este Hino? *"+tv_tituloT.getText().toString()+".*\nBaixe o Aplicativo aqui: https://play.google.com/store/apps/details?id="+getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, t);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    //Player
    class Player extends AsyncTask<String, Void, Boolean> {
        String pathUrlMP3 = "";
        /**
         * Holds the prepared player until onPostExecute decides whether to publish it or release
         * it.
         */
        MediaPlayer player;

        @Override
        protected Boolean doInBackground(String... strings) {

            Boolean prepared = false;
            try {
                // The player stays in the task while it prepares; onPostExecute hands it to the
                // field on the main thread.
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare() blocks until the stream is ready, which is why this runs in
                // doInBackground. The file number is num+1, so index 0 fetches h001.
                player.setDataSource("http://audio-host.example/HinosAvulso/mp3/h" + getMp3(num + 1) + ".mp3");
                player.prepare();
                // This is reached only if every step above succeeded; each caught exception leaves
                // the result false.
                prepared = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                prepared = false;
            } catch (SecurityException e) {
                e.printStackTrace();
                prepared = false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                prepared = false;
            } catch (IOException e) {
                e.printStackTrace();
                prepared = false;
            }
            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Brings back the play button hidden in onPreExecute, whether or not preparation
            // succeeded.
            progress.setVisibility(View.GONE);
            ic_play.setVisibility(View.VISIBLE);
            // A player that failed to prepare, or whose screen is gone, is released unstarted.
            if (!result || isDestroyed()) {
                player.release();
                return;
            }
            // Publishing happens on the main thread, so the play button's null check sees the
            // player only once it has started.
            mediaPlayer = player;
            ic_play.setImageResource(R.drawable.ic_pause);
            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The parameter shadows the field; both refer to the player that just
                    // finished, which is released so that the next tap plays again.
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    CifraAvulso.this.mediaPlayer = null;
                    ic_play.setImageResource(R.drawable.ic_play);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Swaps the play button for the spinner while preparing, so the button cannot be
            // tapped again during loading.
            ic_play.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);

        }
    }

}
