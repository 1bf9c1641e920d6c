/*
 * Shows a tour route's places as map markers and guides the user from their live position to one
 * place at a time, drawing a road route to the current destination. onResume loads the places from
 * the server into a list, tagged markers and Realm, and restores any trip saved in
 * SharedPreferences. Meanwhile the location client connects, onConnected starts fused updates, and
 * each fix reaches onLocationChanged. The first fix that finds places loaded offers a starting
 * point, and every chosen destination goes through drawRouteToCurrent, which downloads directions
 * in RouteDownloadTask and draws the polyline. Trip state lives both in fields (visitedCsv,
 * visitedIds, currentPlaceId, started, inRoute, pendingRestore) and in preferences keyed by route,
 * current place and visited list, and the Realm handle is reopened on demand before lookups and
 * closed after most of them.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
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
import com.google.android.gms.location.LocationSettingsStatusCodes;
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
 * Acts as its own callback for the location client's connection events, for fused location updates
 * and for map readiness, so all of them run on this one activity and share its fields.
 */
public class RutasMap extends android.support.v7.app.AppCompatActivity
    implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
    com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
    com.google.android.gms.location.LocationListener,
    com.google.android.gms.maps.OnMapReadyCallback {

  /**
   * Views of the place pop-up, rebuilt on every marker tap; placeDialog is dismissed before a new
   * one is built, so only one pop-up shows at a time.
   */
  AlertDialog placeDialog;
  LayoutInflater inflater;
  View placeView;
  TextView titleView;
  TextView descriptionView;
  TextView scheduleView;
  TextView addressView;
  ImageView imageView;

  String logTag = "MAPA RUTAS";
  /**
   * Requested gap between fused location updates, 5000 ms; the fastest allowed gap is set
   * separately to 1000 ms in startLocationUpdates.
   */
  long locationIntervalMs = 5000l;
  /**
   * Request code passed with every location permission request in this class.
   */
  int permissionRequestCode = 1;

  @Override public void onConnectionSuspended(int i) {

  }

  /**
   * Ids of the places already chosen as destinations in this trip, held as strings.
   * drawRouteToCurrent rebuilds the list from the saved CSV. It stays null until a trip starts or
   * is restored, and onLocationChanged uses that null as a guard.
   */
  List<String> visitedIds;
  /**
   * The same ids as a comma-terminated list such as "12,7,", the form stored in SharedPreferences
   * under p_current_visitados; empty means no trip has been drawn in this instance.
   */
  String visitedCsv = "";

  /**
   * Runs for every fused location fix. The first fix only records the position. Later fixes pass
   * through betterLocationFilter and, while a trip is in progress, redraw the route from the new
   * position. Until the trip is started, each fix also shows a non-cancelable spinner and, once
   * places and markers are loaded, offers the starting-point choice.
   */
  @Override public void onLocationChanged(Location location) {
    // Null only before the first fix, so the first fix skips the filter and the comparison against
    // previousLocation begins with the second fix.
    if (currentLocation != null) {
      if (betterLocationFilter.isBetterLocation(location, previousLocation)) {
        previousLocation = location;
        if (inRoute) {
          // Set before drawRouteToCurrent, which builds the route's origin from currentLocation.
          currentLocation = location;
          drawRouteToCurrent();
        }
        Log.e(logTag, "onLocationChanged: posting new better location");
      }
    }

    // Every fix, accepted by the filter or not, becomes currentLocation, so the next route
    // download starts from the newest position.
    lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    currentLocation = location;
    // Dismissing and rebuilding the spinner on each fix keeps only one on screen. It stays up
    // until the start dialog, the route download or loadPlaces dismisses it.
    if (!started) {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
        Log.e("dismiss in", "locationchanged 1b");
      }
      progressDialog = null;
      // Uses the parent activity as the dialog context when this activity is embedded in one.
      if (getParent() != null) {
        progressDialog = new ProgressDialog(getParent());
      } else {
        progressDialog = new ProgressDialog(this);
      }
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setCancelable(false);
      progressDialog.setTitle("Loading...");
      // Not shown while the activity is finishing.
      if (!isFinishing()) {
        progressDialog.show();
        Log.e("show in", "locationchanged 1");
      }
      // Offers the start choice only when no trip exists in memory and the map, markers and places
      // are all ready; otherwise a later fix tries again. showStartOptions sets started and
      // nothing here resets it, so this runs at most once per instance.
      if (visitedCsv.trim().length() < 1 && visitedIds == null && googleMap != null && markers != null && places != null && markers.size() > 0 && places.size() > 0) {
        // Frames every loaded place, using the bounds that loadPlaces builds.
        googleMap.moveCamera(boundsUpdate);
        showStartOptions(location);
      }
    }
    // A trip restored by onResume is redrawn on the first fix that finds places loaded.
    // drawRouteToCurrent clears pendingRestore, so this happens once per restore.
    if (pendingRestore && inRoute) {
      if (visitedCsv.trim().length() < 1 && visitedIds == null && googleMap != null && markers != null && places != null && markers.size() > 0 && places.size() > 0) {
        drawRouteToCurrent();
      }
    }

    Log.e("INI location", visitedCsv + " " + visitedIds + " " + googleMap + " " + markers + " " + places);
  }

  /**
   * Location updates can only be requested once the client is connected, so this is where they
   * start.
   */
  @Override public void onConnected(Bundle bundle) {
    startLocationUpdates();
  }

  @Override public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {

  }

  /**
   * Stores the map and enables the my-location layer when permission is already granted, asking
   * for it otherwise. It then centres the view on a fixed default point and installs the marker
   * tap handler.
   */
  @Override public void onMapReady(final com.google.android.gms.maps.GoogleMap map) {

    googleMap = map;
    if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      // When the user has denied the permission before, a snackbar with a shortcut to the app's
      // system settings page is shown as well as the permission request.
      if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
        Snackbar.make(getWindow().getDecorView().getRootView(),
            "Mobility requiere permisos para acceder a tu ubicación.\nPor favor habilitalos en la configuración de tu dispositivo.",
            Snackbar.LENGTH_LONG).setAction("Configuración", new View.OnClickListener() {
          @Override public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
          }
        }).show();
        android.support.v4.app.ActivityCompat.requestPermissions(this,
            new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, permissionRequestCode);
      } else {
        android.support.v4.app.ActivityCompat.requestPermissions(this,
            new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, permissionRequestCode);
      }
    } else {
      googleMap.setMyLocationEnabled(true);
    }

    // Fixed starting view, used until the start choice moves the camera to frame the route's
    // markers.
    LatLng defaultArea = new LatLng(19.7001324, -101.1977152);

    googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(defaultArea, 12f));

    googleMap.setOnMarkerClickListener(new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
      @Override public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        // loadPlaces tags every marker with its place id, so the tag identifies the Lugar row to
        // show.
        int tappedId = (Integer) marker.getTag();

        // Reopens the default Realm when the field is null, closed or holds no objects. The
        // configuration deletes the database instead of migrating when the schema changed. The
        // same block precedes the Realm queries in this class because other paths close the
        // instance after use.
        if (realm != null) {
          if (realm.isClosed() || realm.isEmpty()) {
            realm = null;
            io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
            realm = io.realm.Realm.getDefaultInstance();
            realm.setAutoRefresh(true);
          }
        } else {
          io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
          realm = io.realm.Realm.getDefaultInstance();
          realm.setAutoRefresh(true);
        }

        // loadPlaces copies each place into Realm in the same pass that adds its marker, so a
        // tapped marker has a matching row.
        final Lugar lugar = realm.where(Lugar.class).equalTo("id", tappedId).findFirst();
        Log.e(logTag, "lugar " + lugar.toString());

        // Plain copy of the row's fields, so the Detalles button can still pass the place after
        // realm.close() at the end of this handler. Latitude, longitude and the short description
        // are not copied.
        final Lugar detachedLugar = new Lugar();
        detachedLugar.setId(lugar.getId());
        detachedLugar.setTitle(lugar.getTitle());
        detachedLugar.setDescripcion(lugar.getDescripcion());
        detachedLugar.setImage(lugar.getImage());
        detachedLugar.setHorario(lugar.getHorario());
        detachedLugar.setDireccion(lugar.getDireccion());
        detachedLugar.setCategoria(lugar.getCategoria());
        detachedLugar.setSitioWeb(lugar.getSitioWeb());
        detachedLugar.setCorreo(lugar.getCorreo());
        detachedLugar.setTelefono(lugar.getTelefono());
        detachedLugar.setIdRuta(lugar.getIdRuta());
        detachedLugar.setOrden(lugar.getOrden());

        if (placeView != null) {
          placeView = null;
        }

        // A fresh view is made for each tap, because a view can belong to only one dialog window
        // at a time.
        placeView = inflater.inflate(R.layout.ventana_lugar, null);
        titleView = (TextView) placeView.findViewById(R.id.vLugarTitulo);
        descriptionView = (TextView) placeView.findViewById(R.id.vLugarDeescripcion);
        addressView = (TextView) placeView.findViewById(R.id.vLugarDireccion);
        scheduleView = (TextView) placeView.findViewById(R.id.vLugarHorario);
        imageView = (ImageView) placeView.findViewById(R.id.vLugarImagen);

        titleView.setText(lugar.getTitle());
        // The pop-up shows the shortened description built in loadPlaces; the details screen
        // receives the full text through detachedLugar.
        descriptionView.setText(lugar.getDescripcionCorta());
        addressView.setText(lugar.getDireccion());
        scheduleView.setText(lugar.getHorario());

        // The stored image name is appended to the base URL kept in string resources.
        Picasso.with(RutasMap.this).load(getString(R.string.imagenesLugaresURL) + lugar.getImage()).into(imageView);
        //AlertDialog which opens the place details activity
        if (placeDialog != null) {
          // Any pop-up left from an earlier tap is closed first.
          if (placeDialog.isShowing()) {
            placeDialog.dismiss();
          }
          placeDialog = null;
        }
        final AlertDialog.Builder mapDialogBuilder = new AlertDialog.Builder(RutasMap.this)
            .setPositiveButton("Detalles", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(RutasMap.this, DetallesLugar.class);
                intent.putExtra("lugar", detachedLugar);
                startActivity(intent);
              }
            })
            .setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });

        if (placeView.getParent() == null) {
          placeDialog = mapDialogBuilder.create();
          placeDialog.setView(placeView);
          placeDialog.show();
        } else {
          placeView = null;
          placeView = inflater.inflate(R.layout.ventana_lugar, null);
          titleView = (TextView) placeView.findViewById(R.id.vLugarTitulo);
          descriptionView = (TextView) placeView.findViewById(R.id.vLugarDeescripcion);
          addressView = (TextView) placeView.findViewById(R.id.vLugarDireccion);
          scheduleView = (TextView) placeView.findViewById(R.id.vLugarHorario);
          imageView = (ImageView) placeView.findViewById(R.id.vLugarImagen);

          titleView.setText(lugar.getTitle());
          descriptionView.setText(lugar.getDescripcion());
          addressView.setText(lugar.getDireccion());
          scheduleView.setText(lugar.getHorario());

          Picasso.with(RutasMap.this).load(lugar.getImage()).into(imageView);
          placeDialog = mapDialogBuilder.create();
          placeDialog.setView(placeView);
          placeDialog.show();
        }
        realm.close();
        // Returning true consumes the tap, so the map does not also run its default marker
        // behaviour.
        return true;
      }
    });
  }

  /**
   * Route passed in the launching Intent under "ruta"; its id keys the place request, the Realm
   * queries and the saved trip.
   */
  Ruta route;
  /**
   * Shared Realm handle, reopened on demand before queries and closed after them and in onPause.
   */
  io.realm.Realm realm;
  /**
   * Single spinner shared by the loading, start and route-download steps; each step dismisses it
   * before making or showing another.
   */
  ProgressDialog progressDialog;
  com.google.android.gms.common.api.GoogleApiClient apiClient;
  List<Lugar> places;
  List<com.google.android.gms.maps.model.Marker> markers;
  /**
   * Most recent fix. drawRouteToCurrent needs it to be non-null, because it is the route's origin.
   */
  Location currentLocation;
  /**
   * Last fix accepted by betterLocationFilter, the baseline for the next comparison.
   */
  Location previousLocation;
  LatLng lastLatLng;
  LatLng myLatLng;
  LatLng placeLatLng;
  TextView statusLabel;
  Button finishButton;
  Button nextButton;
  /**
   * Holds the duration text from the last parsed directions response.
   */
  String routeDistance;
  SharedPreferences prefs;
  /**
   * True while a trip saved in preferences still has to be redrawn after onResume;
   * drawRouteToCurrent clears it.
   */
  Boolean pendingRestore = true;
  /**
   * True once a destination is set, so that new accepted fixes redraw the route.
   */
  Boolean inRoute = false;
  /**
   * Camera move that frames every loaded marker with 50 px padding, built at the end of
   * loadPlaces.
   */
  com.google.android.gms.maps.CameraUpdate boundsUpdate;
  com.google.android.gms.maps.GoogleMap googleMap;

  /**
   * Advances the trip: it finds the lowest route order whose place id is not yet in visitedIds and
   * makes it the new destination through markPlace. For example, with orders 1 to 4 mapping to ids
   * 12, 7, 30 and 5 and visitedIds ["12","30"], it picks order 2, id 7, even though 30 was chosen
   * out of order.
   */
  private void markNextPlaceVisited() {
    if (realm != null) {
      if (realm.isClosed() || realm.isEmpty()) {
        realm = null;
        io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        realm = io.realm.Realm.getDefaultInstance();
        realm.setAutoRefresh(true);
      }
    } else {
      io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
      realm = io.realm.Realm.getDefaultInstance();
      realm.setAutoRefresh(true);
    }
    // Local variable with the same name as the field; it stays 0 when every order is already
    // listed, and markPlace then receives 0.
    int lastPlaceId = 0;
    Log.e("Before fisrt for", " listaLugares size " + places.size());
    // first place in route order that has not been visited yet, 0 if none
    for (int orden = 1; orden <= places.size(); orden++) {
      // Requires Realm to hold one place of this route for each order from 1 to places.size();
      // findFirst() returns null for a missing order, so the orders must run without gaps.
      int placeId = realm.where(Lugar.class).equalTo("orden", orden).equalTo("idRuta", route.getId()).findFirst().getId();
      // visitedIds holds strings, so the id is compared as text.
      if (!visitedIds.contains(String.valueOf(placeId))) {
        Log.e("Second for", " listVisitados  not string: " + visitedIds + " , string: " + visitedIds.toString() + " ID lugar segun orden: " + placeId);
        lastPlaceId = placeId;
        break;
      }
    }
    // Closed before markPlace, because drawRouteToCurrent reopens the Realm itself when it finds
    // it closed.
    realm.close();
    markPlace(lastPlaceId);
  }

  /**
   * Appends the id to both trip lists, makes it the destination, saves the CSV and current id with
   * a synchronous commit, then draws the route to it.
   */
  private void markPlace(int placeId) {
    visitedCsv = visitedCsv + placeId + ",";
    String lastPlaceCurrent = String.valueOf(placeId);
    visitedIds.add(lastPlaceCurrent);
    currentPlaceId = placeId;

    // drawRouteToCurrent rebuilds visitedIds from this stored CSV, so the new id must be saved
    // here first.
    prefs = getApplicationContext().getSharedPreferences(getString(R.string.preferences), MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(getString(R.string.p_current_visitados), visitedCsv);
    editor.putInt(getString(R.string.p_current_lugar), placeId);
    editor.commit();

    drawRouteToCurrent();
  }

  /**
   * Id of the place nearest to the first fix, set by showStartOptions for the "closest point"
   * choice.
   */
  int lastPlaceId;
  /**
   * Id of the current destination; 0 means none, and drawRouteToCurrent then draws nothing.
   */
  int currentPlaceId = 0;
  /**
   * Set once the start choice has been offered or a saved trip restored; it stops
   * onLocationChanged from offering the choice again.
   */
  Boolean started = false;

  /**
   * Starts a fresh trip. It finds the marker closest to the given fix, then asks whether to begin
   * at the route's order-1 place or at that closest place. Either button records the chosen id as
   * the first listed place, saves it and calls drawRouteToCurrent. The dialog cannot be cancelled,
   * so one of the two must be picked.
   */
  private void showStartOptions(Location location) {
    started = true;
    visitedIds = new ArrayList<>();
    AlertDialog.Builder startDialog;

    // Called only when markers is non-empty, which onLocationChanged checks before calling.
    lastPlaceId = findClosestMarkerId(location);

    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      Log.e("dismiss in", "initialoption");
    }
    startDialog = new AlertDialog.Builder(RutasMap.this).setTitle("Iniciar la ruta desde...").setCancelable(false).setPositiveButton("Punto recomendado", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        if (realm != null) {
          if (realm.isClosed() || realm.isEmpty()) {
            realm = null;
            io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
            realm = io.realm.Realm.getDefaultInstance();
            realm.setAutoRefresh(true);
          }
        } else {
          io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
          realm = io.realm.Realm.getDefaultInstance();
          realm.setAutoRefresh(true);
        }
        // Order 1 is the route's recommended first stop.
        Lugar startPlace = realm.where(Lugar.class).equalTo("idRuta", route.getId()).equalTo("orden", 1).findFirst();
        Log.e(logTag, "ini lugar " + startPlace.toString());
        double destinationLat = startPlace.getLatitude();
        double destinationLng = startPlace.getLongitude();
        visitedCsv = visitedCsv + startPlace.getId() + ",";
        visitedIds.add(String.valueOf(startPlace.getId()));
        currentPlaceId = startPlace.getId();

        // prefs is always assigned in onCreate, so it is ready when this button is pressed.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getString(R.string.p_current_visitados), visitedCsv);
        editor.putInt(getString(R.string.p_current_lugar), startPlace.getId());
        editor.commit();
        realm.close();
        drawRouteToCurrent();
      }
    }).setNegativeButton("Punto mas cercano", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {

        // Finds the marker by the place id stored as its tag.
        com.google.android.gms.maps.model.Marker closestMarker = null;
        for (int i = 0; i < markers.size(); i++) {
          if ((Integer) markers.get(i).getTag() == lastPlaceId) {
            closestMarker = markers.get(i);
          }
        }

        if (realm != null) {
          if (realm.isClosed() || realm.isEmpty()) {
            realm = null;
            io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
            realm = io.realm.Realm.getDefaultInstance();
            realm.setAutoRefresh(true);
          }
        } else {
          io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
          realm = io.realm.Realm.getDefaultInstance();
          realm.setAutoRefresh(true);
        }

        // When no marker matches, nothing is recorded, and drawRouteToCurrent runs with the
        // existing destination.
        if (closestMarker != null) {
          Lugar startPlace = realm.where(Lugar.class).equalTo("id", (Integer) closestMarker.getTag()).findFirst();
          Log.e(logTag, "ini lugar " + startPlace.toString());

          visitedCsv = visitedCsv + startPlace.getId() + ",";
          visitedIds.add(String.valueOf(startPlace.getId()));
          currentPlaceId = startPlace.getId();

          SharedPreferences.Editor editor = prefs.edit();
          editor.putString(getString(R.string.p_current_visitados), visitedCsv);
          editor.putInt(getString(R.string.p_current_lugar), startPlace.getId());
          editor.commit();
          realm.close();
        }
        drawRouteToCurrent();
      }
    });
    startDialog.show();
    // Both trip buttons appear as soon as the dialog is shown.
    nextButton.setVisibility(View.VISIBLE);
    finishButton.setVisibility(View.VISIBLE);
  }

  /**
   * Scans every marker for the one nearest to the fix, using Location.distanceBetween in metres,
   * and returns its place id from the tag. Index 0 seeds the minimum, and a later marker replaces
   * it only when strictly closer, so ties keep the earlier marker. For example, distances 800, 300
   * and 300 give index 1.
   */
  private int findClosestMarkerId(Location location) {
    int closest = 0;
    float currentDistance = 0;

    for (int i = 0; i < markers.size(); i++) {
      double destinationLat = markers.get(i).getPosition().latitude;
      double destinationLng = markers.get(i).getPosition().longitude;
      float[] results = new float[1];
      Location.distanceBetween(location.getLatitude(), location.getLongitude(), destinationLat, destinationLng, results);
      if (i == 0) {
        currentDistance = results[0];
      } else {
        if (currentDistance > results[0]) {
          currentDistance = results[0];
          closest = i;
        }
      }
    }
    int closestMarkerId = (Integer) markers.get(closest).getTag();
    Log.e(logTag, "closestMsrker id " + closestMarkerId + " distance " + currentDistance);
    return closestMarkerId;
  }

  /**
   * Fetches the route's places from the server and replaces the list and the markers. For each
   * place it builds a Lugar, adds a tagged marker, widens the camera bounds and copies the place
   * into Realm. An empty reply clears the saved trip and closes the screen. Runs from every
   * onResume.
   */
  private void loadPlaces() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      Log.e("dismiss in", "getlugares b");
    }
    progressDialog = null;
    if (getParent() != null) {
      progressDialog = new ProgressDialog(getParent());
    } else {
      progressDialog = new ProgressDialog(this);
    }
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setTitle("Cargando lugares...");
    progressDialog.setCancelable(false);
    if (!isFinishing()) {
      progressDialog.show();
      Log.e("show in", "getlugares");
    }

    com.loopj.android.http.AsyncHttpClient cliente = new com.loopj.android.http.AsyncHttpClient();
    com.loopj.android.http.RequestParams parametros = new com.loopj.android.http.RequestParams();
    // Sent as the POST form field idRuta, which selects the route's places.
    parametros.put("idRuta", route.getId());
    Log.e(logTag, "NearPlaces before:" + parametros.toString());
    cliente.post("http://tourism-api.example/rutas/lugares/", parametros, new com.loopj.android.http.AsyncHttpResponseHandler() {
      // AsyncHttpClient delivers this callback on the calling thread's looper, here the main
      // thread, so the map and views are touched directly.
      @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Old places and markers are dropped first, so repeated onResume calls don't duplicate
        // them. boundsBuilder is not reset, so the bounds keep every point included by earlier
        // loads.
        places.clear();
        for (com.google.android.gms.maps.model.Marker marker : markers) {
          marker.remove();
        }
        markers.clear();
        Log.e(logTag, "NearPlaces response:" + new String(responseBody));
        try {
          JSONArray jsonPlaces = new JSONArray(new String(responseBody));
          if (jsonPlaces.length() != 0) {
            Lugar place = null;
            for (int i = 0; i < jsonPlaces.length(); i++) {
              int idPlace = jsonPlaces.getJSONObject(i).getInt("idLugar");
              int orden = jsonPlaces.getJSONObject(i).getInt("nOrdenRuta");
              int idRoute = jsonPlaces.getJSONObject(i).getInt("idRuta");
              String name = jsonPlaces.getJSONObject(i).getString("aNombreLugar");
              String description = jsonPlaces.getJSONObject(i).getString("aDescripcionLugar");
              String image = jsonPlaces.getJSONObject(i).getString("aImagenLugar");
              // Optional fields default to "No disponible" when they are JSON null. A missing
              // required field throws JSONException, which stops the remaining entries and goes to
              // the catch below.
              String openingTime = "No disponible";
              if (!jsonPlaces.getJSONObject(i).isNull("aHorarioLugar")) {
                openingTime = jsonPlaces.getJSONObject(i).getString("aHorarioLugar");
              } else {
                Log.e(logTag, " NearPlaces horario is null " + name);
              }
              String addressPlace = jsonPlaces.getJSONObject(i).getString("aDireccionLugar");
              String type = jsonPlaces.getJSONObject(i).getString("aNombreCategoria");
              String website = "No disponible";
              if (!jsonPlaces.getJSONObject(i).isNull("aSitioWebLugar")) {
                website = jsonPlaces.getJSONObject(i).getString("aSitioWebLugar");
              } else {
                Log.e(logTag, " NearPlaces sitio is null " + name);
              }
              String mail = "No disponible";
              if (!jsonPlaces.getJSONObject(i).isNull("aCorreoLugar")) {
                mail = jsonPlaces.getJSONObject(i).getString("aCorreoLugar");
              } else {
                Log.e(logTag, " NearPlaces correo is null " + name);
              }
              String phone = "No disponible";
              if (!jsonPlaces.getJSONObject(i).isNull("aTelefonoLugar")) {
                phone = jsonPlaces.getJSONObject(i).getString("aTelefonoLugar");
              } else {
                Log.e(logTag, " NearPlaces telefono is null " + name);
              }
              double latitud = jsonPlaces.getJSONObject(i).getDouble("dLatitudLugar");
              double longitud = jsonPlaces.getJSONObject(i).getDouble("dLongitudLugar");

              // description shortened to at most 128 characters
              String shortDescription = description.substring(0, Math.min(description.length(), 128)) + "...";

              // Values that look too short or malformed are also replaced: schedules and phones
              // with under 7 characters after trimming, websites without a dot and emails without
              // an @. For example, a phone "123" shows as "No disponible".
              if (openingTime == null || openingTime.trim().length() < 7) {
                openingTime = "No disponible";
                Log.e(logTag, " NearPlaces horario <7 " + name);
              }
              if (website == null || !website.contains(".")) {
                website = "No disponible";
                Log.e(logTag, " NearPlaces sitio not . " + name);
              }
              if (mail == null || !mail.contains("@")) {
                mail = "No disponible";
                Log.e(logTag, " NearPlaces correo not @ " + name);
              }
              if (phone == null || phone.trim().length() < 7) {
                phone = "No disponible";
                Log.e(logTag, " NearPlaces telefono <7 " + name);
              }

              place = new Lugar();
              place.setId(idPlace);
              place.setTitle(name);
              place.setDescripcion(description);
              place.setImage(image);
              place.setHorario(openingTime);
              place.setDireccion(addressPlace);
              place.setCategoria(type);
              place.setLatitude(latitud);
              place.setLongitude(longitud);
              place.setSitioWeb(website);
              place.setCorreo(mail);
              place.setTelefono(phone);
              place.setIdRuta(idRoute);
              place.setOrden(orden);
              place.setDescripcionCorta(shortDescription);
              Log.e(logTag, " NearPlaces before transaction " + openingTime);

              LatLng coordenada = new LatLng(latitud, longitud);
              // The icon is chosen by substring of the category name, checked in the order Bar,
              // Hotel, Restaurant, with the default icon otherwise; a category containing both
              // "Bar" and "Restaurant" gets the bar icon.
              com.google.android.gms.maps.model.BitmapDescriptor markerIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.markarbol);
              if (type.contains("Bar")) {
                markerIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.markbar);
              } else if (type.contains("Hotel")) {
                markerIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.markhotel);
              } else if (type.contains("Restaurant")) {
                markerIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.markrestaurant);
              }
              com.google.android.gms.maps.model.Marker marker =
                  googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(coordenada).icon(markerIcon));
              // The place id tag links the marker to its Realm row for taps and to the
              // closest-point search.
              marker.setTag(idPlace);
              markers.add(marker);
              places.add(place);
              boundsBuilder.include(coordenada);

              final Lugar finalPlace = place;
              if (realm != null) {
                if (realm.isClosed() || realm.isEmpty()) {
                  realm = null;
                  io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                  realm = io.realm.Realm.getDefaultInstance();
                  realm.setAutoRefresh(true);
                }
              } else {
                io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
                realm = io.realm.Realm.getDefaultInstance();
                realm.setAutoRefresh(true);
              }

              // Each place is written in its own transaction.
              realm.executeTransaction(new io.realm.Realm.Transaction() {
                @Override public void execute(io.realm.Realm realm) {
                  realm.copyToRealm(finalPlace);
                }
              });
            }
            // LatLngBounds.Builder.build() needs at least one included point; this branch has
            // added at least one.
            LatLngBounds databaseBounds = boundsBuilder.build();
            boundsUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(databaseBounds, 50);
            realm.close();
          } else {
            // A route with no places can't be toured, so any saved trip for it is cleared and the
            // screen closes.
            prefs = getApplicationContext().getSharedPreferences(getString(R.string.preferences), MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(getString(R.string.p_current_visitados));
            editor.remove(getString(R.string.p_current_lugar));
            editor.remove(getString(R.string.p_current_ruta));
            editor.commit();
            Toast.makeText(RutasMap.this, "Esta ruta no contiene lugares", Toast.LENGTH_SHORT).show();
            finish();
          }
        } catch (JSONException e1) {
          e1.printStackTrace();
          Log.e(logTag, "NearPlaces catch " + e1.toString());
        }
        // The spinner is closed here only if the trip has already started. Before that it stays up
        // until onLocationChanged replaces it and shows the start choice.
        if (progressDialog != null && progressDialog.isShowing()) {
          if (started && !pendingRestore) {
            progressDialog.dismiss();
            Log.e("dismiss in", "getlugares end");
          } else if (started && pendingRestore) {
            progressDialog.dismiss();
            Log.e("dismiss in", "getlugares end");
          }
        }
      }

      // On a failed request only the spinner is closed; the existing places and markers stay,
      // because clearing happens only in onSuccess.
      @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
          Log.e("dismiss in", "getlugares failed");
        }
      }
    });
  }

  /**
   * Collects every loaded coordinate for boundsUpdate. It is final and never reset, so it spans
   * all points from every load in this instance.
   */
  final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

  /**
   * Rebuilds the trip lists from the saved CSV. When a destination is set, it looks up the
   * destination's coordinates in Realm and starts a background directions download from
   * currentLocation to it. It also clears pendingRestore and sets the next button's visibility by
   * comparing listed places with loaded places.
   */
  private void drawRouteToCurrent() {
    prefs = getApplicationContext().getSharedPreferences(getString(R.string.preferences), MODE_PRIVATE);
    // Cleared before anything else, so a restore is attempted at most once, even when no
    // destination is set.
    pendingRestore = false;
    if (prefs.contains(getString(R.string.p_current_visitados))) {
      visitedCsv = prefs.getString(getString(R.string.p_current_visitados), null);
      if (visitedCsv != null) {
        if (visitedIds == null) {
          visitedIds = new ArrayList<>();
        }
        visitedIds.clear();
        // String.split drops trailing empty strings, so "12,7," yields ["12","7"] and the list
        // size matches the number of stored ids.
        String[] separated = visitedCsv.split(",");
        Collections.addAll(visitedIds, separated);
      }
    }
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      Log.e("dismiss in", "enrecorrido");
    }
    // 0 means no destination, so nothing is drawn and the buttons are left as they are.
    if (currentPlaceId != 0) {
      inRoute = true;

      if (realm != null) {
        if (realm.isClosed() || realm.isEmpty()) {
          realm = null;
          io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
          realm = io.realm.Realm.getDefaultInstance();
          realm.setAutoRefresh(true);
        }
      } else {
        io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        realm = io.realm.Realm.getDefaultInstance();
        realm.setAutoRefresh(true);
      }

      Lugar lastPlace = realm.where(Lugar.class).equalTo("id", currentPlaceId).findFirst();
      Log.e(logTag, "enRecorrido lugar " + lastPlace.toString());

      double destinationLat = lastPlace.getLatitude();
      double destinationLng = lastPlace.getLongitude();

      realm.close();

      placeLatLng = new LatLng(destinationLat, destinationLng);
      // Requires a location fix; the route always starts from the latest currentLocation.
      myLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
      if (myLatLng != null && placeLatLng != null) {
        if (routeLine != null) {
          routeLine.remove();
        }
        // The URL comes from DirectionsUrlBuilder, and onPostExecute parses the response back on
        // the main thread.
        new RouteDownloadTask().execute(
            new DirectionsUrlBuilder().buildUrl(myLatLng, placeLatLng));
      }

      // Next stays available while fewer places are listed than loaded. For example, 3 listed of 5
      // shows it, and 5 of 5 hides it.
      if (visitedIds.size() < places.size()) {
        nextButton.setVisibility(View.VISIBLE);
      } else {
        nextButton.setVisibility(View.GONE);
      }
      finishButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Downloads the directions text off the main thread, then on the main thread turns it into a
   * polyline and a distance and duration label. Several tasks can run at once when fixes arrive
   * quickly.
   */
  private class RouteDownloadTask extends AsyncTask<String, Void, String> {
    @Override protected void onPreExecute() {
      super.onPreExecute();
      // Reuses the shared spinner if one exists and shows it only if it is not already visible.
      if (progressDialog != null && !progressDialog.isShowing()) {
        progressDialog.show();
        Log.e("show in", "downloadtask");
        Log.e("DownloadTask", "onPreExecuted. prgDshow.");
      }
      if (routeLine != null) {
        routeLine.remove();
      }
    }

    /**
     * Download errors are only logged, and an empty string is returned. Parsing that empty string
     * into a JSONObject then throws, and the catch in onPostExecute leaves the map without a new
     * line.
     */
    @Override protected String doInBackground(String... url) {
      String data = "";
      try {
        data = HttpDownloader.download(url[0]);
      } catch (Exception e) {
        Log.e("Polylilinea sugerida", e.toString());
      }
      return data;
    }

    @Override protected void onPostExecute(String result) {
      super.onPostExecute(result);
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
        Log.e("dismiss in", "downloadtask post");
      }
      try {
        // Creating a JSON object from the JSON String
        JSONObject jObject = new JSONObject(result);

        // DirectionRoute supplies the path, distance text and duration text from the parsed
        // object.
        DirectionRoute parser = new DirectionRoute();

        // Starts parsing data
        parser.parseRoutes(jObject);
        routeDistance = parser.getDuration();
        String distancia = parser.getDistance();
        com.google.android.gms.maps.model.PolylineOptions routeLineOptions = parser.getPath();
        routeLineOptions.color(1610612736);

        statusLabel.setVisibility(View.VISIBLE);
        // The label reads like "<distance>, <duration> aprox a destino".
        statusLabel.setText(distancia + ", " + routeDistance + " aprox a destino");
        if (routeLine != null) { // a download that finished earlier drew its own line
          routeLine.remove();
        }
        routeLine = googleMap.addPolyline(routeLineOptions);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  com.google.android.gms.maps.model.Polyline routeLine;
  /**
   * Decides whether a new fix is better than previousLocation before a trip redraw.
   */
  BetterLocationChecker betterLocationFilter = new BetterLocationChecker();

  /**
   * Checks the device location settings against a high-accuracy request every 5 s, at most every 1
   * s. If the settings pass and permission is granted, it subscribes this activity to fused
   * updates. Otherwise it asks for permission, opens the system prompt to change settings, or
   * sends the user back to MainActivity.
   */
  private void startLocationUpdates() {
    final LocationRequest locationRequest = new LocationRequest();
    locationRequest.setInterval(locationIntervalMs);
    locationRequest.setFastestInterval(1000);
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    final RutasMap activity = this;

    // The settings result arrives asynchronously in onResult.
    com.google.android.gms.location.LocationServices.SettingsApi.checkLocationSettings(apiClient,
        new com.google.android.gms.location.LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build())
        .setResultCallback(new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.LocationSettingsResult>() {
      @Override public void onResult(com.google.android.gms.location.LocationSettingsResult locationSettingsResult) {
        final com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();

        switch (status.getStatusCode()) {
          // success
          case LocationSettingsStatusCodes.SUCCESS:
            Log.e("getPeriodicFusedLocatio", "SUCCES");
            int permissionLocation =
                android.support.v4.app.ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionLocation2 =
                android.support.v4.app.ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Updates start if either fine or coarse permission is granted; the user is asked only
            // when both are missing.
            if (permissionLocation != PackageManager.PERMISSION_GRANTED
                && permissionLocation2 != PackageManager.PERMISSION_GRANTED) {
              if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar.make(getWindow().getDecorView().getRootView(),
                    "Mobility requiere permisos para acceder a tu ubicación.\nPor favor habilitalos en la configuración de tu dispositivo.",
                    Snackbar.LENGTH_LONG).setAction("Configuración", new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    activity.startActivity(intent);
                  }
                }).show();
                android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                }, permissionRequestCode);
              } else {
                android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                }, permissionRequestCode);
              }
            } else {
              // From here onLocationChanged receives fixes until onPause removes them.
              com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest,
                  RutasMap.this);
            }
            break;
          // resolution required
          case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
            try {
              // Shows the system prompt to change the settings; its result comes back with request
              // code 1000.
              status.startResolutionForResult(RutasMap.this, 1000);
            } catch (IntentSender.SendIntentException e) {
              Log.e("getPeriodicFusedLocatio", "Error in RESOLUTION_REQUIRED");
            }
            break;
          // settings change unavailable
          case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
            // The settings can't be changed from this screen, so the user is told and sent back to
            // MainActivity.
            new AlertDialog.Builder(RutasMap.this).setTitle("¡UPS!")
                .setMessage("Parece que hay un problema con los requerimientos para utilizar esta aplicacion."
                    + "Por favor revisa tu dispositivo o tus ajustes antes de continuar.")
                .setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent back2Main = new Intent(RutasMap.this, MainActivity.class);
                    startActivity(back2Main);
                    finish();
                  }
                }).show();
            Log.e("getPeriodicFusedLocatio", "Error=SETTINGS_CHANGE_UNAVAILABLE");
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * Wires up the layout, the map and the buttons, and reads the route from the Intent. Only when a
   * route was passed does it open Realm, build the location client and reconcile the saved trip
   * with this route. Location updates and place loading start later, from onConnected and
   * onResume.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rutas_map);
    SupportMapFragment mapFragment =
        (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    // onMapReady runs later, once the map is available.
    mapFragment.getMapAsync(this);

    android.support.v7.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
      actionBar.setHomeAsUpIndicator(R.drawable.iconbar);
    }

    // Without a "ruta" extra, the setup inside the route check below is skipped, including the
    // location client and the button handlers.
    route = (Ruta) getIntent().getSerializableExtra("ruta");
    statusLabel = (TextView) findViewById(R.id.estadoMapaRutas);
    statusLabel.setVisibility(View.GONE);
    finishButton = (Button) findViewById(R.id.terminarMapaRutas);
    nextButton = (Button) findViewById(R.id.siguienteMapaRutas);
    finishButton.setVisibility(View.GONE);
    nextButton.setVisibility(View.GONE);
    places = new ArrayList<>();
    markers = new ArrayList<>();

    progressDialog = new ProgressDialog(this);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage("Cargando...");

    prefs = getApplicationContext().getSharedPreferences(getString(R.string.preferences), MODE_PRIVATE);

    if (route != null) {
      if (actionBar != null) {
        actionBar.setTitle(route.getTitle());
      }
      io.realm.Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
      realm = io.realm.Realm.getDefaultInstance();
      realm.setAutoRefresh(true);

      if (apiClient == null) {
        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(com.google.android.gms.location.LocationServices.API)
            .build();
      }
      inflater = getLayoutInflater();

      SharedPreferences.Editor editor = prefs.edit();
      // A missing route key returns this route's own id as the default, so only a trip saved for a
      // different route is cleared. For example, saved id 3 with this route 5 clears it, while no
      // saved id keeps any saved trip.
      if (prefs.getInt(getString(R.string.p_current_ruta), route.getId()) != route.getId()) {
        // A trip saved for another route doesn't belong to this one.
        editor.remove(getString(R.string.p_current_visitados));
        editor.remove(getString(R.string.p_current_lugar));
      }
      // The current route id is then stored, so later opens can compare against it.
      editor.putInt(getString(R.string.p_current_ruta), route.getId());
      editor.commit();

      // Finish asks for confirmation, then removes all three trip keys and closes the screen, so
      // the next open starts fresh.
      finishButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          new AlertDialog.Builder(
              RutasMap.this).setMessage("¿Desea finalizar el recorrido de esta ruta?")
              .setCancelable(true)
              .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              })
              .setPositiveButton("Finalizar", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  prefs = getApplicationContext().getSharedPreferences(getString(R.string.preferences), MODE_PRIVATE);
                  SharedPreferences.Editor editor =
                      prefs.edit();
                  editor.remove(getString(R.string.p_current_visitados));
                  editor.remove(getString(R.string.p_current_lugar));
                  editor.remove(getString(R.string.p_current_ruta));
                  editor.commit();
                  dialog.dismiss();
                  finish();
                }
              })
              .show();
        }
      });
      // Next asks for confirmation, then makes the next unlisted place, by route order, the
      // destination.
      nextButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          new AlertDialog.Builder(
              RutasMap.this).setMessage("¿Confirmar visita terminada del sitio actual?")
              .setCancelable(true)
              .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              })
              .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  markNextPlaceVisited();
                  dialog.dismiss();
                }
              })
              .show();
        }
      });
    }
  }

  /**
   * The action bar's home arrow closes this screen.
   */
  @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  /**
   * Stops location updates and closes Realm while in the background; updates resume through the
   * connect call in onResume and then onConnected.
   */
  @Override protected void onPause() {
    super.onPause();
    if (apiClient != null) {
      if (apiClient.isConnected()) {
        com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
      }
      if (apiClient.e()) {
        apiClient.disconnect();
      }
    }
    if (realm != null) {
      realm.close();
    }
  }

  /**
   * Reconnects the location client, reloads places, and restores a trip whose current place was
   * saved.
   */
  @Override protected void onResume() {
    super.onResume();
    if (apiClient != null) {
      if (!apiClient.isConnected() || !apiClient.e()) {
        apiClient.connect();
        Log.e(logTag, "onResume connecting");
      }
    }
    // loadPlaces runs on every resume, so the markers and the place list are rebuilt each time.
    loadPlaces();
    prefs = getApplicationContext().getSharedPreferences(getString(R.string.preferences), MODE_PRIVATE);
    // a stored current place means a route is in progress and must be restored
    if (prefs.contains(getString(R.string.p_current_lugar))) {
      started = true;
      // pendingRestore lets the next location fix redraw the route once places are loaded, and
      // started stops the start choice from appearing.
      currentPlaceId = prefs.getInt(getString(R.string.p_current_lugar), 0);
      inRoute = true;
      pendingRestore = true;
    }
  }
}
