/*
 * Guides the user through the ordered places of one route passed in the intent, drawing directions
 * from the current location to the place the user is currently heading to. onCreate reads the
 * route, opens Realm, builds the location client and stores the route id in shared preferences.
 * onResume connects the client, fetches the route's places over HTTP, keeps them as unmanaged
 * Lugar objects, Realm rows and tagged map markers, and reloads any saved current place. Location
 * callbacks drive the flow: the first fix offers a start choice, later fixes redraw the route, and
 * drawRouteToNext downloads directions to the place in lastPlaceId. Progress is kept as a
 * comma-terminated id list plus the current place id in shared preferences, so a later launch of
 * the same route can resume where it stopped.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the listener for the location client's connection events, for
 * fused location updates and for map readiness, so most of the flow starts from those callbacks
 * rather than from onCreate.
 */
public class AsiRoute extends android.support.v7.app.AppCompatActivity implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener, com.google.android.gms.maps.OnMapReadyCallback {

    /**
     * Read from the "ruta" intent extra in onCreate; when it is null, onCreate skips the Realm,
     * client and button setup.
     */
    Ruta route;

    /**
     * Built in loadPlaces from the bounds of every included place with 50 px padding, and applied
     * just before the start dialog opens.
     */
    com.google.android.gms.maps.CameraUpdate boundsCameraUpdate;
    /**
     * The directions line currently on the map; it is removed before each download starts and
     * again just before a new line is added.
     */
    com.google.android.gms.maps.model.Polyline routePolyline;
    Button finishButton, nextButton;
    TextView titleView, descriptionView, addressView, scheduleView ;
    ImageView imageView;
    /**
     * The marker info dialog; a previous one is dismissed and dropped before a new one is built.
     */
    AlertDialog placeDialog;
    /**
     * Re-fetched from the application context before most writes, always under the preferences
     * name from R.string.preferences.
     */
    SharedPreferences prefs;
    /**
     * Shared spinner reused by loading, start and download steps; several methods dismiss or
     * replace it, so any of them may find it already hidden.
     */
    ProgressDialog progressDialog;
    io.realm.Realm realm;
    View placeView;
    LayoutInflater inflater;
    TextView statusView;

    //Google maps
    com.google.android.gms.maps.GoogleMap map;
    com.google.android.gms.common.api.GoogleApiClient apiClient;
    /**
     * currentLocation is the latest fix and the origin of every directions request; bestLocation
     * is the baseline BetterLocationChecker compares new fixes against.
     */
    Location currentLocation,bestLocation;
    LatLng currentLatLng, destinationLatLng,lastLatLng;
    /**
     * Holds the duration text from the directions parser and is shown in the status line after the
     * distance text.
     */
    String distanceToDestination;

    /**
     * Final and never reset, so every successful places response adds its points to those already
     * included and the bounds cover all places seen by this activity instance.
     */
    final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    /**
     * Each marker's tag holds the place id as an Integer; findClosestPlace, the start dialog and
     * the marker click listener read it back.
     */
    List<com.google.android.gms.maps.model.Marker> markers;
    List<Lugar> places;
    /**
     * Visited place ids as text, in visit order; stays null until showStartOptions or a restore in
     * drawRouteToNext creates it, and onLocationChanged uses that null to detect that no start has
     * happened yet.
     */
    List<String> visitedIds;
    /**
     * visitedCsv is the persisted form of visitedIds with a comma after every id, for example
     * "3,7,".
     */
    String visitedCsv, logTag = "MAPA RUTAS";
    /**
     * Requested location interval; the fastest interval is one fifth of it, so 5000 ms gives 1000
     * ms.
     */
    long updateIntervalMs = 5000;
    /**
     * lastPlaceId is the id of the place being headed to; 0 means none has been chosen, and
     * drawRouteToNext then only restores the visited list without drawing.
     */
    int permissionRequestCode = 1, lastPlaceId=0, closestPlaceId;
    /**
     * locationReady is set once a start point is offered or a saved place exists, routeActive lets
     * new better fixes redraw the route, and pendingRestore stays true until drawRouteToNext runs.
     */
    Boolean locationReady = false, routeActive = false, pendingRestore = true;
    BetterLocationChecker locationChecker;


    /**
     * visitedCsv must start non-null because onLocationChanged calls trim() on it from the first
     * fix onward.
     */
    public AsiRoute() {
        visitedCsv = ""; //initialize
        locationChecker = new BetterLocationChecker();
    }

    /**
     * Offers the two ways to begin the route. Both choices record the chosen place as the first
     * visited and current place, persist that, close Realm and call drawRouteToNext; creating
     * visitedIds here also keeps onLocationChanged from opening this dialog a second time.
     */
    private void showStartOptions(Location currentLocation){
        locationReady = true;
        visitedIds = new ArrayList<String>();
        // Computed up front from the fix that opened the dialog, so the closest-point choice uses
        // this position even if the user waits before answering.
        closestPlaceId = findClosestPlace(currentLocation);

        if(progressDialog !=null && progressDialog.isShowing()){
            progressDialog.dismiss();
            Log.e("dismiss in","initialoption");
        }

        // Not cancelable, so the user must pick one of the two buttons before the route can start.
        new AlertDialog.Builder(AsiRoute.this)
                .setTitle("Iniciar la ruta desde...").setCancelable(false)
                .setPositiveButton("Punto recomendado", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Realm is closed at the end of most uses, so it is reopened here when the
                        // field is null, closed or empty, using the default configuration that
                        // deletes the database when a migration would be needed; an open,
                        // non-empty instance is reused.
                        if (realm != null) {
                            if (realm.isClosed() || realm.isEmpty()) {
                                realm = null;
                                io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                                realm = io.realm.Realm.getDefaultInstance();
                                realm.setAutoRefresh(true);
                            }
                            //else leave current instance
                        } else {
                            io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                            realm = io.realm.Realm.getDefaultInstance();
                            realm.setAutoRefresh(true);
                        }

                        // Picks this route's place with order 1, which loadPlaces must already
                        // have copied into Realm.
                        Lugar lugar =
                                realm.where(Lugar.class).equalTo("idRuta", route.getId()).equalTo("orden", 1).findFirst();
                        Log.e(logTag, "ini lugar " + lugar.toString());

                        //set destination
                        double destinationLat = lugar.getLatitude();
                        double destinationLng = lugar.getLongitude();

                        //routing
                        visitedCsv += lugar.getId() + ",";
                        // visitedIds holds the id as text, and lastPlaceId is later looked up by "id".
                        visitedIds.add(String.valueOf(lugar.getId()));
                        lastPlaceId = lugar.getId();
                        SharedPreferences.Editor editor = prefs.edit();
                        // Each preference key is its string resource with "s" appended; onResume
                        // and drawRouteToNext read these same keys to resume the route.
                        editor.putString(getString(R.string.p_current_visitados) + "s", visitedCsv);
                        editor.putInt(getString(R.string.p_current_lugar) + "s", lugar.getId());
                        editor.commit();

                        // Closed before drawRouteToNext, which reopens it with the same null,
                        // closed or empty check.
                        realm.close();

                        drawRouteToNext();
                    }
                })
                .setNegativeButton("Punto mas cercano", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stays null when no marker tag matches closestPlaceId; then nothing is
                        // recorded, lastPlaceId keeps its value and drawRouteToNext draws only if
                        // a place was already set.
                        com.google.android.gms.maps.model.Marker closest=null;
                        //find the marker of the closest place
                        for (int i = 0; i < markers.size(); i++){
                            // The tag is unboxed from Integer and compared with the int id; the
                            // loop keeps the last match if several markers share a tag.
                            if(((Integer)markers.get(i).getTag()) == closestPlaceId){
                                closest = markers.get(i);
                            }
                        }//for

                        if (realm != null) {
                            if (realm.isClosed() || realm.isEmpty()) {
                                realm = null;
                                io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                                realm = io.realm.Realm.getDefaultInstance();
                                realm.setAutoRefresh(true);
                            }
                            //else leave current instance
                        } else {
                            io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                            realm = io.realm.Realm.getDefaultInstance();
                            realm.setAutoRefresh(true);
                        }

                        if (closest != null) {
                            Lugar lugar =
                                    realm.where(Lugar.class).equalTo("id", ((Integer)closest.getTag())).findFirst();
                            Log.e(logTag, "ini lugar " + lugar.toString());

                            //routing
                            visitedCsv += lugar.getId() + ",";
                            visitedIds.add(String.valueOf(lugar.getId()));
                            lastPlaceId = lugar.getId();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(getString(R.string.p_current_visitados) + "s", visitedCsv);
                            editor.putInt(getString(R.string.p_current_lugar) + "s", lugar.getId());
                            editor.commit();

                            realm.close();
                        }

                        drawRouteToNext();

                    }
                }).show();

        // Both buttons appear as soon as the dialog opens, before the user picks a start point.
        nextButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the place id, not the index, of the marker nearest to myLoc by a linear scan using
     * Location.distanceBetween. The first marker seeds the minimum and a later one replaces it
     * only when strictly closer, so ties keep the earlier marker: distances 120, 80, 80 pick index
     * 1. The markers list must be non-empty, which onLocationChanged checks before calling
     * showStartOptions.
     */
    private int findClosestPlace(Location myLoc){
        //determine closest place distance
        float []placeDist = new float[1];
        float placeDistance = 0;
        Double placeLatitude,placeLongitude;
        int closestIndex=0, closestId = 0;

        for (int i = 0; i < markers.size(); i++){
            placeLatitude = markers.get(i).getPosition().latitude;
            placeLongitude = markers.get(i).getPosition().longitude;

            //compute distance to this place
            Location.distanceBetween(myLoc.getLatitude(),myLoc.getLongitude(),placeLatitude,placeLongitude, placeDist);
            if (i == 0) { //the first check
                placeDistance = placeDist[0];
            } else { //nth time check
                if( placeDistance > placeDist[0] ){//found closer place
                    placeDistance = placeDist[0];
                    closestIndex = i;
                }

            }//if
        }//for

        // The tag of the winning marker is the place id set in loadPlaces.
        closestId = (Integer)markers.get(closestIndex).getTag();//get id of closest place
        Log.e(logTag, "closestMsrker id "+closestId+" distance "+placeDistance);
        return closestId;
    }

    /**
     * Marks the next unvisited place as the destination: it walks orders 1 to places.size() and
     * takes the first place whose id is not in visitedIds. For orders 1, 2, 3 with ids 5, 9, 2 and
     * visited ["5"], order 2 gives id 9, the CSV becomes "5,9," and the route is redrawn to place
     * 9. If every place is visited, newPlaceId stays 0, so lastPlaceId becomes 0 and
     * drawRouteToNext draws nothing.
     */
    private void advanceToNextPlace(){

        int newPlaceId = 0;
        if (realm != null) {
            if (realm.isClosed() || realm.isEmpty()) {
                realm = null;
                io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                realm = io.realm.Realm.getDefaultInstance();
                realm.setAutoRefresh(true);
            }
            //else leave current instance
        } else {
            io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
            realm = io.realm.Realm.getDefaultInstance();
            realm.setAutoRefresh(true);
        }

        Log.e("Before fisrt for", " listaLugares size " + places.size());
        for (int i = 1; i <= places.size(); i++) {
            // Requires a place for this route at every order from 1 to places.size() in Realm,
            // since the lookup result is used without a null check.
            Lugar lugar = realm.where(Lugar.class).equalTo("orden", i).equalTo("idRuta", route.getId()).findFirst();
            if( !visitedIds.contains(String.valueOf(lugar.getId())) ){ //this is the next stop
                Log.e("Second for", " listVisitados "+" not string: " + visitedIds + " , string: " + visitedIds.toString() + " ID lugar segun orden: " + lugar.getId());
                newPlaceId = lugar.getId();
                break;
            }//else check next stop
        }//for place id checked in visitors list
        realm.close();

        //update currentPlaceId and visited list
        visitedCsv += newPlaceId + ",";//update visited list
        visitedIds.add(String.valueOf(newPlaceId));//update visited list
        lastPlaceId = newPlaceId;

        //update persistent
        prefs = getApplicationContext().getSharedPreferences(getString(R.string.preferences), MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getString(R.string.p_current_visitados) + "s", visitedCsv);
        editor.putInt(getString(R.string.p_current_lugar) + "s", newPlaceId);
        editor.commit();

        //routing
        drawRouteToNext();

    }//method advanceToNextPlace

    /**
     * Fetches the route's places with a POST of idRuta and rebuilds places, markers and Realm rows
     * from the JSON array. Missing or implausible contact fields become "No disponible", each
     * place gets a category icon and its id as marker tag, and the bounds camera update is built
     * at the end. An empty response clears saved progress and closes the activity; the spinner is
     * dismissed at the end only once locationReady is set, so otherwise it stays up until
     * onLocationChanged replaces it.
     */
    private void loadPlaces(){
        if(progressDialog !=null && progressDialog.isShowing()){
            progressDialog.dismiss();
            Log.e("dismiss in","getlugares b");
        }
        progressDialog = null;

        // When the activity is embedded in a parent activity, the dialog is attached to the
        // parent's window instead.
        if(getParent()!=null){
            progressDialog = new ProgressDialog(getParent());
        }else {
            progressDialog = new ProgressDialog(AsiRoute.this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Cargando lugares...");
        progressDialog.setCancelable(false);

        // A dialog is not shown once the activity is finishing, since it would have no live window
        // to attach to.
        if(!isFinishing()){
            progressDialog.show();
            Log.e("show in","getlugares");
        }


        //call for place list
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        final String url = getString(R.string.mainURL)+ "rutas/lugares/";
        params.put("idRuta", route.getId());
        Log.e(logTag, "NearPlaces before:" + params.toString());
        client.post(url, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Cleared and markers removed from the map so that loading again on each onResume
                // does not duplicate places or markers.
                places.clear(); //start over
                for (com.google.android.gms.maps.model.Marker marker : markers) {
                    marker.remove();
                }
                markers.clear(); //start over

                Log.e(logTag, "NearPlaces response:" + new String(response));

                try {
                    // The body must be a JSON array; a parse error jumps to the catch below,
                    // leaving places and markers holding whatever entries were added before it.
                    JSONArray nearPlaces = new JSONArray(new String(response));

                    for (int j = 0; j < nearPlaces.length(); j++) {
                        int id = nearPlaces.getJSONObject(j).getInt("idLugar");
                        int nOrdenRuta = nearPlaces.getJSONObject(j).getInt("nOrdenRuta");
                        int idRuta = nearPlaces.getJSONObject(j).getInt("idRuta");
                        String titleLugar = nearPlaces.getJSONObject(j).getString("aNombreLugar");
                        String descriptionLugar = nearPlaces.getJSONObject(j).getString("aDescripcionLugar");
                        String imageLugar = nearPlaces.getJSONObject(j).getString("aImagenLugar");
                        String scheduleLugar;
                        // isNull catches JSON null values, which getString would otherwise turn
                        // into text.
                        if (nearPlaces.getJSONObject(j).isNull("aHorarioLugar")) {//check null
                            scheduleLugar = "No disponible";
                            Log.e(logTag, " NearPlaces horario is null " + titleLugar);
                        } else {
                            scheduleLugar = nearPlaces.getJSONObject(j).getString("aHorarioLugar");
                        }
                        String addressLugar = nearPlaces.getJSONObject(j).getString("aDireccionLugar");
                        String categoryLugar = nearPlaces.getJSONObject(j).getString("aNombreCategoria");
                        String websiteLugar;
                        if (nearPlaces.getJSONObject(j).isNull("aSitioWebLugar")) {//check null
                            websiteLugar = "No disponible";
                            Log.e(logTag, " NearPlaces sitio is null " + titleLugar);
                        } else {
                            websiteLugar = nearPlaces.getJSONObject(j).getString("aSitioWebLugar");
                        }
                        String emailLugar;
                        if (nearPlaces.getJSONObject(j).isNull("aCorreoLugar")) {//check null
                            emailLugar = "No disponible";
                            Log.e(logTag, " NearPlaces correo is null " + titleLugar);
                        } else {
                            emailLugar = nearPlaces.getJSONObject(j).getString("aCorreoLugar");
                        }
                        String telLugar;
                        if (nearPlaces.getJSONObject(j).isNull("aTelefonoLugar")) {//check null
                            telLugar = "No disponible";
                            Log.e(logTag, " NearPlaces telefono is null " + titleLugar);
                        } else {
                            telLugar = nearPlaces.getJSONObject(j).getString("aTelefonoLugar");
                        }
                        double latitudLugar = nearPlaces.getJSONObject(j).getDouble("dLatitudLugar");
                        double longitudLugar = nearPlaces.getJSONObject(j).getDouble("dLongitudLugar");

                        //nullcheck
                        String descriptionCorta = descriptionLugar.substring(0, Math.min(descriptionLugar.length(), 128))+"...";
                        // Schedules shorter than 7 characters after trimming are treated as
                        // missing: " 9-5 " trims to 3 characters and becomes "No disponible".
                        if (scheduleLugar == null || scheduleLugar.trim().length() < 7) {
                            scheduleLugar = "No disponible";
                            Log.e(logTag, " NearPlaces horario <7 " + titleLugar);
                        }
                        // A website must contain a dot and an email an "@"; otherwise each becomes
                        // "No disponible", and phone numbers follow the same 7-character rule as
                        // schedules.
                        if (websiteLugar == null || !websiteLugar.contains(".")) {
                            websiteLugar = "No disponible";
                            Log.e(logTag, " NearPlaces sitio not . " + titleLugar);
                        }
                        if (emailLugar == null || !emailLugar.contains("@")) {
                            emailLugar = "No disponible";
                            Log.e(logTag, " NearPlaces correo not @ " + titleLugar);
                        }
                        if (telLugar == null || telLugar.trim().length() < 7) {
                            telLugar = "No disponible";
                            Log.e(logTag, " NearPlaces telefono <7 " + titleLugar);
                        }
                        final Lugar lugar = new Lugar();
                        lugar.setId(id);
                        lugar.setTitle(titleLugar);
                        lugar.setDescripcion(descriptionLugar);
                        lugar.setImage(imageLugar);
                        lugar.setHorario(scheduleLugar);
                        lugar.setDireccion(addressLugar);
                        lugar.setCategoria(categoryLugar);
                        lugar.setLatitude(latitudLugar);
                        lugar.setLongitude(longitudLugar);
                        lugar.setSitioWeb(websiteLugar);
                        lugar.setCorreo(emailLugar);
                        lugar.setTelefono(telLugar);
                        lugar.setIdRuta(idRuta);
                        lugar.setOrden(nOrdenRuta);
                        lugar.setDescripcionCorta(descriptionCorta);

                        //place markers on the map
                        Log.e(logTag, " NearPlaces before transaction " + scheduleLugar);
                        LatLng lugarLatLng = new LatLng(latitudLugar, longitudLugar);
                        // The default icon is replaced by substring match on the category, checked
                        // in the order Bar, Hotel, Restaurant, so the first match wins.
                        com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.markarbol);
                        if (categoryLugar.contains("Bar")) {
                            bitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.markbar);
                        } else if (categoryLugar.contains("Hotel")) {
                            bitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.markhotel);
                        } else if (categoryLugar.contains("Restaurant")) {
                            bitmapDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.markrestaurant);
                        }
                        com.google.android.gms.maps.model.Marker lugarMarker =
                                map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(lugarLatLng).icon(bitmapDescriptor));
                        // The place id stored as the tag links the marker back to its Realm row
                        // for the click dialog and the closest-place search.
                        lugarMarker.setTag(id);
                        markers.add(lugarMarker);

                        //finish adding place to map
                        places.add(lugar);
                        boundsBuilder.include(lugarLatLng);

                        //obtain
                        if (realm != null) {
                            if (realm.isClosed() || realm.isEmpty()) {
                                realm = null;
                                io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                                realm = io.realm.Realm.getDefaultInstance();
                                realm.setAutoRefresh(true);
                            }
                            //else leave current instance
                        } else {
                            io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                            realm = io.realm.Realm.getDefaultInstance();
                            realm.setAutoRefresh(true);
                        }

                        //add to database
                        realm.executeTransaction(new io.realm.Realm.Transaction() {
                            @Override
                            public void execute(io.realm.Realm background) {
                                background.copyToRealm(lugar);
                            }
                        });

                    }//for

                    if (places.isEmpty()) { // a route without places can't be guided: forget it and close
                        // The route is removed from preferences together with its progress, so
                        // reopening the app does not try to resume this route.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.remove(getString(R.string.p_current_visitados) + "s");
                        editor.remove(getString(R.string.p_current_lugar) + "s");
                        editor.remove(getString(R.string.p_current_ruta) + "s");
                        editor.commit();
                        Toast.makeText(AsiRoute.this, "Esta ruta no contiene lugares", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }

                    // Padding of 50 px keeps edge markers from sitting on the map border when the
                    // camera is fitted.
                    LatLngBounds bounds = boundsBuilder.build();
                    boundsCameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, 50);
                    realm.close();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(logTag, "NearPlaces catch " + e.toString());
                }

                // Both branches dismiss the spinner once locationReady is set, whatever
                // pendingRestore holds; with no fix yet the spinner stays until onLocationChanged
                // replaces it.
                if(progressDialog!=null && progressDialog.isShowing()){
                    if(locationReady && !pendingRestore){
                        progressDialog.dismiss();
                        Log.e("dismiss in","getlugares end");
                    }else if(locationReady && pendingRestore){
                        progressDialog.dismiss();
                        Log.e("dismiss in","getlugares end");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                    Log.e("dismiss in","getlugares failed");
                }
            }
        });

    }

    /**
     * Reloads visitedIds from the persisted CSV, clears pendingRestore, and when lastPlaceId is
     * set, looks up that place in Realm and downloads directions to it from currentLocation. It
     * also shows the next button only while fewer places are visited than loaded. Callers must
     * persist the CSV before calling, because the list is rebuilt from preferences and not from
     * memory.
     */
    private void drawRouteToNext(){
        //restore persistent if any
        prefs = getApplicationContext().getSharedPreferences(getString(R.string.preferences), MODE_PRIVATE);
        // Cleared first so the restore branch in onLocationChanged does not call this method again
        // on later fixes.
        pendingRestore = false;
        if(prefs.contains(getString(R.string.p_current_visitados) + "s")){
            visitedCsv = prefs.getString(getString(R.string.p_current_visitados) + "s", null);
            if(visitedCsv!=null){
                if(visitedIds == null){
                    visitedIds = new ArrayList<String>();
                }
                visitedIds.clear(); //start over
                // split drops trailing empty strings, so "3,7," yields ["3", "7"] and the trailing
                // comma adds no blank id.
                String [] result = visitedCsv.split(",");
                Collections.addAll(visitedIds, result);
            }
        }//all places visits values restored

        if(progressDialog !=null && progressDialog.isShowing()){
            progressDialog.dismiss();
            Log.e("dismiss in","enrecorrido");
        }

        if(lastPlaceId!=0){ //set Route active

            // Once set, a better fix in onLocationChanged redraws the route from the new position.
            routeActive = true;

            if (realm != null) {
                if (realm.isClosed() || realm.isEmpty()) {
                    realm = null;
                    io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                    realm = io.realm.Realm.getDefaultInstance();
                    realm.setAutoRefresh(true);
                }
                //else leave current instance
            } else {
                io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                realm = io.realm.Realm.getDefaultInstance();
                realm.setAutoRefresh(true);
            }

            Lugar lugar =
                    realm.where(Lugar.class).equalTo("id", lastPlaceId).findFirst();
            Log.e(logTag, "enRecorrido lugar " + lugar.toString());

            //set destination
            double destinationLat = lugar.getLatitude();
            double destinationLng = lugar.getLongitude();

            // Closed once the coordinates are read; only plain doubles are used after this point.
            realm.close();

            destinationLatLng = new LatLng(destinationLat, destinationLng);
            // currentLocation must already hold a fix here, since it is dereferenced without a
            // null check.
            currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());


            if (currentLatLng != null && destinationLatLng != null) {
                if (routePolyline != null) {
                    routePolyline.remove();
                }

                //download the route to the next place
                new RouteDownloadTask().execute(new DirectionsUrlBuilder().buildUrl(currentLatLng, destinationLatLng));
            }

            //set buttons' visibility
            if(visitedIds.size() < places.size()){
                nextButton.setVisibility(View.VISIBLE);
            }else{
                nextButton.setVisibility(View.GONE);
            }
            finishButton.setVisibility(View.VISIBLE);
        }
    }//method DrawRouteToNext

    //The background AsyncTask which downloads the route
    private class RouteDownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // On any download error the result stays empty, so showRoute's JSONObject constructor
            // throws, the catch swallows it and no new line is drawn.
            String result = "";
            try {
                result = HttpDownloader.download(urls[0]);
            } catch (Exception e) {
                Log.e("Polylilinea sugerida", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(progressDialog !=null && progressDialog.isShowing()){
                progressDialog.dismiss();
                Log.e("dismiss in","downloadtask post");
            }
            showRoute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the existing spinner and only shows it when it is hidden, so a dialog already
            // on screen is not shown twice.
            if(progressDialog !=null && !progressDialog.isShowing()){
                progressDialog.show();
                Log.e("show in","downloadtask");
                Log.e("DownloadTask", "onPreExecuted. prgDshow.");
            }
            if (routePolyline != null) {
                routePolyline.remove();
            }
        }
        //display route
        protected void showRoute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                DirectionRoute parser = new DirectionRoute();

                //parse json route results to feed the object
                parser.parseRoutes(jsonObject);

                distanceToDestination = parser.getDuration();
                String distanceBetween = parser.getDistance();
                final com.google.android.gms.maps.model.PolylineOptions routeLineOptions = parser.getPath();
                // ARGB color with alpha 0x60, about 38% opacity black, so the map stays visible
                // under the line.
                routeLineOptions.color(0x60000000);

                statusView.setVisibility(View.VISIBLE);

                statusView.setText(distanceBetween+", "+distanceToDestination+" aprox a destino");

                if (routePolyline != null) { // a download that finished earlier drew its own line
                    routePolyline.remove();
                }
                routePolyline = map.addPolyline(routeLineOptions);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /*
     * Prepare the location request, check the location settings and permissions,
     * then request location updates
     * */
    private void startLocationUpdates() {
        Log.e("getPeriodicFusedLocatio", "SUCCES in proceso");
        // High accuracy with a 5000 ms interval and a 1000 ms fastest interval.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(updateIntervalMs);
        mLocationRequest.setFastestInterval(updateIntervalMs / 5);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        com.google.android.gms.location.LocationSettingsRequest.Builder builder = new com.google.android.gms.location.LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        final LocationRequest rLocationRequest = mLocationRequest;
        final Activity activity = this;

        // The settings check is asynchronous; updates are requested only from the SUCCESS branch
        // of its callback.
        com.google.android.gms.location.LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build())
                .setResultCallback(new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.LocationSettingsResult>() {
            @Override
            public void onResult(com.google.android.gms.location.LocationSettingsResult mLocationSettingsResult) {
                com.google.android.gms.common.api.Status status = mLocationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case com.google.android.gms.location.LocationSettingsStatusCodes.SUCCESS:
                        Log.e("getPeriodicFusedLocatio", "SUCCES");

                        // Updates are requested only when fine or coarse permission is held;
                        // otherwise the method asks for both and ends without requesting updates.
                        if (android.support.v4.app.ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                android.support.v4.app.ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // Check Permissions Now
                            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                // Display UI and wait for user interaction
                                Snackbar.make(getWindow().getDecorView().getRootView(), "Mobility requiere permisos para acceder a tu ubicación.\nPor favor habilitalos en la configuración de tu dispositivo.", Snackbar.LENGTH_LONG).setAction("Configuración", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent appSettingsIntent = new Intent();
                                        appSettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                        appSettingsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        activity.startActivity(appSettingsIntent);
                                    }
                                }).show();
                                // The permission request is made right after the Snackbar, so the
                                // system prompt and the settings link appear together.
                                android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
                            } else {
                                // Not asked for permission yet
                                android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
                            }
                        } else {
                            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, rLocationRequest, AsiRoute.this);
                        }
                        break;
                    case com.google.android.gms.location.LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // ask the user to resolve the location settings
                            status.startResolutionForResult(AsiRoute.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                            Log.e("getPeriodicFusedLocatio", "Error in RESOLUTION_REQUIRED");
                        }
                        break;
                    case com.google.android.gms.location.LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings can't be fixed from here, so warn the user and restart the activity
                        new AlertDialog.Builder(AsiRoute.this)
                                .setTitle("¡UPS!")
                                .setMessage("Parece que hay un problema con los requerimientos para utilizar esta aplicacion." +
                                        "Por favor revisa tu dispositivo o tus ajustes antes de continuar.")
                                .setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Restarts this activity with the same route extra and
                                        // finishes the current instance.
                                        Intent intent = new Intent(AsiRoute.this, AsiRoute.class);
                                        intent.putExtra("ruta", route);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                        Log.e("getPeriodicFusedLocatio", "Error=SETTINGS_CHANGE_UNAVAILABLE");
                        break;
                }
            }
        });

    }


    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }

    /**
     * Compares each new fix with bestLocation once a previous fix exists, and redraws the route
     * from a better fix while the route is active. Before a start point is chosen, each fix shows
     * a loading spinner and, when nothing has been visited and places and markers are loaded, fits
     * the camera and opens the start dialog. The last block resumes a saved route on the first fix
     * after onResume found a saved place.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.e("metodo","**** cambio de posicion*****");

        // Skipped on the very first fix, so bestLocation is first set only by a later call.
        if(currentLocation!=null) {
            if (locationChecker.isBetterLocation(location, bestLocation)) {
                bestLocation = location;
                //redraw the route from the better location
                if(routeActive) {
                    currentLocation = location;
                    drawRouteToNext();
                }
                Log.e(logTag, "onLocationChanged: posting new better location");
            }
        }

        lastLatLng = new LatLng(location.getLatitude(),location.getLongitude());
        currentLocation = location; //update location

        // The start branch needs visitedIds to be null, and showStartOptions creates that list, so
        // the start dialog opens at most once per activity instance.
        if(!locationReady) {//not ready
            if(progressDialog !=null && progressDialog.isShowing()){
                progressDialog.dismiss();
                Log.e("dismiss in","locationchanged 1b");
            }

            progressDialog = null;
            if (getParent() != null) {
                progressDialog = new ProgressDialog(getParent());
            } else {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Loading...");

            if(!isFinishing()){
                progressDialog.show();
                Log.e("show in","locationchanged 1");
            }

            //start choice
            if(visitedCsv.trim().length() < 1
               && visitedIds == null
               && map!=null
               && markers!=null
               && places!=null
               && markers.size()>0
               && places.size()>0)
            {
                map.moveCamera(boundsCameraUpdate);
                showStartOptions(location);
            }



        }
        // pendingRestore and routeActive come from onResume when a saved place exists; the empty
        // CSV and null list mean nothing has been restored in this instance yet, and
        // drawRouteToNext then restores and clears pendingRestore.
        if(pendingRestore && routeActive  //restore from persistent
            && visitedCsv.trim().length() < 1
            && visitedIds == null
            && map!=null
            && markers!=null
            && places!=null
            && markers.size()>0
            && places.size()>0){
            drawRouteToNext();
        }
        Log.e("INI location",visitedCsv+" "+visitedIds+" "+map+" "+markers+" "+places);
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        map = googleMap;
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Check Permissions Now
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Display UI and wait for user interaction
                Snackbar.make(getWindow().getDecorView().getRootView(), "Mobility requiere permisos para acceder a tu ubicación.\nPor favor habilitalos en la configuración de tu dispositivo.", Snackbar.LENGTH_LONG).setAction("Configuración", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent appSettingsIntent = new Intent();
                        appSettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        appSettingsIntent.setData(Uri.parse("package:" + getPackageName()));
                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(appSettingsIntent);
                    }
                }).show();
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
            } else {

                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
            }
        } else {
            map.setMyLocationEnabled(true);
        }

        //set the camera to the default area
        LatLng canact = new LatLng(17.059138, -96.726743);
        // Zoom level 8 shows a regional view around the fixed default point until the bounds
        // update is applied.
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(canact, 8));


        //set listener to show a dialog for the selected place
        map.setOnMarkerClickListener(new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
                  @Override
                  public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                      //the marker tag holds the place id
                      int lugarId = (int)marker.getTag();

                      //obtain
                      if (realm != null) {
                          if (realm.isClosed() || realm.isEmpty()) {
                              realm = null;
                              io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                              realm = io.realm.Realm.getDefaultInstance();
                              realm.setAutoRefresh(true);
                          }
                          //else leave current instance
                      } else {
                          io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                          realm = io.realm.Realm.getDefaultInstance();
                          realm.setAutoRefresh(true);
                      }
                      Lugar place =
                              realm.where(Lugar.class).equalTo("id", lugarId).findFirst();
                      Log.e(logTag, "lugar " + place.toString());

                      // Fields are copied into an unmanaged Lugar so the Details button can put it
                      // in the intent after the Realm is closed at the end of this method.
                      final Lugar lugar = new Lugar();
                      lugar.setId(place.getId());
                      lugar.setTitle(place.getTitle());
                      lugar.setDescripcion(place.getDescripcion());
                      lugar.setImage(place.getImage());
                      lugar.setHorario(place.getHorario());
                      lugar.setDireccion(place.getDireccion());
                      lugar.setCategoria(place.getCategoria());
                      lugar.setSitioWeb(place.getSitioWeb());
                      lugar.setCorreo(place.getCorreo());
                      lugar.setTelefono(place.getTelefono());
                      lugar.setIdRuta(place.getIdRuta());
                      lugar.setOrden(place.getOrden());

                      //build new dialog
                      if(placeView!=null){
                          placeView = null;
                      }
                      // A new view is inflated on every click so each dialog gets its own view.
                      placeView = inflater.inflate(R.layout.ventana_lugar, null);
                      titleView = (TextView) placeView.findViewById(R.id.vLugarTitulo);
                      descriptionView = (TextView) placeView.findViewById(R.id.vLugarDeescripcion);
                      addressView = (TextView) placeView.findViewById(R.id.vLugarDireccion);
                      scheduleView = (TextView) placeView.findViewById(R.id.vLugarHorario);
                      imageView = (ImageView) placeView.findViewById(R.id.vLugarImagen);

                      titleView.setText(place.getTitle());
                      descriptionView.setText(place.getDescripcionCorta());
                      addressView.setText(place.getDireccion());
                      scheduleView.setText(place.getHorario());
                      Picasso.with(AsiRoute.this).load(getString(R.string.imagenesLugaresURL) + place.getImage()).into(imageView);

                      //new alert dialog
                      if(placeDialog!=null){
                          if(placeDialog.isShowing()){
                              placeDialog.dismiss();
                          }
                          placeDialog=null;
                      }
                      AlertDialog.Builder builder = new AlertDialog.Builder(AsiRoute.this)
                              .setPositiveButton("Detalles", new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                      Intent explicitIntent = new Intent(AsiRoute.this, DetallesLugar.class);
                                      explicitIntent.putExtra("lugar", lugar);
                                      startActivity(explicitIntent);
                                  }
                              })
                              .setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                      dialog.dismiss();
                                  }
                              });
                      // A view that already has a parent can't be set as dialog content, so the
                      // else branch inflates a fresh view and fills it again.
                      if(placeView.getParent()==null){
                          placeDialog = builder.create();
                          placeDialog.setView(placeView);
                          placeDialog.show();
                      }else{
                          placeView = null;
                          placeView = inflater.inflate(R.layout.ventana_lugar, null);
                          titleView = (TextView) placeView.findViewById(R.id.vLugarTitulo);
                          descriptionView = (TextView) placeView.findViewById(R.id.vLugarDeescripcion);
                          addressView = (TextView) placeView.findViewById(R.id.vLugarDireccion);
                          scheduleView = (TextView) placeView.findViewById(R.id.vLugarHorario);
                          imageView = (ImageView) placeView.findViewById(R.id.vLugarImagen);

                          titleView.setText(place.getTitle());
                          descriptionView.setText(place.getDescripcion());
                          addressView.setText(place.getDireccion());
                          scheduleView.setText(place.getHorario());
                          Picasso .with(AsiRoute.this)
                                  .load(place.getImage())
                                  .into(imageView);



                          placeDialog = builder.create();
                          placeDialog.setView(placeView);
                          placeDialog.show();
                      }

                      realm.close();
                      // Returning true consumes the click, so the map skips its default marker
                      // behavior and only the custom dialog appears.
                      return true;
                  }//onMarkerClick
              }//OnMarkerClicListener
        );
    }


    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_asi_route);

        //get map fragment
        ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapaAsi))
                .getMapAsync(this);

        android.support.v7.app.ActionBar myActionBar = getSupportActionBar();
        if (myActionBar != null) {
            myActionBar.setDisplayHomeAsUpEnabled(true);
            myActionBar.setHomeButtonEnabled(true);
            myActionBar.setHomeAsUpIndicator(R.drawable.iconbar);
        }

        // The route arrives as a Serializable extra under "ruta", the same key used when
        // restarting the activity.
        route = (Ruta)getIntent().getSerializableExtra("ruta");

        statusView = (TextView)findViewById(R.id.estadoMapaAsi);
        statusView.setVisibility(View.GONE);//hide

        finishButton = (Button)findViewById(R.id.terminarMapaAsi);
        nextButton = (Button)findViewById(R.id.siguienteMapaAsi);
        finishButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);

        places = new ArrayList<Lugar>();
        markers = new ArrayList<com.google.android.gms.maps.model.Marker>();

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Cargando...");

        //restore progress if any
        prefs = getApplicationContext().getSharedPreferences(
                getString(R.string.preferences), MODE_PRIVATE);

        if (route != null) {

            if (myActionBar != null) {
                myActionBar.setTitle(route.getTitle());
            }

            //REALM
            io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
            realm = io.realm.Realm.getDefaultInstance();
            realm.setAutoRefresh(true);

            //Google api client builder
            if (apiClient == null) {
                apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(com.google.android.gms.location.LocationServices.API)
                        .build();
            }
            inflater = getLayoutInflater();

            //store current route
            SharedPreferences.Editor editor = prefs.edit();
            // The default is the current route id, so with no saved route nothing is removed; a
            // saved id of 4 while opening route 7 drops the saved progress.
            if (prefs.getInt(getString(R.string.p_current_ruta) + "s", route.getId()) != route.getId()) {
                // Progress kept for another route doesn't belong to this one.
                editor.remove(getString(R.string.p_current_visitados) + "s");
                editor.remove(getString(R.string.p_current_lugar) + "s");
            }
            editor.putInt(getString(R.string.p_current_ruta) + "s", route.getId());
            editor.commit(); //current route persisted

            //route finish
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(AsiRoute.this)
                            .setMessage("¿Desea finalizar el recorrido de esta ruta?")
                            .setCancelable(true)
                            .setNegativeButton("Cancelar",new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("Finalizar",new DialogInterface.OnClickListener(){
                                // Removing all three keys means the next onResume finds no saved
                                // place and the route starts over with the start dialog.
                                public void onClick(DialogInterface dialog, int id) {
                                    //clear the persisted route progress
                                    prefs = getApplicationContext().getSharedPreferences(getString(R.string.preferences), MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();

                                    editor.remove(getString(R.string.p_current_visitados)+"s");
                                    editor.remove(getString(R.string.p_current_lugar)+"s");
                                    editor.remove(getString(R.string.p_current_ruta)+"s");

                                    editor.commit();
                                    dialog.dismiss();
                                    finish();

                                }
                            }).show();
                }
            });

            //route next, confirm the current place as visited
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new android.app.AlertDialog.Builder(AsiRoute.this)
                            .setMessage("¿Confirmar visita terminada del sitio actual?")
                            .setCancelable(true)
                            .setNegativeButton("Cancelar",new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("Confirmar",new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id) {
                                    // Records the next unvisited place by order, persists it and
                                    // redraws the route to it.
                                    advanceToNextPlace();
                                    dialog.dismiss();

                                }
                            }).show();
                }
            });

        }//if route != null

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button closes the activity without clearing saved progress, so the route can be
        // resumed later.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        //disconnect reference to Google api
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }
            if (apiClient.e()) {
                apiClient.disconnect();
            }
        }
        //disconnect reference to database
        if (realm != null) {
            realm.close();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        //connect reference to Google api
        if (apiClient != null) {
            if (!apiClient.isConnected() || !apiClient.e()) {
                apiClient.connect();
                Log.e(logTag, "onResume connecting");
            }
        }

        //load the route's places
        loadPlaces();

        //check persistent for unfinished route
        prefs = getApplicationContext().getSharedPreferences(getString(R.string.preferences), MODE_PRIVATE);
        // This check runs before the places response arrives, since loadPlaces only starts the
        // request.
        if(prefs.contains(getString(R.string.p_current_lugar)+"s")){
            locationReady = true;
            pendingRestore = true;
            lastPlaceId = prefs.getInt(getString(R.string.p_current_lugar)+"s", 0);
            routeActive = true;
        }

    }



}
