/*
 * Feeds the hymn titles into a list view and keeps, beside each title, the array index that keys
 * its favourite flag in the shared preferences. filterData narrows both lists together, so getView
 * still reads the right flag for each filtered row, and tapping a row passes its title to
 * HinoAvulso.
 */
package com.apps.hinosavulsos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HinosAdapter extends BaseAdapter {

    private SharedPreferences settingsN;
    public static final String PREFS_NAMEN = "Preferences";
    private Activity context;
    private List<String> values;
    private List<String> valuesOriginal;
    private Vector integes = new Vector();
    private Vector integesOriginal = new Vector();


    /**
     * values and valuesOriginal both end up as the caller's list itself; filterData later points
     * values at new lists, leaving valuesOriginal as the full list. The index vectors are copied.
     */
    public HinosAdapter(Activity context, List<String> values, Vector integes) {
        super();
        this.context = context;

        this.values = new ArrayList<>();
        this.values = values;
        valuesOriginal = new ArrayList<>();
        valuesOriginal = values;
        this.integes = new Vector();
        this.integesOriginal = new Vector();
        this.integes.addAll(integes);
        this.integesOriginal.addAll(integes);

    }

    /**
     * A new row is inflated on every call; convertView is not reused.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View converterView = layoutInflater.inflate(R.layout.x_listagem, parent,
                false);

        TextView textView = converterView.findViewById(R.id.textT);
        textView.setText(values.get(position));

        settingsN = context.getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE );
        // Key is "tituloT" plus the row's stored index, matching what HinoAvulso writes for that
        // hymn's num.
        boolean BOOLH = settingsN.getBoolean("tituloT" + integes.get(position).toString(), false);

        if(BOOLH == true){
            ImageView imageView = converterView.findViewById(R.id.ic_favoritado);
            imageView.setImageResource(R.drawable.ic_favoritado);
        }else{
            ImageView imageView = converterView.findViewById(R.id.ic_favoritado);
            imageView.setImageResource(R.drawable.ic_favorite);
        }
        converterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the hymn by its title and finishes the hosting activity, which
                // HinoAvulso's back handler starts again.
                Intent i = new Intent(context,HinoAvulso.class);
                i.putExtra("id", values.get(position).toString());
                context.startActivity(i);
                context.finish();

            }

        });
        return converterView;

    }

    /**
     * Matching is a case-insensitive substring test, and values and integes gain entries in the
     * same order, so position i in one pairs with position i in the other. An empty term restores
     * every title and index. The live integes vector is returned.
     */
    public Vector filterData(String str) {

        Log.e("STRING", String.valueOf(str));
        String busca = str.toLowerCase();

        values = new ArrayList<>();
        integes.clear();

        if (busca.isEmpty()) {
            values.addAll(valuesOriginal);
            integes.addAll(integesOriginal);
        } else {
            values = new ArrayList<>();
            for (int i = 0; i < valuesOriginal.size(); i++) {
                if (valuesOriginal.get(i).toLowerCase().contains(busca.toLowerCase())) {
                    values.add(valuesOriginal.get(i));
                    integes.add(integesOriginal.get(i));
                }
            }
        }
        notifyDataSetChanged();
        return integes;
    }

    private String setTextChange (String numero){
        // Text before the first line break: "12\nSanto" gives "12".
        return numero.split("\n")[0];
    }

    @Override
    public int getCount() {
        if(values == null){
            return 0;
        }
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
}
