/*
 * Fills a detail layout from the Lugar in the "lugar" extra. It loads the image from the base held
 * in the imagenesLugaresURL string resource, then sets the title, the description and six labelled
 * fields, each through show. A missing extra logs and finishes before any view is touched, and Up
 * in the action bar closes the screen.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Detail screen for one place received as the "lugar" Serializable extra. The fields are read
 * through the same pairing that RutasMap and AsiRoute use when they fill a Lugar.
 */
public class DetallesLugar extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalles_lugar);
        Lugar lugar = (Lugar) getIntent().getSerializableExtra("lugar");
        if (lugar == null) {
            Log.e("DetallesLugar", "null lugar, will finish");
            finish();
            return;
        }
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.iconbar);
            bar.setTitle(lugar.getTitle());
        }
        // The image base comes from a string resource here, not from a literal, so pointing at
        // another host needs only a resource change.
        Picasso.with(this).load(getString(R.string.imagenesLugaresURL) + lugar.getImage())
                .into((ImageView) findViewById(R.id.detallesLugarImagen));
        show(R.id.detallesLugarTitulo, lugar.getTitle());
        show(R.id.detallesLugarDescripcion, lugar.getDescripcion());
        // Each label is joined to the raw getter value by string concatenation, so a null field
        // shows as the word "null" after its label. AsiRouteTest expects "Teléfono: 434 342 5510"
        // for one stub place.
        show(R.id.detallesLugarHorario, "Horario: " + lugar.getHorario());
        show(R.id.detallesLugarDireccion, "Dirección: " + lugar.getDireccion());
        show(R.id.detallesLugarCategoria, "Categoría: " + lugar.getCategoria());
        show(R.id.detallesLugarSitio, "Sitio web: " + lugar.getSitioWeb());
        show(R.id.detallesLugarCorreo, "Correo: " + lugar.getCorreo());
        show(R.id.detallesLugarTelefono, "Teléfono: " + lugar.getTelefono());
    }

    /**
     * Each id must name a TextView in activity_detalles_lugar. An id missing from the layout gives
     * null and a NullPointerException, and a different view type fails the cast.
     */
    private void show(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled by closing the screen and returning true; other items fall through to
        // the superclass.
        boolean done;
        switch (item.getItemId()){
            case android.R.id.home:
                done = true;
                finish();
                break;
            default:
                done = super.onOptionsItemSelected(item);
                break;
        }
        return  done;
    }
}
