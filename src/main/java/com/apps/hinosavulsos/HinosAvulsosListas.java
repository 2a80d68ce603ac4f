/*
 * Lists every hymn title under a search box. The titles come from the same string array HinoAvulso
 * searches, and each is paired with its array index so the adapter can read the matching favourite
 * key. Every edit to the search field passes through an input filter that hands the resulting text
 * to the adapter's filterData.
 */
package com.apps.hinosavulsos;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class HinosAvulsosListas extends AppCompatActivity  {

    private List<String> stgTitulo  = new ArrayList<>();
    private List<String> stgTexto  = new ArrayList<>();
    private List<String> stgM  = new ArrayList<>();
    private Vector tituloT = new Vector();
    private Vector textoT = new Vector();
    private Vector<String> strings = new Vector<>();

    private Vector integes = new Vector();

    HinosAdapter adapter;
    EditText edBuscar;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_hinosavulsos_listas);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        edBuscar = findViewById(R.id.edBuscarH);

        // source is only the text being typed or replaced, so the search term is dest with that
        // edit applied: the whole field as it will read. Returning null keeps the input as typed.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source.toString() != null){
                    // With "ab" in the field and "c" typed at the end, dstart and dend are both 2
                    // and the term is "abc"; deleting the "b" gives an empty source, dstart 1,
                    // dend 2 and the term "a".
                    adapter.filterData(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
                }
                return null;
            }
        };
        // The filter uses adapter, which is assigned further down; user edits can only arrive
        // after onCreate has set it.
        edBuscar.setFilters(new InputFilter[] {filter});
        edBuscar.setSelected(false);

        for (int i = 1; i < 195; i++) {
            integes.add(i);
        }
        stgTitulo = Arrays.asList(getResources().getStringArray(R.array.listHinosAvulsosTitulo));
        stgTexto =  Arrays.asList(getResources().getStringArray(R.array.listHinosAvulsosTexto));


        // Indexes 0 to size minus one, one per title; tituloT is what the adapter receives as its
        // favourite keys.
        for (int i = 0; i < stgTitulo.size(); i++) {
            tituloT.add(i);
            textoT.add(i);
        }

        ListView listViewH;
        listViewH = findViewById(R.id.listViewH);
        adapter = new HinosAdapter(this, stgTitulo, tituloT);
        listViewH.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity before the default back handling closes this screen.
        Intent i = new Intent(HinosAvulsosListas.this, MainActivity.class);
        startActivity(i);
        super.onBackPressed();
    }
    //////////////////////////////////////////////////////////////////////////////////////////
    //toolbar=========
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_apps, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The apps item opens the Apps screen; any other item goes to the default handling.
        if (id == R.id.action_apps) {
            startActivity(new Intent(this, Apps.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
