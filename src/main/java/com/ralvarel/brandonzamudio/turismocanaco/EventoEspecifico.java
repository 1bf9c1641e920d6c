/*
 * Shows one event's image, title, date, address and description from the Serializable "Evento"
 * extra. When the extra is missing, the screen logs the problem and finishes before any view is
 * filled. Up in the action bar closes the screen.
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
 * Detail screen for one event received as the "Evento" Serializable extra from EventosAdapter.
 */
public class EventoEspecifico extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evento_especifico);
        // The key is "Evento" with a capital E, so the sender must use exactly that spelling; any
        // other key yields null and the screen closes.
        Evento evento = (Evento) getIntent().getSerializableExtra("Evento");
        if (evento == null) {
            Log.e("EventoEspecifico", "null evento, will finish");
            finish();
            return;
        }
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.iconbar);
            bar.setTitle(evento.getTitle());
        }
        // The image path is a fixed events folder plus the event's image file name.
        Picasso.with(this).load("http://turismo.example/assets/img/eventos/" + evento.getImage())
                .into((ImageView) findViewById(R.id.eventoEspecificoImagen));
        ((TextView) findViewById(R.id.eventoEspecificoTitulo)).setText(evento.getTitle());
        ((TextView) findViewById(R.id.eventoEspecificoFecha)).setText(evento.getDate());
        ((TextView) findViewById(R.id.eventoEspecificoDireccion)).setText(evento.getAddress());
        ((TextView) findViewById(R.id.eventoEspecificoDescripcion)).setText(evento.getDescription());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen and reports the event as handled; any other item goes to the
        // superclass.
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
