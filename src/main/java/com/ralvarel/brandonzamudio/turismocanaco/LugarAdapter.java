/*
 * Builds a list row for each Lugar with its title and an image that Picasso loads from the remote
 * places folder plus the place's image name. Tapping a row starts DetallesLugar with the Lugar as
 * a Serializable extra named "lugar". Unlike the route adapters, it does not consult preferences
 * or finish the current screen.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class LugarAdapter extends ArrayAdapter<Lugar> {

    private int layoutResId;
    private LayoutInflater inflater;
    private Context context;

    public LugarAdapter(Context context, int resource, List<Lugar> lugares) {
        super(context, resource, lugares);
        this.layoutResId = resource;
        inflater = LayoutInflater.from(context);
        this.context = context;
        Log.e("LugarAdapter", " lenght " + lugares.size());
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without a parent, so root layout attributes that depend on a parent are not
        // applied.
        View view = inflater.inflate(layoutResId, null);
        final Lugar lugar = getItem(position);
        // With assertions disabled, a null item reaches getTitle and throws NullPointerException.
        assert lugar != null;
        String title = lugar.getTitle();
        String image = lugar.getImage();
        ImageView imageView = (ImageView)view.findViewById(R.id.rowLugarImage);
        // No resize is requested, so the picture is decoded at its downloaded size for this
        // ImageView.
        Picasso.with(context)
                .load("http://turismo.example/assets/img/lugares/" + image)
                .into(imageView);

        TextView tvTitle = (TextView) view.findViewById(R.id.rowLugarTitulo);
        tvTitle.setText(title);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("LugarAdapter","onclick");
                Intent i = new Intent(context,DetallesLugar.class);
                // Relies on Lugar implementing Serializable; the detail screen must read the key
                // "lugar".
                i.putExtra("lugar",lugar);
                context.startActivity(i);


            }
        });

        return view;
    }
}
