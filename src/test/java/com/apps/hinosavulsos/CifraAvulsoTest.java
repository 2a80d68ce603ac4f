/*
 * Exercises the chord-sheet screen CifraAvulso under Robolectric. Each test builds it from an
 * intent carrying a title ("id") and a sheet name ("cifras"), then reads its views or drives its
 * clicks. The full-screen, share and back-to-list checks are borrowed from HinoAvulsoTest, so both
 * screens are held to the same behaviour. The audio tests route AsyncTask work to a
 * PausedExecutorService and then idle the main looper, so they can look at the screen between the
 * tap, the background load and the result on the main thread.
 */
package com.apps.hinosavulsos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CifraAvulsoTest {

    /**
     * Takes the screen through setup (create, start, resume). Title and sheet name are passed
     * separately so a test can pair a real title with a sheet that does not exist.
     */
    private static ActivityController<CifraAvulso> controle(String titulo, String cifras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CifraAvulso.class)
                .putExtra("id", titulo).putExtra("cifras", cifras);
        return Robolectric.buildActivity(CifraAvulso.class, intent).setup();
    }

    private static CifraAvulso abrir(String titulo, String cifras) {
        return controle(titulo, cifras).get();
    }

    /**
     * Text of the myHTML view, where the sheet is shown as plain text.
     */
    private static String cifra(CifraAvulso tela) {
        return ((TextView) tela.findViewById(R.id.myHTML)).getText().toString();
    }

    @Test
    public void chordScreenShowsTheSheetKeepsTheFavouriteAndShares() {
        CifraAvulso tela = abrir("Hino da Fé", "Hino da Fé");
        assertEquals("Hino da Fé", ((TextView) tela.findViewById(R.id.tv_titulo)).getText().toString());
        assertTrue(cifra(tela).startsWith("Hino da Fé - Tom: G\n"));

        ImageView estrela = tela.findViewById(R.id.ic_favorito);
        estrela.performClick();
        assertEquals(R.drawable.ic_favoritado, HinoAvulsoTest.icone(estrela));

        HinoAvulsoTest.assertFullScreenAndShare(tela, "Hino da Fé");

        HinoAvulsoTest.assertBackReopensListWithStar(tela, CifrasAvulsosListas.class, R.id.listViewC, 0);
    }

    @Test
    public void sheetFileNameDropsAccentsAndAMissingSheetLeavesTheTextEmpty() {
        // A title with ç and ã still finds its sheet. Pairing a valid title with a sheet name that
        // has no file leaves the text view empty instead of failing the screen.
        assertTrue(cifra(abrir("Canção da Esperança", "Canção da Esperança")).startsWith("Canção da Esperança - Tom: C\n"));
        assertEquals("", cifra(abrir("Hino da Fé", "Hino Sem Cifra")));
    }

    @Test
    public void audioLoadsInTheBackgroundPlaysStopsAndNeedsANetwork() {
        String endereco = "http://audio-host.example/HinosAvulso/mp3/h002.mp3";
        // Registers the URL with ShadowMediaPlayer so setDataSource on it succeeds; 1000 is the
        // fake duration in milliseconds and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(endereco), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // From here AsyncTask work waits in this executor and runs only on runAll, so the spinner
        // can be checked while the load is still pending.
        PausedExecutorService fundo = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fundo);
        CifraAvulso tela = abrir("Glória ao Salvador", "Glória ao Salvador");
        ImageView play = tela.findViewById(R.id.ic_play);

        play.performClick();
        assertEquals(View.VISIBLE, tela.findViewById(R.id.process).getVisibility());
        // runAll performs the background load, and idle then delivers its result on the main
        // thread, where the player starts and the icon turns to pause.
        fundo.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = tela.mediaPlayer;
        assertEquals(DataSource.toDataSource(endereco), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(R.drawable.ic_pause, HinoAvulsoTest.icone(play));

        // A tap while playing releases the player (state END) and clears the field.
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(tela.mediaPlayer);

        // From now on setDataSource on that URL throws IOException, so the load fails; the screen
        // must bring back a visible play icon and keep no player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(endereco), new IOException("offline"));
        play.performClick();
        fundo.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(R.drawable.ic_play, HinoAvulsoTest.icone(play));
        assertNull(tela.mediaPlayer);

        // With no active network the tap only shows a toast and never creates a player.
        shadowOf((ConnectivityManager) tela.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        play.performClick();
        assertEquals("Sem conexão de Internet", ShadowToast.getTextOfLatestToast());
        assertNull(tela.mediaPlayer);
    }

    @Test
    public void leavingWhileTheAudioLoadsReleasesItUnplayed() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://audio-host.example/HinosAvulso/mp3/h001.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener keeps every MediaPlayer the screen makes, because the field may
        // already be cleared when the load ends.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        PausedExecutorService fundo = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fundo);
        ActivityController<CifraAvulso> tela = controle("Hino da Fé", "Hino da Fé");

        tela.get().findViewById(R.id.ic_play).performClick();
        // Back and destroy happen while the load still sits in the paused executor. Running it
        // afterwards must end with that player released, not started.
        tela.get().onBackPressed();
        tela.destroy();
        fundo.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void audioNumberHasThreeDigits() throws Exception {
        // getMp3 is private, so it is reached by reflection. The cases cover one, two and three
        // digits, each padded with zeros to width three.
        Method getMp3 = CifraAvulso.class.getDeclaredMethod("getMp3", int.class);
        getMp3.setAccessible(true);
        CifraAvulso tela = abrir("Hino da Fé", "Hino da Fé");
        assertEquals("007", getMp3.invoke(tela, 7));
        assertEquals("099", getMp3.invoke(tela, 99));
        assertEquals("120", getMp3.invoke(tela, 120));
    }
}
