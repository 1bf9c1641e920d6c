/*
 * Drives PuebloMap for one town under Robolectric, with the local server answering directions
 * requests. It checks the marker, camera, route polyline and status text, and how the screen
 * handles location permission, GPS state and a missing extra. open() grants permissions when
 * asked, starts the activity and captures the GoogleMap into map through getMapAsync. Stubs.fix
 * then delivers location readings, and awaitRouteFrom waits for the newest polyline to start at
 * that reading. downloads() counts directions requests, so each test can show which readings fetch
 * a new route.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class PuebloMapTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the shadow of the application's location service. Tests use it to disable or remove
     * the GPS provider before opening the screen.
     */
    private final ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
    /**
     * Set by the getMapAsync callback in open(). It always holds the map of the activity opened
     * last.
     */
    private GoogleMap map;

    @Before
    public void start() throws Exception {
        Stubs.startServer();
    }

    /**
     * Package-private so PuebloEspecificoTest can build the same town.
     */
    static Pueblo patzcuaro() {
        return pueblo("Pátzcuaro", 19.51393, -101.60901);
    }

    private static Pueblo pueblo(String title, double lat, double lng) {
        Pueblo pueblo = new Pueblo();
        pueblo.setTitle(title);
        // Every town gets the same image and description, whatever its title or position.
        pueblo.setImage("patzcuaro.jpg");
        pueblo.setDescription("Pueblo a orillas del lago.");
        pueblo.setLatitude(lat);
        pueblo.setLongitude(lng);
        return pueblo;
    }

    /** Starts PuebloMap for the town (permissions granted when asked) and keeps the map it is handed. */
    private ActivityController<PuebloMap> open(Pueblo pueblo, boolean permitted) throws Exception {
        if (permitted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        Intent intent = new Intent(app, PuebloMap.class);
        if (pueblo != null) {
            intent.putExtra("pueblo", pueblo);
        }
        ActivityController<PuebloMap> controller = Robolectric.buildActivity(PuebloMap.class, intent).setup();
        ((SupportMapFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // The condition is already true. The call only gives pending callbacks, such as the map's,
        // a chance to run before open() returns.
        Stubs.await(() -> true);
        return controller;
    }

    /** Waits until the newest polyline starts at the given point. */
    private void awaitRouteFrom(double lat, double lng) throws Exception {
        Stubs.await(() -> {
            List<Polyline> lines = map.getPolylines();
            // The last polyline is the newest one, and an empty list means no route has been drawn
            // yet.
            LatLng start = lines.isEmpty() ? null : lines.get(lines.size() - 1).getPoints().get(0);
            return start != null && Math.abs(start.latitude - lat) < 1e-4 && Math.abs(start.longitude - lng) < 1e-4;
        });
    }

    private static int downloads() {
        try {
            return Collections.frequency(Stubs.requests(), "GET /maps/api/directions/json");
        } catch (Exception e) {
            // The exception is rethrown unchecked so downloads() can be called inside the await
            // lambdas.
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstFixFramesTownAndUserAndDrawsTheRoute() throws Exception {
        PuebloMap activity = open(patzcuaro(), true).get();
        Marker marker = map.getMarkers().get(0);
        assertEquals("Pátzcuaro", marker.getTitle());
        assertEquals(new LatLng(19.51393, -101.60901), marker.getPosition());
        assertEquals(R.drawable.markarbol, marker.getIcon().getResourceId());
        assertTrue(marker.getView().isShown());
        assertTrue(map.isMyLocationEnabled());

        int before = downloads();
        // The first reading, at 19.70, -101.19 with 10 m accuracy, with no earlier reading to
        // compare against.
        Stubs.fix(19.70, -101.19, 1_000_000L, 10f);
        // The camera must frame both the town and the user, with a padding of 50.
        assertTrue(map.getCamera().bounds.contains(new LatLng(19.51393, -101.60901)));
        assertTrue(map.getCamera().bounds.contains(new LatLng(19.70, -101.19)));
        assertEquals(50, map.getCamera().padding);
        awaitRouteFrom(19.70, -101.19);
        // This single reading causes exactly one directions download.
        assertEquals(before + 1, downloads());
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        LatLng end = points.get(points.size() - 1);
        // The route's last point must be the town, within 1e-5 degrees.
        assertEquals(19.51393, end.latitude, 1e-5);
        assertEquals(-101.60901, end.longitude, 1e-5);
        String status = ((TextView) activity.findViewById(R.id.estadoMapaPueblo)).getText().toString();
        // The status text reads as whole minutes and a one-decimal distance in km to the town's
        // name.
        assertTrue(status, status.matches("\\d+ min, \\d+\\.\\d km aprox a Pátzcuaro"));
    }

    @Test
    public void fixesRatedBetterDownloadTheRouteAgainOthersDoNot() throws Exception {
        open(patzcuaro(), true);
        Stubs.fix(19.70, -101.19, 1_000_000L, 10f);
        awaitRouteFrom(19.70, -101.19);
        int before = downloads();
        // This reading is 10,000 ms newer and just as accurate, so the route is fetched again. The
        // new polyline replaces the old one, so the count stays at 1.
        Stubs.fix(19.69, -101.20, 1_010_000L, 10f);
        awaitRouteFrom(19.69, -101.20);
        assertEquals(1, map.getPolylines().size());
        // At 500 the reading is 490 worse than the last one's 10, so it is not rated better and
        // downloads nothing. The 5 m reading that follows is better, which makes two downloads in
        // all.
        Stubs.fix(19.68, -101.21, 1_020_000L, 500f);
        Stubs.fix(19.67, -101.22, 1_030_000L, 5f);
        awaitRouteFrom(19.67, -101.22);
        assertEquals(before + 2, downloads());
        assertEquals(1, map.getPolylines().size());
    }

    @Test
    public void pausedMapGetsNoFixesUntilResumed() throws Exception {
        ActivityController<PuebloMap> controller = open(patzcuaro(), true);
        // While paused, the screen must ignore readings, so no polyline is drawn.
        controller.pause();
        Stubs.fix(19.70, -101.19, 1_000_000L, 10f);
        assertTrue(map.getPolylines().isEmpty());
        controller.resume();
        Stubs.await(() -> true);
        // After resuming, a new reading draws a route again.
        Stubs.fix(19.69, -101.20, 1_010_000L, 10f);
        awaitRouteFrom(19.69, -101.20);
    }

    @Test
    public void withoutPermissionItAsksForIt() throws Exception {
        ShadowActivity activity = shadowOf(open(patzcuaro(), false).get());
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        // The screen must ask with request code 1 for fine and then coarse location, and must
        // leave the my-location layer off.
        assertEquals(1, request.requestCode);
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), List.of(request.requestedPermissions));
        assertFalse(map.isMyLocationEnabled());
    }

    @Test
    public void withoutTheExtraTownScreensClose() throws Exception {
        // Without the town extra, the screen finishes and its map fragment's view has no children.
        PuebloMap activity = open(null, true).get();
        assertTrue(activity.isFinishing());
        assertEquals(0, ((ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildCount());
        // PuebloEspecifico likewise finishes when started without its extra.
        assertTrue(Robolectric.buildActivity(PuebloEspecifico.class).setup().get().isFinishing());
    }

    @Test
    public void gpsOffOpensLocationSettingsAndNoGpsSendsHome() throws Exception {
        // With the GPS provider present but disabled, the screen opens location settings for a
        // result, with request code 1000.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowActivity.IntentForResult settings = shadowOf(open(patzcuaro(), true).get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(1000, settings.requestCode);
        // Cleared so the second open() starts from an empty list of started activities.
        shadowOf(app).clearNextStartedActivities();

        // With the GPS provider removed altogether, a dialog titled ¡UPS! appears. Its neutral
        // button starts MainActivity and finishes the map screen.
        gps.removeProvider(LocationManager.GPS_PROVIDER);
        PuebloMap activity = open(patzcuaro(), true).get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("¡UPS!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Stubs.await(() -> true);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aResponseWithoutRoutesDrawsNothing() throws Exception {
        // The directions replacement answers a destination off the globe with no routes.
        PuebloMap activity = open(pueblo("Ningún lugar", 95.0, 0.0), true).get();
        int before = downloads();
        Stubs.fix(19.70, -101.19, 1_000_000L, 10f);
        // The test waits for the one download and for progressDialog to close, so the loop below
        // sees the handled response.
        Stubs.await(() -> downloads() == before + 1 && !activity.progressDialog.isShowing());
        // Any polyline present must have no points, and having no polylines at all also passes.
        for (Polyline polyline : map.getPolylines()) {
            assertTrue(polyline.getPoints().isEmpty());
        }
    }
}
