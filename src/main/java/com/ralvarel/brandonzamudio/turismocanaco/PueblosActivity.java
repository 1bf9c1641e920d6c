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

/**
 * Lists the pueblos downloaded from the listado endpoint and stores each one in Realm.
 */
public class PueblosActivity extends AppCompatActivity {

    ListView pueblosList;
    ArrayList<Pueblo> pueblos;
    ProgressDialog progressDialog;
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

        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        realm = Realm.getDefaultInstance();

        realm.setAutoRefresh(true);

        String url = "http://tourism.example/api/Pueblos/listado";
        // Single-element arrays because the anonymous handler can capture only final locals. They
        // are overwritten for each element.
        final int []id = new int[1];
        final String[]imagenPueblo = new String[1];
        final String[]descripcionPueblo = new String[1];
        final String[]tituloPueblo = new String[1];
        final String[]videoID = new String[1];
        final double[]latitud = new double[1];
        final double[]longitud = new double[1];

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler(){

            // Failures are ignored, so the list keeps no adapter.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                if (realm != null && realm.isClosed()){
                    Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                    realm = Realm.getDefaultInstance();
                    realm.setAutoRefresh(true);
                }

                JSONArray jsonArray = null;
                try{
                    jsonArray = new JSONArray(new String(responseBody));
                    // i is incremented inside the body. A missing field throws JSONException,
                    // which ends the loop with the pueblos parsed so far and skips realm.close().
                    for (int i = 0; i < jsonArray.length();){
                        Log.e("For", i + " lenght" + jsonArray.length());
                        id[0] = jsonArray.getJSONObject(i).getInt("idPueblo");
                        imagenPueblo[0] = jsonArray.getJSONObject(i).getString("aImagenPueblo");
                        descripcionPueblo[0] = jsonArray.getJSONObject(i).getString("aDescripcionPueblo");
                        tituloPueblo[0] = jsonArray.getJSONObject(i).getString("aNombrePueblo");
                        videoID[0] = jsonArray.getJSONObject(i).getString("aClaveVideo");
                        latitud[0] = jsonArray.getJSONObject(i).getDouble("dLatitudPueblo");
                        longitud[0] = jsonArray.getJSONObject(i).getDouble("dLongitudPueblo");

                        final Pueblo pueblo = new Pueblo();
                        pueblo.setId(id[0]);
                        pueblo.setImage(imagenPueblo[0]);
                        pueblo.setDescription(descripcionPueblo[0]);
                        pueblo.setTitle(tituloPueblo[0]);
                        pueblo.setVideoId(videoID[0]);
                        pueblo.setLatitude(latitud[0]);
                        pueblo.setLongitude(longitud[0]);

                        // Each pueblo is added to the list and then written in its own Realm
                        // transaction.
                        pueblos.add(pueblo);

                        i++;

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

                // Set even after a parse error, showing whatever was parsed, possibly nothing.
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
