/*
 * Builds a list row for each Pueblo, showing its title and an image that Picasso loads from the
 * remote towns folder plus the town's image name. Tapping a row starts PuebloEspecifico with the
 * Pueblo as a Serializable extra named "pueblo". It leaves the current screen open.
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

public class PuebloAdapter extends ArrayAdapter<Pueblo> {
    private int layoutResId;
    private LayoutInflater inflater;
    private Context context;

    public PuebloAdapter(Context context, int resource, List<Pueblo> pueblos) {
        super(context, resource,pueblos);
        this.layoutResId = resource;
        inflater = LayoutInflater.from(context);
        this.context = context;
        Log.e("PueblosAdapter"," lenght"+pueblos.size());
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated with no parent on every call.
        View view = inflater.inflate(layoutResId, null);
        final Pueblo pueblo = getItem(position);
        // Enforced only with assertions enabled; otherwise a null item fails at getTitle.
        assert pueblo != null;
        String titulo = pueblo.getTitle();
        String imagen = pueblo.getImage();
        ImageView image = (ImageView)view.findViewById(R.id.imagenPuebloRow);
        // Loaded asynchronously at full downloaded size, with no resize step.
        Picasso.with(context)
                .load("http://turismo.example/assets/img/pueblos/" + imagen)
                .into(image);

        TextView tvTitle = (TextView) view.findViewById(R.id.tituloPuebloRow);
        tvTitle.setText(titulo);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("PueblosAdapter","onclick");
                Intent i = new Intent(context,PuebloEspecifico.class);
                // Works because Pueblo implements Serializable; the receiving screen must use the
                // key "pueblo".
                i.putExtra("pueblo",pueblo);
                context.startActivity(i);


            }
        });



        return view;
    }
}
