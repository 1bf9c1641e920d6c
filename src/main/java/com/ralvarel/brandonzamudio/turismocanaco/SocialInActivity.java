/*
 * Shows a list of photo posts. Every onResume, including the first one after onCreate, empties the
 * photos list and calls loadPhotos. loadPhotos posts to the photo listing endpoint, turns each
 * JSON entry into an Event, writes each to Realm and shows the result through EventAdapter. A
 * button opens ImagePostActivity, and returning from it triggers a fresh download through
 * onResume. The Realm instance opened in onCreate is closed in onDestroy.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import io.realm.RealmConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SocialInActivity extends android.support.v7.app.AppCompatActivity {
    ArrayList<Event> photos;
    io.realm.Realm realm;
    ProgressDialog progressDialog;
    ListView listView;
    ImageButton imagePostButton;
    /**
     * Shows a spinner, then downloads and lists the photos. It adds to the photos field as it
     * stands when the response arrives, so callers reset that list first.
     */
    private void loadPhotos(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (getParent() != null) {
            progressDialog = new ProgressDialog(getParent());
        } else {
            progressDialog = new ProgressDialog(SocialInActivity.this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Cargando...");
        if (!SocialInActivity.this.isFinishing()) {
            progressDialog.show();
        }
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        com.loopj.android.http.RequestParams parameters = new com.loopj.android.http.RequestParams();
        parameters.put("idCelular", 1);
        client.post("http://turismo.example/app/Fotografias/listado", parameters, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The spinner closes before parsing, so a slow parse or a parse error never leaves
                // it showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Reopen the Realm if it has been closed
                if(realm != null){
                    // A closed instance is replaced with a fresh default one so the writes below
                    // have an open Realm.
                    if(realm.isClosed()){
                        io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                        realm = io.realm.Realm.getDefaultInstance();
                        realm.setAutoRefresh(true);
                    }
                }
                final String response = new String(responseBody);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Each entry needs idFotografia, aNombreFotografia and aDescripcionFotografia;
                    // a missing key throws JSONException and keeps only the photos parsed before
                    // it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Log.e("For", i+" lenght"+ jsonArray.length());
                        int idFotografia = jsonArray.getJSONObject(i).getInt("idFotografia");
                        String aNombreFotografia = jsonArray.getJSONObject(i).getString("aNombreFotografia");
                        String aDescripcionFotografia = jsonArray.getJSONObject(i).getString("aDescripcionFotografia");
                        final Event photo = new Event();
                        photo.setId(idFotografia);
                        // The file name goes into image and the description text into title; no
                        // description field is set on the Event.
                        photo.setImage(aNombreFotografia);
                        photo.setTitle(aDescripcionFotografia);

                        photos.add(photo);
                        // One transaction per photo, so photos written before a parse error remain
                        // stored. The instance stays open until onDestroy.
                        realm.executeTransaction(new io.realm.Realm.Transaction() {
                            @Override
                            public void execute(io.realm.Realm realm) {
                                realm.copyToRealm(photo);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new adapter is set on every load, replacing the list shown by the previous
                // resume.
                listView.setAdapter(new EventAdapter(SocialInActivity.this, R.layout.row_social_in, photos));
                Log.e("Out", ""+photos.size());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On failure the spinner closes and a long Snackbar reports the HTTP status code;
                // the list keeps what it showed before.
                Snackbar.make(getWindow().getDecorView().getRootView(), "Error de conexión "+statusCode+".\nIntentando consultar el status actual.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_in);
        photos = new ArrayList<Event>();
        // Never shown; loadPhotos, called from onResume, replaces this dialog before anything
        // displays it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(". . .");
        // The same delete-on-migration configuration as the route list, so both screens open the
        // same default Realm.
        io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        realm = io.realm.Realm.getDefaultInstance();
        realm.setAutoRefresh(true);
        listView = (ListView)findViewById(R.id.listViewSocialIn);
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        if(bar != null){
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeButtonEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.iconbar);
            bar.setTitle("Publicaciones");
        }
        imagePostButton = (ImageButton)findViewById(R.id.goToImagePost);
        imagePostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SocialInActivity.this, ImagePostActivity.class);
                startActivity(intent);
            }
        });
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
        // A fresh list on each resume keeps repeated loads from appending the same photos twice.
        photos = new ArrayList<Event>();
        loadPhotos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance held in the field, which may be the one reopened by a response
        // callback.
        realm.close();
    }
}
