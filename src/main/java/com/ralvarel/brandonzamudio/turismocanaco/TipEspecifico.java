/*
 * Shows one tip received as the serializable "tip" extra and finishes at once when the extra is
 * missing. It puts the tip title in the action bar and a text view, sets the description, and
 * loads the image with Picasso from the tips assets URL. The up arrow closes the screen.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class TipEspecifico extends android.support.v7.app.AppCompatActivity {
    Tip tip;
    ImageView imageView;
    TextView titleView;
    TextView descriptionView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_especifico);
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        if(bar != null){
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.iconbar);
        }
        // A missing extra yields null, which the branch below turns into an immediate finish.
        tip = (Tip)getIntent().getSerializableExtra("tip");
        if(tip != null){
            // The action bar can be absent from the theme, so it is checked again before its title
            // is set.
            if(bar != null){
                bar.setTitle(tip.getTitle());
            }
            imageView = (ImageView)findViewById(R.id.tipEspecificoImage);
            titleView = (TextView)findViewById(R.id.tipEspecificoTitulo);
            descriptionView = (TextView)findViewById(R.id.tipEspecificoDescription);

            // The stored image file name is appended to a fixed assets path to build the URL.
            Picasso.with(TipEspecifico.this).load("http://turismo.example/app/assets/img/tips/"+tip.getImage()).into(imageView);
            titleView.setText(tip.getTitle());
            descriptionView.setText(tip.getDescription());
        }else{
            Log.e("TipEspecifico", "null tip, will finish");
            finish();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean done;
        switch (item.getItemId()){
            // The up arrow just finishes this screen, returning to the activity below it.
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
