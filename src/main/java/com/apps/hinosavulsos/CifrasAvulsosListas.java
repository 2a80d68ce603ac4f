/*
 * Opens the standalone chord list. It loads the title array, builds a Vector of indices 0 to
 * size-1, and hands both to CifrasAdapter for the ListView. A search field filters that adapter as
 * the user types, through an InputFilter that works out the field's upcoming text. Picking a row
 * opens CifraAvulso with that row's title, and Back returns to MainActivity.
 */
package com.apps.hinosavulsos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class CifrasAvulsosListas extends AppCompatActivity{


    CifrasAdapter adapter;
    EditText edBuscar;
    private AdView mAdView;
    SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    private List<String> stgTitulo = new ArrayList<String>();

    private List<String> stgTexto = new ArrayList<String>();
    private List<String> stgM = new ArrayList<String>();
    private Vector tituloT = new Vector();
    private Vector textoT = new Vector();
    private Vector<String> strings = new Vector<String>();
    private Vector integes = new Vector();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_cifrasavulsos_listas);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        edBuscar = findViewById(R.id.edBuscarC);

        //pegar texto do EditText
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The filter runs before the field changes, so the new text is rebuilt by hand.
                // For example, typing "c" at the end of "ab" (dstart = dend = 2) gives "abc", and
                // deleting the "b" (empty source, dstart 1, dend 2) gives "a".
                if (source.toString() != null) {
                    adapter.filterData(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
                }

                // Returning null accepts the edit unchanged; the filter is used only to observe
                // the text.
                return null;
            }
        };

        edBuscar.setFilters(new InputFilter[]{filter});

        edBuscar.setSelected(false);

        //preencher as Vector
        //(preenchendo para Integer)
        for (int n = 1; n < 890; n++) {
            integes.add(n);
        }

        stgTitulo = Arrays.asList(getResources().getStringArray(R.array.listCifrasAvulsosTitulo));
        stgTexto = Arrays.asList(getResources().getStringArray(R.array.listHinosAvulsosTexto));

        // These indices line up with num in CifraAvulso, so the adapter reads the same favourite
        // keys that screen writes.
        for (int n = 0; n < stgTitulo.size(); n++) {
            tituloT.add(n);
            textoT.add(n);
        }

        final ListView listView = findViewById(R.id.listViewC);
        adapter = new CifrasAdapter(this, stgTitulo, tituloT);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(CifrasAvulsosListas.this, CifraAvulso.class);
                // getItem reads the filtered list, so a position taken after a search maps to the
                // title actually shown.
                intent.putExtra("id", adapter.getItem(position).toString());
                intent.putExtra("cifras", adapter.getItem(position).toString());
                startActivity(intent);
            }
        });
    }

    //Botao voltar da tela
    @Override
    public void onBackPressed() {
        // Opens MainActivity, then the default Back handling closes this screen.
        Intent intent = new Intent(CifrasAvulsosListas.this, MainActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }

    //Adicao da Menu "Toolbar"
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_apps, menu);
        return true;
    }

    //Opcao para o item em Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_apps) {
            Intent intent = new Intent(CifrasAvulsosListas.this, Apps.class);
            startActivity(intent);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
