/*
 * Lists the available routes, or skips the list when a route is already in progress. On creation,
 * a nonzero route id in shared preferences makes it load that route from Realm, copy it into a
 * plain Ruta, open RutaEspecifica and finish. Otherwise it posts to the route listing endpoint,
 * turns each JSON entry into a Ruta, writes each one to Realm and shows the list through
 * RutasAdapter. onResume sends the user to MainActivity and finishes whenever a nonzero route id
 * is stored.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import io.realm.RealmConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RutasActivity extends android.support.v7.app.AppCompatActivity {
    ArrayList<Ruta> rutas;
    io.realm.Realm realm;
    ListView listView;
    ProgressDialog progressDialog;
    SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutas);
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        if(bar != null){
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeButtonEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.iconbar);
            bar.setTitle("Rutas");
        }
        listView = (ListView)findViewById(R.id.rutasList);
        // This first dialog is never shown; the block below replaces it before anything displays
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(". . .");
        // deleteRealmIfMigrationNeeded makes Realm delete the stored file instead of migrating it
        // when the model schema changes, so cached routes can disappear after a model change.
        io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        realm = io.realm.Realm.getDefaultInstance();
        realm.setAutoRefresh(true);
        rutas = new ArrayList<Ruta>();


        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // When this activity is hosted inside a parent activity, the spinner attaches to the
        // parent's window instead.
        if (getParent() != null) {
            progressDialog = new ProgressDialog(getParent());
        } else {
            progressDialog = new ProgressDialog(RutasActivity.this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("...");
        if (!RutasActivity.this.isFinishing()) {
            progressDialog.show();
        }
        preferences = getApplicationContext().getSharedPreferences(getString(R.string.preferences), Context.MODE_PRIVATE);
        // getInt falls back to 0, so a missing key and a stored 0 both lead to downloading the
        // list.
        if(preferences.getInt(getString(R.string.p_current_ruta), 0) != 0){
            // A stored id of 0 counts as no route in progress, and the list is downloaded.
            int idruta = preferences.getInt(getString(R.string.p_current_ruta), 0);
            if(idruta != 0){
                // A route is in progress: open it directly with a detached copy of the stored route
                Ruta storedRuta = realm.where(Ruta.class).equalTo("id", idruta).findFirst();
                // Only id, image, description and title are copied into the new object, so any
                // other Ruta field arrives unset in RutaEspecifica.
                final Ruta detachedRuta = new Ruta();
                detachedRuta.setId(storedRuta.getId());
                detachedRuta.setImage(storedRuta.getImage());
                detachedRuta.setDescription(storedRuta.getDescription());
                detachedRuta.setTitle(storedRuta.getTitle());
                Log.e("RustasActivity", "has idruta, will finish");
                Intent intent = new Intent(RutasActivity.this, RutaEspecifica.class);
                intent.putExtra("ruta", detachedRuta);
                startActivity(intent);
                // The spinner is dismissed before finish() so it is not left on the closing
                // window.
                progressDialog.dismiss();
                finish();
            }
        }else{
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
            com.loopj.android.http.RequestParams parameters = new com.loopj.android.http.RequestParams();
            parameters.put("lVoz", 0);
            // The request is asynchronous; the handler's callbacks later update listView and the
            // rutas list directly.
            client.post("http://turismo.example/app/rutas/listado", parameters, new com.loopj.android.http.AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Reopen the Realm if it has been closed
                    if(realm != null){
                        // The instance may already have been closed by a previous parse or by
                        // onDestroy, so a closed one is replaced with a fresh default instance
                        // before writing.
                        if(realm.isClosed()){
                            io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                            realm = io.realm.Realm.getDefaultInstance();
                            realm.setAutoRefresh(true);
                        }
                    }
                    final String response = new String(responseBody);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Each entry needs idRuta, aImagenRuta, aDescripcionRuta and aNombreRuta.
                        // A missing key throws JSONException and ends the loop, so if the third of
                        // five entries lacks one, two routes are listed and stored.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Log.e("For", i+" lenght"+ jsonArray.length());
                            int idRuta = jsonArray.getJSONObject(i).getInt("idRuta");
                            String aImagenRuta = jsonArray.getJSONObject(i).getString("aImagenRuta");
                            String aDescripcionRuta = jsonArray.getJSONObject(i).getString("aDescripcionRuta");
                            String aNombreRuta = jsonArray.getJSONObject(i).getString("aNombreRuta");
                            final Ruta ruta = new Ruta();
                            ruta.setId(idRuta);
                            ruta.setImage(aImagenRuta);
                            ruta.setDescription(aDescripcionRuta);
                            ruta.setTitle(aNombreRuta);
                            rutas.add(ruta);
                            // Each route is written in its own transaction, so routes stored
                            // before a parse error stay in Realm.
                            realm.executeTransaction(new io.realm.Realm.Transaction() {
                                @Override
                                public void execute(io.realm.Realm realm) {
                                    realm.copyToRealm(ruta);
                                }
                            });
                        }

                        // Closed after a complete parse; a later response reopens it through the
                        // isClosed check above.
                        realm.close();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The adapter is set even after a parse error, showing whatever routes were
                    // collected, which may be none.
                    listView.setAdapter(new RutasAdapter(RutasActivity.this, R.layout.row_rutas, rutas));
                    Log.e("Out", ""+rutas.size());

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure only the spinner closes; the list stays empty and no message is
                    // shown.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

    @Override
    protected void onResume() {
        super.onResume();
        preferences = getApplicationContext().getSharedPreferences(getString(R.string.preferences), Context.MODE_PRIVATE);
        // Both checks are needed: a key that is present but holds 0 counts as no route in
        // progress.
        if(preferences.contains(getString(R.string.p_current_ruta))){
            int idruta = preferences.getInt(getString(R.string.p_current_ruta), 0);
            if(idruta != 0){
                Log.e("RustasActivity", "has idruta, will finish");
                // After a route has been started elsewhere, returning here leaves for MainActivity
                // instead of showing the list again.
                Intent intent = new Intent(RutasActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance held in the field, which may be the one reopened by the response
        // callback.
        realm.close();
    }
}
