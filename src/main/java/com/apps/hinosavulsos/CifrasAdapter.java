/*
 * Adapts the list of chord titles and keeps, beside the titles, a parallel Vector holding each
 * title's index in the full list. getView builds the favourite key "tituloT"+index from that
 * index, the same key CifraAvulso writes, so each row stays tied to its own flag after filtering.
 * filterData rebuilds both visible lists from the originals captured at construction and refreshes
 * the view. Tapping a row opens CifraAvulso with that row's title and finishes the host activity.
 */
package com.apps.hinosavulsos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CifrasAdapter extends BaseAdapter {

    private Activity context;
    private Vector integes = new Vector();
    private Vector integesOriginal = new Vector();
    private List<String> values;
    private List<String> valuesOriginal;
    private SharedPreferences settingsN;
    public static final String PREFS_NAMEN = "Preferences";

    public CifrasAdapter(Activity context, List<String> values, Vector integesT) {
        this.context = context;
        this.values = new ArrayList<String>();
        // values and valuesOriginal both end up pointing at the caller's list; filterData later
        // gives values new lists and leaves that original alone.
        this.values = values;
        this.valuesOriginal = new ArrayList<String>();
        this.valuesOriginal = values;

        //integes
        this.integes = new Vector();
        this.integesOriginal = new Vector();
        // Both Vectors are copies of the passed one; integes always keeps the same length and
        // order as values.
        this.integes.addAll(integesT);
        this.integesOriginal.addAll(integesT);

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.x_listagem, parent, false);
        TextView textView = view.findViewById(R.id.textT);
        textView.setText(values.get(position));

        settingsN = context.getSharedPreferences(PREFS_NAMEN, Context.MODE_PRIVATE);
        // For example, the second visible row after a filter that kept original index 7 reads
        // "tituloT7".
        Boolean BOOLC = settingsN.getBoolean("tituloT" + integes.get(position).toString(), false);
        if (BOOLC == true) {
            final ImageView btFavoritar = view.findViewById(R.id.ic_favoritado);
            btFavoritar.setImageResource(R.drawable.ic_favoritado);
        } else {
            final ImageView btFavoritar = view.findViewById(R.id.ic_favoritado);
            btFavoritar.setImageResource(R.drawable.ic_favorite);
        }

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent intent = new Intent(context,CifraAvulso.class);
                // The title goes in as both "id" and "cifras": CifraAvulso finds its index from
                // the first and its asset file from the second.
                intent.putExtra("id", values.get(position).toString());
                intent.putExtra("cifras", values.get(position).toString());
                context.startActivity(intent);
                context.finish();
            }

        });

        return view;
    }

    @Override
    public int getCount() {
        if (values == null)
            return 0;
        else
            return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private String setTextChange(String text) {
        String[] res = text.split("\n");
        return res[0];
    }

    public Vector filterData(String query) {
        // The match is a case-insensitive substring test. For example, "DEUS" becomes "deus", and
        // if only original indices 3 and 10 contain it, values gets those two titles and integes
        // gets [3, 10]. An empty query restores every entry.
        String s = query.toLowerCase();
        values = new ArrayList<String>();
        integes.clear();

        if (s.isEmpty()) {
            values.addAll(valuesOriginal);
            integes.addAll(integesOriginal);
        } else {
            values = new ArrayList<String>();
            for (int i = 0; i < valuesOriginal.size(); i++) {
                if (valuesOriginal.get(i).toLowerCase().contains(s.toLowerCase())) {
                    values.add(valuesOriginal.get(i));
                    integes.add(integesOriginal.get(i));
                }
            }

        }
        // The Vector returned is the adapter's own live integes, not a copy.
        notifyDataSetChanged();
        return integes;
    }

}
