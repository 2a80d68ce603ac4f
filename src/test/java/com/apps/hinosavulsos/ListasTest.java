/*
 * Tests the two title lists, HinosAvulsosListas and CifrasAvulsosListas: the rows they show, the
 * star taken from stored favourites, search filtering, and the intents sent by a tap or by back.
 * Before each test the "Preferences" file marks index 2 as a favourite under the key tituloT2, and
 * both lists read it. Rows are built by calling the adapter's getView directly, so the checks see
 * what the adapter draws without laying out the ListView. row and star are package-level and are
 * reused by HinoAvulsoTest.
 */
package com.apps.hinosavulsos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListasTest {

    private String[] titulos;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        titulos = app.getResources().getStringArray(R.array.listHinosAvulsosTitulo);
        // Index 2 is a favourite, for both lists.
        app.getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit().putBoolean("tituloT2", true).commit();
    }

    /**
     * A null convertView makes a new row on each call. The row carries its own click listener, as
     * the tap checks below show.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.textT)).getText().toString();
    }

    /**
     * Resource id of the row's star image, either ic_favorite or ic_favoritado.
     */
    static int star(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ic_favoritado)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void hymnListShowsEveryTitleWithItsStarAndOpensAHymn() {
        HinosAvulsosListas lista = Robolectric.buildActivity(HinosAvulsosListas.class).setup().get();
        ListView list = lista.findViewById(R.id.listViewH);
        assertEquals(titulos.length, list.getAdapter().getCount());
        assertEquals(titulos[0], title(row(list, 0)));
        assertEquals(R.drawable.ic_favorite, star(row(list, 0)));
        assertEquals(R.drawable.ic_favoritado, star(row(list, 2)));

        // Tapping the row starts HinoAvulso with that title as "id" and finishes the list.
        row(list, 1).performClick();
        Intent hino = shadowOf(lista).getNextStartedActivity();
        assertEquals(HinoAvulso.class.getName(), hino.getComponent().getClassName());
        assertEquals(titulos[1], hino.getStringExtra("id"));
        assertTrue(lista.isFinishing());

        assertBackOpensHome(Robolectric.buildActivity(HinosAvulsosListas.class).setup().get());
    }

    @Test
    public void searchFiltersTitlesAndKeepsEachRowsFavourite() {
        HinosAvulsosListas lista = Robolectric.buildActivity(HinosAvulsosListas.class).setup().get();
        EditText busca = lista.findViewById(R.id.edBuscarH);
        ListView list = lista.findViewById(R.id.listViewH);

        // An upper-case query still matches the accented title. Only the row at index 2 remains,
        // and it keeps its star after filtering.
        busca.setText("ESPERANÇA");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(titulos[2], title(row(list, 0)));
        assertEquals(R.drawable.ic_favoritado, star(row(list, 0)));

        // setText followed by append checks that the filter follows each edit; "ao" leaves only
        // titulos[1].
        busca.setText("a");
        busca.append("o");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(titulos[1], title(row(list, 0)));

        // A query with no match empties the adapter. Clearing the box restores every row, with the
        // star still on index 2.
        busca.setText("salmo");
        assertEquals(0, list.getAdapter().getCount());

        busca.setText("");
        assertEquals(titulos.length, list.getAdapter().getCount());
        assertEquals(R.drawable.ic_favoritado, star(row(list, 2)));
    }

    @Test
    public void chordListFiltersAndOpensAChordSheet() {
        CifrasAvulsosListas lista = Robolectric.buildActivity(CifrasAvulsosListas.class).setup().get();
        ListView list = lista.findViewById(R.id.listViewC);
        String[] cifras = lista.getResources().getStringArray(R.array.listCifrasAvulsosTitulo);
        assertEquals(cifras.length, list.getAdapter().getCount());
        assertEquals(R.drawable.ic_favoritado, star(row(list, 2)));

        EditText busca = lista.findViewById(R.id.edBuscarC);
        // "mi" leaves only the row for cifras[3]. A click through the ListView and a click on the
        // row itself both send that title, and the row click passes it as both "id" and "cifras".
        busca.setText("m");
        busca.append("i");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(cifras[3], shadowOf(lista).getNextStartedActivity().getStringExtra("id"));
        row(list, 0).performClick();
        Intent cifra = shadowOf(lista).getNextStartedActivity();
        assertEquals(CifraAvulso.class.getName(), cifra.getComponent().getClassName());
        assertEquals(cifras[3], cifra.getStringExtra("id"));
        assertEquals(cifras[3], cifra.getStringExtra("cifras"));
        assertTrue(lista.isFinishing());

        assertBackOpensHome(Robolectric.buildActivity(CifrasAvulsosListas.class).setup().get());
    }

    /**
     * Back on a list starts MainActivity and finishes the list.
     */
    private static void assertBackOpensHome(Activity lista) {
        lista.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lista.isFinishing());
    }
}
