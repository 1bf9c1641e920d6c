/*
 * Downloads the tip list once when the screen is created and shows it through TipAdapter. loadTips
 * shows a spinner and issues a GET request. On success it parses the JSON array into Tip objects
 * added to the shared tips list, then sets the adapter. Unlike the route and photo lists, the tips
 * are not written to Realm. The spinner closes on both success and failure.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TipsActivity extends android.support.v7.app.AppCompatActivity {
    ArrayList<Tip> tips;
    ProgressDialog progressDialog;
    ListView listView;
    /**
     * Adds to the existing tips list instead of replacing it, so calling it again without
     * resetting tips would list every tip twice.
     */
    public void loadTips(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // When this activity is hosted inside a parent activity, the spinner attaches to the
        // parent's window instead.
        if (getParent() != null) {
            progressDialog = new ProgressDialog(getParent());
        } else {
            progressDialog = new ProgressDialog(TipsActivity.this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("...");
        if (!TipsActivity.this.isFinishing()) {
            progressDialog.show();
        }
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.get("http://turismo.example/app/Tips/listado", new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Logs the full response body before parsing.
                Log.e("CategoriesSucces", ""+ new String(responseBody));
                String response = new String(responseBody);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Each entry needs idTip, aImagenTip, aDescripcionTip and aNombreTip. A
                    // missing key throws JSONException and ends the loop, so only the tips before
                    // the bad entry are shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Log.e("For", i+" lenght "+jsonArray.length());
                        int idTip = jsonArray.getJSONObject(i).getInt("idTip");
                        String aImagenTip = jsonArray.getJSONObject(i).getString("aImagenTip");
                        String aDescripcionTip = jsonArray.getJSONObject(i).getString("aDescripcionTip");
                        String aNombreTip = jsonArray.getJSONObject(i).getString("aNombreTip");
                        Tip tip = new Tip();
                        tip.setId(idTip);
                        tip.setTitle(aNombreTip);
                        tip.setImage(aImagenTip);
                        tip.setDescription(aDescripcionTip);
                        tips.add(tip);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("Out", ""+tips.size());
                // The adapter is set even after a parse error, so the list shows whatever was
                // collected, possibly nothing.
                listView.setAdapter(new TipAdapter(TipsActivity.this, R.layout.row_tips, tips));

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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        if(bar != null){
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeButtonEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.iconbar);
            bar.setTitle("Tips");
        }
        listView = (ListView)findViewById(R.id.TipsList);

        // The list must exist before loadTips runs, since the success callback adds to it.
        tips = new ArrayList<Tip>();
        loadTips();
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
