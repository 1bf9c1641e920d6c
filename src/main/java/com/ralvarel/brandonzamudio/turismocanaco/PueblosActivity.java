/*
 * Lists the towns: onCreate sets the default Realm configuration, which deletes the database when
 * a migration would be needed, opens a Realm and fetches a JSON array of towns over HTTP. On
 * success each element is mapped field by field into a Pueblo, added to the in-memory list and
 * copied into Realm in its own transaction; the Realm is then closed and the list is bound to a
 * PuebloAdapter. A failed request does nothing, leaving the list empty.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PueblosActivity extends AppCompatActivity {

    ListView pueblosList;
    ArrayList<Pueblo> pueblos;
    ProgressDialog progressDialog;
    /**
     * Opened in onCreate, closed after a successful parse and again in onDestroy; onSuccess
     * reopens it if it finds it closed.
     */
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pueblos);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.iconbar);
            actionBar.setTitle("Pueblos Magicos");
        }

        pueblosList = (ListView)findViewById(R.id.pueblosList);

        pueblos = new ArrayList<>();

        // Must run before getDefaultInstance so the instance uses this configuration.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        realm = Realm.getDefaultInstance();

        realm.setAutoRefresh(true);

        String url = "http://tourism.example/api/Pueblos/listado";

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                // Reopens the Realm if a previous success already closed it, so copyToRealm below
                // has an open instance.
                if (realm != null && realm.isClosed()){
                    Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                    realm = Realm.getDefaultInstance();
                    realm.setAutoRefresh(true);
                }

                JSONArray jsonArray = null;
                try{
                    jsonArray = new JSONArray(new String(responseBody));
                    // The counter is advanced inside the body, after the element has been read, so
                    // every element is visited once.
                    for (int i = 0; i < jsonArray.length();){
                        Log.e("For", i + " lenght" + jsonArray.length());
                        // A missing key or wrong type throws JSONException; elements read before
                        // it stay in the list and in Realm. Example: if element 2 of 5 lacks
                        // "aClaveVideo", elements 0 and 1 are shown and close() is skipped.
                        int id = jsonArray.getJSONObject(i).getInt("idPueblo");
                        String imagenPueblo = jsonArray.getJSONObject(i).getString("aImagenPueblo");
                        String descripcionPueblo = jsonArray.getJSONObject(i).getString("aDescripcionPueblo");
                        String tituloPueblo = jsonArray.getJSONObject(i).getString("aNombrePueblo");
                        String videoID = jsonArray.getJSONObject(i).getString("aClaveVideo");
                        double latitud = jsonArray.getJSONObject(i).getDouble("dLatitudPueblo");
                        double longitud = jsonArray.getJSONObject(i).getDouble("dLongitudPueblo");

                        final Pueblo pueblo = new Pueblo();
                        pueblo.setId(id);
                        pueblo.setImage(imagenPueblo);
                        pueblo.setDescription(descripcionPueblo);
                        pueblo.setTitle(tituloPueblo);
                        pueblo.setVideoId(videoID);
                        pueblo.setLatitude(latitud);
                        pueblo.setLongitude(longitud);

                        pueblos.add(pueblo);

                        i++;

                        // One transaction per town, so towns saved before a later parse error stay
                        // in the database.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealm(pueblo);
                            }
                        });
                    }
                    realm.close();
                }catch (JSONException JException){
                    JException.printStackTrace();
                }

                // Runs even after a parse error, so a partially parsed list is still shown.
                pueblosList.setAdapter(new PuebloAdapter(PueblosActivity.this, R.layout.row_pueblos, pueblos));
                Log.e("Out", "" + pueblos.size());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
