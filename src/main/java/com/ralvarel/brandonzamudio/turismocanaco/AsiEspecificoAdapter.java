/*
 * Builds one list row per Ruta from the given layout, showing the route title and an image that
 * Picasso fetches from the remote routes folder plus the route's image name. Tapping a row starts
 * AsiEspecifico with the whole Ruta as a Serializable extra named "ruta". After that launch, the
 * click handler reads an integer from the app's private shared preferences. If that integer is
 * present and nonzero, it finishes the hosting screen. This requires the adapter's Context to be
 * an Activity.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AsiEspecificoAdapter extends ArrayAdapter<Ruta> {
    private int layoutResId;
    private LayoutInflater inflater;
    /**
     * Package-private and assigned again on every click from the application context, so it is
     * null until the first row is tapped.
     */
    SharedPreferences preferences;
    private Context context;
    public AsiEspecificoAdapter(Context context, int resource, List<Ruta> ruta) {
        super(context, resource,ruta);
        this.layoutResId = resource;
        inflater = LayoutInflater.from(context);
        this.context = context;
        Log.e("RutasAdapter"," lenght"+ruta.size());
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing null as the parent means root layout attributes that need a parent are not
        // applied to the row.
        View view = inflater.inflate(layoutResId, null);
        final Ruta ruta = getItem(position);
        // The assert only runs when assertions are enabled; otherwise a null item fails with
        // NullPointerException at getTitle.
        assert ruta != null;
        String titulo = ruta.getTitle();
        String imagen = ruta.getImage();
        ImageView image = (ImageView)view.findViewById(R.id.imagenRutaList);
        // Picasso loads asynchronously, so the row is returned before the picture arrives.
        Picasso.with(context).load("http://turismo.example/assets/img/rutas/" + imagen).into(image);

        TextView tvTitle = (TextView) view.findViewById(R.id.tituloRutaList);
        tvTitle.setText(titulo);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("RutasAdapter","onclick");
                Intent i = new Intent(context,AsiEspecifico.class);
                // Works because Ruta implements Serializable; the receiving screen must read the
                // key "ruta".
                i.putExtra("ruta",ruta);
                context.startActivity(i);

                preferences = context.getApplicationContext().getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);

                // The stored key for this screen is the current route key with an "s" suffix
                Boolean hasKey = preferences.contains(context.getString(R.string.p_current_ruta) + "s" ) && preferences.getInt(context.getString(R.string.p_current_ruta) + "s",0)!=0;
                // Example: a stored value of 3 finishes this screen after AsiEspecifico starts; a
                // missing key or a stored 0 leaves it in the back stack. The cast throws
                // ClassCastException for a non-Activity Context.
                if( hasKey )
                {
                   ((Activity)context).finish();
                }


            }
        });



        return view;
    }
}
