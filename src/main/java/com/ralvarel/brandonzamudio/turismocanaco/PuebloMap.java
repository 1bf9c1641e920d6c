/*
 * Shows a map with a marker for the town passed in the launching intent, follows the device
 * position through the fused location provider, and draws a route from that position to the town.
 * onCreate reads the town, starts the asynchronous map load and builds the API client; onResume
 * connects it, and onConnected checks location settings and permissions before asking for updates;
 * onPause removes updates and disconnects. The first location fix, and later fixes that the helper
 * rates better, start a RouteTask that downloads route JSON off the main thread and then draws the
 * line and a summary text. The map and the first fix can arrive in either order, so both paths fit
 * the camera to town and device.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONObject;

public class PuebloMap extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {

    /**
     * Shared by every RouteTask: each new task dismisses the previous dialog before creating its
     * own, so only the latest one stays on screen.
     */
    ProgressDialog progressDialog;
    /**
     * The route currently drawn, or null before the first route; it is removed before each new
     * task starts and again before a new line is added.
     */
    Polyline routePolyline;

    GoogleApiClient apiClient;
    private GoogleMap map;
    TextView estadoView;

    /**
     * Last location that triggered a route refresh in the "better location" branch of
     * onLocationChanged; it stays null until that branch first runs.
     */
    Location bestLocation;
    /**
     * Last location received; null until the first fix, which is how onLocationChanged tells the
     * first fix from later ones.
     */
    Location currentLocation;

    //current and destination coordinates
    LatLng originPosition;
    LatLng destinationPosition;
    LatLng currentLatLng;
    LatLng puebloPosition;

    /**
     * Copied from the Pueblo in onCreate; they stay 0.0 if the intent carries no Pueblo.
     */
    double puebloLat, puebloLng;

    /**
     * Preferred update interval in milliseconds for the location request; the fastest interval is
     * set separately to 1000 ms.
     */
    long updateInterval = 5000;

    String routeDistance;

    /**
     * Request code passed to every requestPermissions call in this activity.
     */
    int permissionRequestCode = 1;
    CameraUpdate cameraUpdate;

    BetterLocationChecker locationHelper = new BetterLocationChecker();
    /**
     * Final and reused, so every include() widens the same bounds; including the same two points
     * again from both onMapReady and onLocationChanged leaves the bounds unchanged.
     */
    final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

    Pueblo pueblo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pueblo_map);

        // The map arrives later in onMapReady; until then map is null, which onLocationChanged
        // checks before moving the camera.
        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFrag.getMapAsync(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.iconbar);
        }

        // Always null at this point in a fresh instance; the client is only built here, and
        // connecting is left to onResume.
        if (apiClient == null){
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        estadoView = (TextView)findViewById(R.id.estadoMapaPueblo);

        Intent i = getIntent();
        pueblo = (Pueblo) i.getSerializableExtra("pueblo");
        // finish() does not end this method, so puebloPosition is still built below, from the 0.0
        // defaults when no Pueblo was passed.
        if (pueblo != null){
            if (actionBar != null){
                actionBar.setTitle(pueblo.getTitle());
            }
            puebloLat = pueblo.getLatitude();
            puebloLng = pueblo.getLongitude();

        }else{
            Log.e("PuebloMap", "null pueblo, will finish");
            finish();
        }

        puebloPosition = new LatLng(puebloLat, puebloLng);

    }

    @Override
    public void onConnected(Bundle bundle) {

        // High accuracy, 5000 ms preferred and 1000 ms fastest interval; the same request is used
        // for the settings check and for the updates themselves.
        final LocationRequest request = new LocationRequest();
        request.setInterval(updateInterval);
        request.setFastestInterval(1000L);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request);
        // The settings check is asynchronous; updates are only requested from inside its callback,
        // once the settings are confirmed adequate.
        final PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());

        final Context activity = this;

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                switch (status.getStatusCode()){
                    case LocationSettingsStatusCodes.SUCCESS://CheckPermission
                        Log.e("getPeriodicFusedLocatio", "SUCCES");

                        // Updates are requested only if at least one of fine or coarse permission
                        // is held; otherwise permission is asked for and this callback ends
                        // without requesting updates.
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                // When a rationale is due, a snackbar whose action opens this
                                // app's system settings page is shown, and the permission request
                                // below is still made.
                                final Snackbar permissionSnack = Snackbar.make(getWindow().getDecorView().getRootView(), "Mobility requiere permisos para acceder a tu ubicación.\nPor favor habilitalos en la configuración de tu dispositivo.", Snackbar.LENGTH_LONG);
                                permissionSnack.setAction("Configuración", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent();
                                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        i.addCategory(Intent.CATEGORY_DEFAULT);
                                        i.setData(Uri.parse("package:" + activity.getPackageName()));
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        activity.startActivity(i);
                                    }
                                }).show();

                                ActivityCompat.requestPermissions((Activity) activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
                            } else {
                                ActivityCompat.requestPermissions((Activity) activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
                            }
                            break;
                        }
                        // Registers this activity as the listener, so fixes arrive in
                        // onLocationChanged until onPause removes it.
                        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, PuebloMap.this);
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try{
                            // Shows the system dialog that lets the user change location settings;
                            // 1000 is the request code that result comes back with.
                            status.startResolutionForResult(PuebloMap.this, 1000);
                        }catch (IntentSender.SendIntentException e){
                            Log.e("getPeriodicFusedLocatio", "Error in RESOLUTION_REQUIRED");
                        }
                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:{
                        // The settings cannot be changed from here, so the dialog's only button
                        // returns to MainActivity and closes this screen.
                        new AlertDialog.Builder(PuebloMap.this)
                                .setTitle("¡UPS!")
                                .setMessage("Parece que hay un problema con los requerimientos para utilizar esta aplicacion." +
                                        "Por favor revisa tu dispositivo o tus ajustes antes de continuar.")
                                .setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent mainIntent = new Intent(PuebloMap.this, MainActivity.class);
                                        startActivity(mainIntent);
                                        PuebloMap.this.finish();
                                    }
                                })
                                .show();

                        Log.e("getPeriodicFusedLocatio", "Error=SETTINGS_CHANGE_UNAVAILABLE");
                    }
                    break;
                }
            }
        });


    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (apiClient != null ){
            // Connects only when one of the two listed checks on the client fails, so a client
            // that passes both is not connected again.
            if(!apiClient.isConnected()|| !apiClient.e()){
                apiClient.connect();
                Log.e("PM","onResume connecting");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (apiClient != null){
            // removeLocationUpdates needs a connected client, hence the isConnected guard.
            if (apiClient.isConnected()){
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }
            if (apiClient.e()){
                apiClient.disconnect();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        // Only for fixes after the first: the new fix is compared with bestLocation, and when the
        // helper rates it better it replaces bestLocation and a new route is fetched.
        if (currentLocation != null && locationHelper.isBetterLocation(location, bestLocation)){
            Log.e("...", "currentLocation not null, better");
            bestLocation = location;
            // Origin and destination are rebuilt from this fix and the town on each refresh, so
            // the route always starts at the newest accepted position.
            destinationPosition = new LatLng(puebloLat, puebloLng);
            originPosition = new LatLng(location.getLatitude(), location.getLongitude());

            if (originPosition != null && destinationPosition != null) {
                if (routePolyline != null) {
                    routePolyline.remove();
                }

                Log.e("...", "<> in, orig dest not null");
                RouteTask task = new RouteTask();
                task.execute(new DirectionsUrlBuilder().buildUrl(originPosition, destinationPosition));
            }
            Log.e("PuebloMap","onLocationChanged: posting new better location");
        }

        // Updated on every fix, so onMapReady can fit the camera if the map arrives after the
        // first fix.
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

        // First fix only: fetches the first route and fits the camera. Example: fixes A then B
        // give a route from A at A, then a second route from B only if B beats bestLocation.
        if (currentLocation == null){
            Log.e("...", "currentLocation null");

            destinationPosition = new LatLng(puebloLat, puebloLng);
            originPosition = new LatLng(location.getLatitude(), location.getLongitude());

            if (originPosition != null && destinationPosition != null) {
                if (routePolyline != null) {
                    routePolyline.remove();
                }
                Log.e("...", "orig dest not null");
                RouteTask task = new RouteTask();
                task.execute(new DirectionsUrlBuilder().buildUrl(originPosition, destinationPosition));
            }

            boundsBuilder.include(puebloPosition);
            boundsBuilder.include(currentLatLng);
            // Padding of 50 pixels keeps the marker and the device position off the map edges.
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),50);

            // If the map is not ready yet, onMapReady performs the same camera fit once it
            // arrives.
            if (map != null ){
                Log.e("...", "currentLocation null");
                map.moveCamera(cameraUpdate);
            }
        }
        // Set last, so both branches above see the previous fix rather than this one.
        currentLocation = location;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow closes this screen and returns to whatever activity is beneath it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs a download of the route JSON in the background and draws the result on the main thread;
     * each location refresh starts a new instance.
     */
    private class RouteTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
                Log.e("dismiss in","getlugares b");
            }
            progressDialog = null;
            // If this activity is embedded in a parent activity, the dialog is attached to the
            // parent.
            if(getParent()!=null){
                progressDialog = new ProgressDialog(getParent());
            }else{
                progressDialog = new ProgressDialog(PuebloMap.this);

            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Cargando...");
            // Not cancelable, so the spinner blocks the screen until showRoute dismisses it.
            progressDialog.setCancelable(false);
            // Showing a dialog while the activity is finishing can fail, so it is only shown while
            // the activity is still alive.
            if(!isFinishing()){
                progressDialog.show();
                Log.e("show in","getlugares");
            }
            if (routePolyline != null){
                routePolyline.remove();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String json = "";
            try{
                // On any download error the empty string is returned; showRoute then fails to
                // parse it, the exception is caught, and no line is drawn.
                json = HttpDownloader.download(params[0]);
            }catch (Exception e){
               Log.e("Polylilinea sugerida", e.toString());
            }

            return json;
        }

        @Override
        protected void onPostExecute(String s) {
           showRoute(s);
        }

        /**
         * Dismisses the spinner first, so it goes away even when parsing fails.
         */
        protected void showRoute(String jsonRoute){
            super.onPostExecute(jsonRoute);
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
                Log.e("dismiss in","downloadtask post");
            }
            try{
                // Any parse or drawing failure jumps to the catch, leaving the text view and the
                // current line as they were.
                JSONObject jObject = new JSONObject(jsonRoute);
                DirectionRoute directionRoute = new DirectionRoute();
                directionRoute.parseRoutes(jObject);

                routeDistance = directionRoute.getDistance();
                String routeDuration = directionRoute.getDuration();

                String puebloName = pueblo.getTitle();

                PolylineOptions options = directionRoute.getPath();

                // ARGB colour: alpha 0x60 over black gives a translucent dark line.
                options.color(0x60000000);

                estadoView.setVisibility(View.VISIBLE);
                // Shows "duration, distance aprox a town", for example "15 min, 12 km aprox a
                // <town title>".
                estadoView.setText(routeDuration + ", " + routeDistance + " aprox a " + puebloName);

                if (routePolyline != null) { // a task that finished earlier drew its own line
                    routePolyline.remove();
                }
                routePolyline = map.addPolyline(options);


            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Without either location permission the blue my-location layer stays off and permission
        // is asked for; the marker and camera steps below still run.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                final Snackbar permissionSnack = Snackbar.make(getWindow().getDecorView().getRootView(), "Mobility requiere permisos para acceder a tu ubicación.\nPor favor habilitalos en la configuración de tu dispositivo.", Snackbar.LENGTH_LONG);
                permissionSnack.setAction("Configuración", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.setData(Uri.parse("package:" + getPackageName()));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(i);
                    }
                }).show();

                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
            }
        }else{
            map.setMyLocationEnabled(true);
        }

        // The town marker is always added, whatever the permission outcome.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.markarbol);

        map.addMarker(new MarkerOptions()
                .icon(markerIcon)
                .position(puebloPosition)
                .title(pueblo.getTitle()));

        // Covers a first fix that arrived before the map; otherwise the first fix in
        // onLocationChanged moves the camera.
        if (currentLatLng != null){
            Log.e("...", "Maready currentLat not null");
            boundsBuilder.include(puebloPosition);
            boundsBuilder.include(currentLatLng);
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50);
            map.moveCamera(cameraUpdate);
        }

    }
}
