/*
 * Tests the single-hymn screen HinoAvulso under Robolectric, opened from an intent whose "id"
 * extra is the hymn title. It checks the text shown for a title, the favourite star and how it
 * carries over to the list and to a new screen, day/night colours, the font buttons and their
 * limits, and streamed audio with its error, network and teardown paths. icone,
 * assertBackReopensListWithStar and assertFullScreenAndShare are package-level so that
 * CifraAvulsoTest runs the same checks on the chord screen.
 */
package com.apps.hinosavulsos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class HinoAvulsoTest {

    /**
     * Builds the screen with only the title extra; setup takes it to resumed so its views and
     * listeners are in place.
     */
    private static ActivityController<HinoAvulso> controle(String titulo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HinoAvulso.class).putExtra("id", titulo);
        return Robolectric.buildActivity(HinoAvulso.class, intent).setup();
    }

    private static HinoAvulso abrir(String titulo) {
        return controle(titulo).get();
    }

    /**
     * Resource id the ImageView's drawable was created from, so icons are compared by id rather
     * than by pixels.
     */
    static int icone(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String texto(HinoAvulso hino, int id) {
        return ((TextView) hino.findViewById(id)).getText().toString();
    }

    @Test
    public void hymnScreenShowsTheHymnAndTogglesItsFavourite() {
        HinoAvulso hino = abrir("Glória ao Salvador");
        assertEquals("Glória ao Salvador", texto(hino, R.id.tv_titulo));
        // The lyrics shown come from listHinosAvulsosTexto at this title's position, index 1 here.
        assertEquals(hino.getResources().getStringArray(R.array.listHinosAvulsosTexto)[1], texto(hino, R.id.tv_texto));

        ImageView estrela = hino.findViewById(R.id.ic_favorito);
        assertEquals(R.drawable.ic_favorite, icone(estrela));
        estrela.performClick();
        assertEquals(R.drawable.ic_favoritado, icone(estrela));

        // Row 1 of the reopened list must show the star, so the favourite has to be stored and not
        // only drawn on this screen.
        assertBackReopensListWithStar(hino, HinosAvulsosListas.class, R.id.listViewH, 1);

        // A new screen for the same title opens already starred, so one more tap clears it back to
        // ic_favorite.
        estrela = abrir("Glória ao Salvador").findViewById(R.id.ic_favorito);
        estrela.performClick();
        assertEquals(R.drawable.ic_favorite, icone(estrela));
    }

    @Test
    public void nightModeFullScreenAndShare() {
        HinoAvulso hino = abrir("Hino da Fé");
        LinearLayout fundo = hino.findViewById(R.id.llDiaNoite);
        TextView letra = hino.findViewById(R.id.tv_texto);

        hino.findViewById(R.id.ic_noite).performClick();
        // Night mode gives a #212121 background with white text and hides the night button; day
        // mode swaps both colours back and shows it again.
        assertEquals(Color.parseColor("#212121"), ((ColorDrawable) fundo.getBackground()).getColor());
        assertEquals(Color.WHITE, letra.getCurrentTextColor());
        assertEquals(View.GONE, hino.findViewById(R.id.ic_noite).getVisibility());
        hino.findViewById(R.id.ic_dia).performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) fundo.getBackground()).getColor());
        assertEquals(Color.parseColor("#212121"), letra.getCurrentTextColor());
        assertEquals(View.VISIBLE, hino.findViewById(R.id.ic_noite).getVisibility());

        assertFullScreenAndShare(hino, "Hino da Fé");
    }

    /** Back finishes the screen and starts its list again, where row linha shows the star just set. */
    static void assertBackReopensListWithStar(Activity tela, Class<? extends Activity> lista, int listId, int linha) {
        // Back is expected to start the list and finish this screen. getNextStartedActivity
        // returns the intent that was recorded.
        tela.onBackPressed();
        Intent voltar = shadowOf(tela).getNextStartedActivity();
        assertEquals(lista.getName(), voltar.getComponent().getClassName());
        assertTrue(tela.isFinishing());
        // The list is rebuilt from that intent and its row rendered fresh, so the star reflects
        // what was stored.
        ListView list = Robolectric.buildActivity(lista, voltar).setup().get().findViewById(listId);
        assertEquals(R.drawable.ic_favoritado, ListasTest.star(ListasTest.row(list, linha)));
    }

    /** Full screen hides the bars until llFechar brings them back; sharing sends the title and the store link. */
    static void assertFullScreenAndShare(Activity tela, String titulo) {
        // Full screen hides the toolbar, the footer and llAbmob; tapping llFechar shows all three
        // again and hides itself.
        shadowOf(tela).clickMenuItem(R.id.action_full);
        for (int id : new int[] {R.id.toolbar, R.id.llRodape, R.id.llAbmob}) {
            assertEquals(View.GONE, tela.findViewById(id).getVisibility());
        }
        tela.findViewById(R.id.llFechar).performClick();
        assertEquals(View.GONE, tela.findViewById(R.id.llFechar).getVisibility());
        for (int id : new int[] {R.id.toolbar, R.id.llRodape, R.id.llAbmob}) {
            assertEquals(View.VISIBLE, tela.findViewById(id).getVisibility());
        }

        // The share action sends plain text that holds the title as "*title.*" and ends with this
        // package's store link.
        shadowOf(tela).clickMenuItem(R.id.action_zap);
        Intent envio = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("text/plain", envio.getType());
        String mensagem = envio.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(mensagem, mensagem.contains("*" + titulo + ".*") && mensagem.endsWith("details?id=com.apps.hinosavulsos"));
    }

    @Test
    public void fontButtonsGrowAndShrinkWithinBounds() {
        HinoAvulso hino = abrir("Hino da Fé");
        LinearLayout rodape = hino.findViewById(R.id.llRodape);
        // The footer's last two children are taken as the enlarge and shrink buttons, so this
        // depends on that layout order.
        View maior = rodape.getChildAt(rodape.getChildCount() - 2);
        View menor = rodape.getChildAt(rodape.getChildCount() - 1);
        TextView titulo = hino.findViewById(R.id.tv_titulo);
        TextView letra = hino.findViewById(R.id.tv_texto);

        float antes = letra.getTextSize();
        maior.performClick();
        // One enlarge tap multiplies the size by 1.1, e.g. 20px becomes 22px; the 0.01 tolerance
        // absorbs float rounding.
        assertEquals(antes * 1.1f, letra.getTextSize(), 0.01f);
        // Thirty more taps push far past the cap. The size stops just below MAIOR_FONT, within one
        // 1.1 step of it, for both title and lyrics.
        for (int i = 0; i < 30; i++) {
            maior.performClick();
        }
        for (TextView view : new TextView[] {titulo, letra}) {
            assertTrue(view.getTextSize() < HinoAvulso.MAIOR_FONT && view.getTextSize() * 1.1f >= HinoAvulso.MAIOR_FONT);
        }
        // Sixty shrink taps at 0.95 each run into MENOR_FONT; the size ends above it but within
        // one 0.95 step, for both views.
        for (int i = 0; i < 60; i++) {
            menor.performClick();
        }
        for (TextView view : new TextView[] {titulo, letra}) {
            assertTrue(view.getTextSize() > HinoAvulso.MENOR_FONT && view.getTextSize() * .95f <= HinoAvulso.MENOR_FONT);
        }
    }

    @Test
    public void audioStreamsTheNumberedFileStopsAndNeedsANetwork() {
        // URL this screen should build for the title at index 1. The chord screen uses the mp3
        // folder on another host instead of mp3_news.
        String endereco = "http://audio.example/HinosAvulso/mp3_news/h002.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(endereco), new ShadowMediaPlayer.MediaInfo(1000, 0));
        HinoAvulso hino = abrir("Glória ao Salvador");
        ImageView play = hino.findViewById(R.id.ic_play);

        // The tap shows the spinner and hides play at once. Preparation completes only when the
        // main looper runs; then the spinner goes and the icon becomes pause.
        play.performClick();
        assertEquals(View.VISIBLE, hino.findViewById(R.id.process).getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hino.findViewById(R.id.process).getVisibility());
        assertEquals(R.drawable.ic_pause, icone(play));
        MediaPlayer player = hino.mediaPlayer;
        assertEquals(DataSource.toDataSource(endereco), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // A tap while playing releases the player (END), clears the field and restores the play
        // icon.
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(hino.mediaPlayer);
        assertEquals(R.drawable.ic_play, icone(play));

        // The tap makes a new player. Firing its error listener must hide the spinner, show play
        // again and drop the player.
        play.performClick();
        shadowOf(hino.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(View.GONE, hino.findViewById(R.id.process).getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertNull(hino.mediaPlayer);

        // With no active network the tap only shows a "Sem conexão" toast and creates no player.
        ConnectivityManager rede = (ConnectivityManager) hino.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(rede).setActiveNetworkInfo(null);
        play.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sem conexão"));
        assertNull(hino.mediaPlayer);
    }

    @Test
    public void leavingReleasesTheAudio() {
        // Registers the first hymn's audio so its player can prepare and start before the screen
        // is left.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://audio.example/HinosAvulso/mp3_news/h001.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<HinoAvulso> hino = controle("Hino da Fé");
        hino.get().findViewById(R.id.ic_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = hino.get().mediaPlayer;

        // Back followed by destroy must release the playing player, leaving it in END.
        hino.get().onBackPressed();
        hino.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void audioNumberHasThreeDigits() throws Exception {
        // getMp3 is private and reached by reflection. Each number is padded with zeros to three
        // digits: 7 gives "007", 42 gives "042".
        Method getMp3 = HinoAvulso.class.getDeclaredMethod("getMp3", int.class);
        getMp3.setAccessible(true);
        HinoAvulso hino = abrir("Hino da Fé");
        assertEquals("007", getMp3.invoke(hino, 7));
        assertEquals("042", getMp3.invoke(hino, 42));
        assertEquals("120", getMp3.invoke(hino, 120));
    }
}
