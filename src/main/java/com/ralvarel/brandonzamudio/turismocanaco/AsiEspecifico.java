/*
 * Shows one route's image, title and description, taken from the Serializable "ruta" extra, and
 * its button passes the same Ruta object on to AsiRoute under the same "ruta" key. When the extra
 * is missing, the screen logs the problem and finishes at once. The Up arrow in the action bar
 * also closes the screen, through onOptionsItemSelected.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Route detail of the AsiRoute mode, for the Ruta that AsiEspecificoAdapter hands over in the
 * "ruta" extra; its button opens the route on AsiRoute.
 */
public class AsiEspecifico extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asi_especifico);
        final Ruta ruta = (Ruta) getIntent().getSerializableExtra("ruta");
        // The return stops onCreate after finish(), so the action bar and views are never filled
        // with a null route; AsiRouteTest checks this by starting the screen with no extra.
        if (ruta == null) {
            Log.e("AsiEspecifico", "null ruta, will finish");
            finish();
            return;
        }
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.iconbar);
            bar.setTitle(ruta.getTitle());
        }
        // The image path is a fixed folder plus the route's file name. For example, image
        // "ruta-2.jpg" is requested as ".../rutas/ruta-2.jpg", which the test waits for.
        Picasso.with(this).load("http://turismo.example/assets/img/rutas/" + ruta.getImage())
                .into((ImageView) findViewById(R.id.asiEspecificoImagen));
        ((TextView) findViewById(R.id.asiEspecificoTitulo)).setText(ruta.getTitle());
        ((TextView) findViewById(R.id.asiEspecificoDescripcion)).setText(ruta.getDescription());
        findViewById(R.id.asiEspecificoRuta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AsiEspecifico.this, AsiRoute.class);
                // ruta is final so that this listener can capture it; the test reads getId() back
                // from this extra to confirm the route is forwarded unchanged.
                intent.putExtra("ruta", ruta);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean done;
        // Home returns true to mark the event handled; every other item goes to the superclass so
        // that its default handling still applies.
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
