/*
 * Shows one route received as the serializable "ruta" extra and finishes at once if that extra is
 * missing. It loads the route image with Picasso from the route assets URL and fills the title and
 * description views. A play/pause image reads the description aloud with TextToSpeech, and the tts
 * field tells which action a tap takes: a null field starts speech, a non-null one stops it.
 * Shared preferences decide whether a route is in progress, which sets the main button label and
 * shows three cancel links that open a confirmation dialog. Both the route button and the map
 * image open RutasMap with the same route.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Locale;

public class RutaEspecifica extends android.support.v7.app.AppCompatActivity {
    /**
     * Set from the intent near the end of onCreate; the two map listeners read it only when
     * clicked, so they always see the loaded route.
     */
    Ruta ruta;
    ImageView imageView;
    TextView titleView;
    TextView descriptionView;
    ImageView playPauseButton;
    TextToSpeech tts;
    ProgressDialog progressDialog;
    /**
     * Built in the constructor so it already exists when any TextToSpeech engine finishes
     * initialising and setLanguage receives it.
     */
    Locale locale;
    Button routeButton;
    TextView tvCancel1;
    TextView tvCancel2;
    TextView tvCancel3;
    SharedPreferences preferences;
    /**
     * Created once in onCreate and shared by all three cancel links, so each link shows the same
     * confirmation.
     */
    AlertDialog dialog;
    public RutaEspecifica(){
        locale = new Locale("spa", "MEX");

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruta_especifica);
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        if(bar != null){
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeButtonEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.iconbar);
        }
        // The dialog is built before the cancel links get their listeners, so the dialog field is
        // never null when one of them is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(RutaEspecifica.this);
        builder.setMessage("¿Desea finalizar el recorrido de esta ruta?")
                .setCancelable(true)
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("Finalizar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // End the current route: forget visited places, current place and current route
                preferences = getApplicationContext().getSharedPreferences(getString(R.string.preferences), Context.MODE_PRIVATE);
                // commit() writes synchronously, so the RutasActivity started just below sees no
                // stored route id and downloads the list instead of reopening this screen.
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove(getString(R.string.p_current_visitados));
                editor.remove(getString(R.string.p_current_lugar));
                editor.remove(getString(R.string.p_current_ruta));
                editor.commit();
                dialogInterface.dismiss();
                Intent intent = new Intent(RutaEspecifica.this, RutasActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back cannot return to the
                // route that was just ended.
                finish();
            }
        });
        dialog = builder.create();

        playPauseButton = (ImageView)findViewById(R.id.puebloEspPlayPause);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any spinner left from an earlier tap is dismissed before it is replaced, so at
                // most one spinner from this button is on screen.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                // When this activity is hosted inside a parent activity, the spinner is attached
                // to that parent's window instead.
                if (getParent() != null) {
                    progressDialog = new ProgressDialog(getParent());
                } else {
                    progressDialog = new ProgressDialog(RutaEspecifica.this);
                }
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle("Cargando...");
                progressDialog.setCancelable(false);
                // The spinner is not shown while the activity is closing.
                if (!RutaEspecifica.this.isFinishing()) {
                    progressDialog.show();
                }
                Log.e("RutaEspecifica", "onClick");
                // A non-null engine means speech was started earlier, so this tap stops it. The
                // engine is shut down and the field is cleared so the next tap starts over, and
                // the spinner closes here because no init callback will follow.
                if(tts != null){
                    playPauseButton.setImageResource(R.drawable.bplay);
                    tts.stop();
                    tts.shutdown();
                    tts = null;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }else{
                    playPauseButton.setImageResource(R.drawable.bplay);

                    // The text is captured at tap time, so speech reads what the description view
                    // showed when the button was pressed.
                    final String toSay = descriptionView.getText().toString();
                    tts = new TextToSpeech(RutaEspecifica.this, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int i) {
                            // On an init error the icon stays on play and nothing is spoken, but
                            // the spinner is still closed below.
                            if(i != TextToSpeech.ERROR){
                                playPauseButton.setImageResource(R.drawable.bpause);
                                Log.e("RutaEspecifica", "not error");
                                tts.setLanguage(locale);
                                // The completion callback runs only for speech that carries an utterance id.
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "descripcion");
                                // QUEUE_FLUSH drops anything already queued on this engine before
                                // the description is spoken.
                                tts.speak(toSay, TextToSpeech.QUEUE_FLUSH, params);
                                tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {

                                    @Override
                                    public void onUtteranceCompleted(String s) {
                                        playPauseButton.setImageResource(R.drawable.bplay);
                                        // Clearing the field makes the next tap create a new
                                        // engine instead of taking the stop branch.
                                        tts = null;
                                    }
                                });
                            }
                            // This runs after both a successful and a failed initialisation, so
                            // the spinner never outlives the init callback.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    Log.e("RutaEspecifica", "speaking"+tts.isSpeaking());
                }
            }
        });
        routeButton = (Button)findViewById(R.id.irMapaRutaEspecifica);

        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RutaEspecifica.this, RutasMap.class);
                // The route travels to RutasMap as a serializable extra, the same way it arrived
                // here.
                intent.putExtra("ruta", ruta);
                startActivity(intent);
            }
        });

        tvCancel1 = (TextView)findViewById(R.id.tvCancelarRutaEspecifica1);
        tvCancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        tvCancel2 = (TextView)findViewById(R.id.tvCancelarRutaEspecifica2);
        tvCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        tvCancel3 = (TextView)findViewById(R.id.tvCancelarRutaEspecifica3);
        tvCancel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        // A missing extra yields null, which the branch below turns into an immediate finish.
        ruta = (Ruta)getIntent().getSerializableExtra("ruta");
        preferences = getApplicationContext().getSharedPreferences(getString(R.string.preferences), Context.MODE_PRIVATE);
        // Only the in-progress state is applied here; onResume runs next and sets both states, so
        // the label is always updated there as well.
        if(preferences.contains(getString(R.string.p_current_lugar))){
            routeButton.setText("Continuar recorrido");
            tvCancel1.setVisibility(View.VISIBLE);
            tvCancel2.setVisibility(View.VISIBLE);
            tvCancel3.setVisibility(View.VISIBLE);
        }
        if(ruta != null){
            imageView = (ImageView)findViewById(R.id.imagenRutaEspecifica);
            ImageView mapButton = (ImageView)findViewById(R.id.imageView4r);
            mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(RutaEspecifica.this, RutasMap.class);
                    intent.putExtra("ruta", ruta);
                    startActivity(intent);
                }
            });
            titleView = (TextView)findViewById(R.id.tituloRutaEspecifica);
            descriptionView = (TextView)findViewById(R.id.descripcionRutaEspecifica);

            // The stored image file name is appended to a fixed assets path to build the URL.
            Picasso.with(RutaEspecifica.this).load("http://turismo.example/app/assets/img/rutas/"+ruta.getImage()).into(imageView);
            titleView.setText(ruta.getTitle());
            descriptionView.setText(ruta.getDescription());
        }else{
            Log.e("RustaEspecifica", "null ruta, will finish");
            finish();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean done;
        // The up arrow just finishes this screen, returning to whatever activity is below it in
        // the back stack.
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

    @Override
    protected void onPause() {
        super.onPause();
        // Speech is stopped and the engine released whenever the screen leaves the foreground.
        // Playback does not resume on return, and the next tap starts a new engine.
        if(tts!=null){
            if(tts.isSpeaking()){
                tts.stop();
            }
            tts.shutdown();
        }
        tts = null;
        // An engine shut down before its init callback never closes the spinner, so it is closed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the button label and the cancel links follow the stored
        // state after returning from another screen such as the map.
        preferences = getApplicationContext().getSharedPreferences(getString(R.string.preferences), Context.MODE_PRIVATE);
        if(preferences.contains(getString(R.string.p_current_lugar))){
            routeButton.setText("Continuar recorrido");
            tvCancel1.setVisibility(View.VISIBLE);
            tvCancel2.setVisibility(View.VISIBLE);
            tvCancel3.setVisibility(View.VISIBLE);
        }else{
            routeButton.setText("¡REALIZAR ESTA RUTA!");
            tvCancel1.setVisibility(View.GONE);
            tvCancel2.setVisibility(View.GONE);
            tvCancel3.setVisibility(View.GONE);
        }
    }
}
