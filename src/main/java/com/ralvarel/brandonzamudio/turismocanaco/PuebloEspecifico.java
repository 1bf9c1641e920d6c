/*
 * Shows one town's image, title and description from the Serializable "pueblo" extra, and its map
 * button forwards the same Pueblo to PuebloMap under the same key. When the extra is missing, the
 * screen logs the problem and finishes before the action bar or views are used. Up in the action
 * bar closes the screen.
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
 * Detail screen for one town received as the "pueblo" Serializable extra; its button opens the
 * town on PuebloMap.
 */
public class PuebloEspecifico extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pueblo_especifico);
        final Pueblo pueblo = (Pueblo) getIntent().getSerializableExtra("pueblo");
        // The early return after finish() keeps the rest of onCreate from dereferencing a null
        // town.
        if (pueblo == null) {
            Log.e("PuebloEspecifico", "null pueblo, will finish");
            finish();
            return;
        }
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.iconbar);
            bar.setTitle(pueblo.getTitle());
        }
        // The image path is a fixed towns folder followed by the town's image file name.
        Picasso.with(this).load("http://turismo.example/assets/img/pueblos/" + pueblo.getImage())
                .into((ImageView) findViewById(R.id.puebloEspecificoImagen));
        ((TextView) findViewById(R.id.puebloEspecificoTitulo)).setText(pueblo.getTitle());
        ((TextView) findViewById(R.id.puebloEspecificoDescripcion)).setText(pueblo.getDescription());
        findViewById(R.id.puebloEspecificoMapa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PuebloEspecifico.this, PuebloMap.class);
                // pueblo is final so the listener can capture it; PuebloMap receives the same
                // object under the "pueblo" key.
                intent.putExtra("pueblo", pueblo);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen and returns true; other items go to the superclass.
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
