/*
 * Builds a list row for each Evento, showing its title and an event image that Picasso downloads
 * from the remote events folder and scales to fit 600 by 500 pixels. Tapping a row starts
 * EventoEspecifico with the Evento as a Serializable extra.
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

public class EventosAdapter extends ArrayAdapter<Evento> {

    private int layoutResId;
    private LayoutInflater inflater;
    private Context context;

    public EventosAdapter(Context context, int resource, List<Evento> eventos) {
        super(context, resource, eventos);
        this.layoutResId = resource;
        inflater = LayoutInflater.from(context);
        this.context = context;
        Log.e("EventosAdapter"," lenght"+eventos.size());
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated with no parent on each call.
        View view = inflater.inflate(layoutResId, null);
        final Evento evento = getItem(position);
        // Only checked when assertions are enabled; otherwise a null item fails at getTitle.
        assert evento != null;
        String title = evento.getTitle();
        String image = evento.getImage();
        ImageView imageView = (ImageView)view.findViewById(R.id.rowImage);
        // resize plus centerInside keeps the aspect ratio inside 600x500: a 1200x800 picture
        // scales by min(0.5, 0.625) = 0.5 to 600x400.
        Picasso.with(context)
                .load("http://turismo.example/assets/img/eventos/" + image)
                .resize(600, 500)
                .centerInside()
                .into(imageView);

        TextView tvTitle = (TextView) view.findViewById(R.id.rowEventsTitulo);
        tvTitle.setText(title);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,EventoEspecifico.class);
                // The key is "Evento" with a capital E, so the receiving screen must use exactly
                // that name.
                i.putExtra("Evento",evento);
                context.startActivity(i);


            }
        });

        return view;
    }
}
