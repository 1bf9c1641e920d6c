/*
 * Robolectric tests that drive the guided route flow against the local server started by Stubs.
 * They follow a list row to AsiEspecifico and then to AsiRoute, and cover progress kept under
 * preference keys ending in "s", the start-choice dialog, stepping with Siguiente, location
 * settings that are off or unavailable, and a route with no places. Each test reads the same
 * preference file as the app, named by the preferences string resource, so values written by the
 * screens are visible to the asserts. start and awaitLineTo share the map field, which holds the
 * GoogleMap captured from the screen's fragment, and poll it until markers or the route line
 * appear.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** AsiEspecificoAdapter, AsiEspecifico and AsiRoute, the guided mode whose preference keys end in "s". */
@RunWith(RobolectricTestRunner.class)
public class AsiRouteTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * Set by the getMapAsync callback in start and reset to null at each start, so a wait never
     * sees the previous screen's map.
     */
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        // Runs before each test. Stubs.requests() then lists served requests as "METHOD /path"
        // strings, which the tests search.
        Stubs.startServer();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getString(R.string.preferences), Context.MODE_PRIVATE);
    }

    @Test
    public void adapterRowOpensDetailWhoseButtonOpensTheRouteAndClosesHostOnlyForSuffixedId() throws Exception {
        // MainActivity serves only as a live host that owns the ListView; its own buttons are not
        // used.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = new ListView(host);
        list.setAdapter(new AsiEspecificoAdapter(host, R.layout.row_rutas, Arrays.asList(ruta(1), ruta(2))));
        host.setContentView(list);
        // populateItems makes the ListView create its rows, so getChildAt works without a real
        // layout pass.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertEquals("Ruta 2", ((TextView) list.getChildAt(1).findViewById(R.id.tituloRutaList)).getText().toString());
        // Confirms that the row requested its image from the routes folder, using the file name
        // built by ruta(2).
        Stubs.await(() -> contains("GET /assets/img/rutas/ruta-2.jpg"));

        // The unsuffixed key (RutasMap's) and a zero id under the suffixed key leave the host open.
        prefs.edit().putInt(app.getString(R.string.p_current_ruta), 3).putInt(app.getString(R.string.p_current_ruta) + "s", 0).commit();
        list.getChildAt(0).performClick();
        assertFalse(host.isFinishing());
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(AsiEspecifico.class.getName(), detail.getComponent().getClassName());

        // Building with the captured intent gives the detail screen exactly the extras the adapter
        // sent.
        AsiEspecifico especifico = Robolectric.buildActivity(AsiEspecifico.class, detail).setup().get();
        assertEquals("Descripción 1", ((TextView) especifico.findViewById(R.id.asiEspecificoDescripcion)).getText().toString());
        especifico.findViewById(R.id.asiEspecificoRuta).performClick();
        Intent route = shadowOf(especifico).getNextStartedActivity();
        assertEquals(AsiRoute.class.getName(), route.getComponent().getClassName());
        assertEquals(1, ((Ruta) route.getSerializableExtra("ruta")).getId());
        assertTrue(especifico.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(especifico.isFinishing());
        // With no extra at all, the detail screen finishes during setup.
        assertTrue(Robolectric.buildActivity(AsiEspecifico.class).setup().get().isFinishing());

        // With the suffixed key now matching route 2, clicking that row still forwards route 2 and
        // also finishes the host.
        prefs.edit().putInt(app.getString(R.string.p_current_ruta) + "s", 2).commit();
        list.getChildAt(1).performClick();
        assertEquals(2, ((Ruta) shadowOf(host).getNextStartedActivity().getSerializableExtra("ruta")).getId());
        assertTrue(host.isFinishing());
    }

    @Test
    public void guidedRouteKeepsItsProgressUnderSuffixedKeysAndRestoresIt() throws Exception {
        String ruta = app.getString(R.string.p_current_ruta), lugar = app.getString(R.string.p_current_lugar),
                visitados = app.getString(R.string.p_current_visitados);
        // The unsuffixed values belong to the other map mode; the end of the test checks that they
        // are left untouched.
        prefs.edit().putInt(ruta, 2).putInt(lugar, 5).putString(visitados, "5,").commit();
        // Progress kept for another route is not this route's.
        prefs.edit().putInt(ruta + "s", 2).putInt(lugar + "s", 7).putString(visitados + "s", "7,").commit();
        // Marks the request log's length so that only requests made while opening route 1 are
        // checked.
        int served = Stubs.requests().size();
        ActivityController<AsiRoute> controller = start(1);
        assertTrue(Stubs.requests().subList(served, Stubs.requests().size()).contains("POST /rutas/lugares/"));
        AsiRoute activity = controller.get();
        // Opening route 1 replaces the stored route 2, so the stale stop 7 is not used and the
        // start choice is asked below.
        assertEquals(1, prefs.getInt(ruta + "s", 0));

        Stubs.fix(19.50, -101.60);
        assertEquals("Iniciar la ruta desde...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Stubs.press("Punto recomendado");
        // The recommended start is place 1, and it is recorded as the first visited id.
        awaitLineTo(activity, 1);
        assertEquals("1,", prefs.getString(visitados + "s", null));

        // Siguiente asks for confirmation before moving. After it, the line ends at place 2, the
        // visited list is "1,2," and the current place key stores 2.
        activity.findViewById(R.id.siguienteMapaAsi).performClick();
        Stubs.press("Confirmar");
        awaitLineTo(activity, 2);
        assertEquals("1,2,", prefs.getString(visitados + "s", null));
        assertEquals(2, prefs.getInt(lugar + "s", 0));

        // The marker at index 2 opens an info dialog, and its Detalles button starts DetallesLugar
        // with that place.
        map.getMarkers().get(2).getView().performClick();
        AlertDialog place = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("La Cazuela del Lago", ((TextView) place.findViewById(R.id.vLugarTitulo)).getText().toString());
        Stubs.press("Detalles");
        Intent details = shadowOf(activity).getNextStartedActivity();
        DetallesLugar detalles = Robolectric.buildActivity(DetallesLugar.class, details).setup().get();
        assertEquals("Teléfono: 434 342 5510", ((TextView) detalles.findViewById(R.id.detallesLugarTelefono)).getText().toString());

        // Back on the screen later: the stored stop is drawn again without asking where to start.
        controller.pause().stop().destroy();
        // Clears the list of shown dialogs, so the loop below sees only dialogs raised by the
        // restarted screen.
        ShadowDialog.reset();
        controller = start(1);
        activity = controller.get();
        Stubs.fix(19.50, -101.60);
        awaitLineTo(activity, 2);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown instanceof ProgressDialog); // no start choice this time
        }

        // Terminar, confirmed with Finalizar, closes the screen and removes all three suffixed
        // keys, while the unsuffixed ones keep 2, 5 and "5,".
        activity.findViewById(R.id.terminarMapaAsi).performClick();
        Stubs.press("Finalizar");
        assertTrue(activity.isFinishing());
        for (String key : new String[] {ruta, lugar, visitados}) {
            assertFalse(prefs.contains(key + "s"));
        }
        assertEquals(2, prefs.getInt(ruta, 0));
        assertEquals(5, prefs.getInt(lugar, 0));
        assertEquals("5,", prefs.getString(visitados, null));
    }

    @Test
    public void nearestStartThenSiguienteFollowsTheOrderSkippingVisitedAndHidesAtTheEnd() throws Exception {
        AsiRoute activity = start(2).get();
        Stubs.fix(19.41, -101.64); // nearest: Bar La Campana (idLugar 7, third in order)
        Stubs.press("Punto mas cercano");
        awaitLineTo(activity, 7);
        // After starting at 7, the order resumes at 5, then 6, skips 7 because it is already
        // visited, and ends at 8; the visited string records this sequence.
        for (int next : new int[] {5, 6, 8}) {
            activity.findViewById(R.id.siguienteMapaAsi).performClick();
            Stubs.press("Confirmar");
            awaitLineTo(activity, next);
        }
        assertEquals("7,5,6,8,", prefs.getString(app.getString(R.string.p_current_visitados) + "s", null));
        // After the last place, Siguiente is hidden and Terminar is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.siguienteMapaAsi).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.terminarMapaAsi).getVisibility());
    }

    @Test
    public void locationSettingsOffOpenSettingsAndUnavailableOnesRestartTheScreen() throws Exception {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS exists but is turned off, so the screen should open the location settings for a
        // result.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AsiRoute activity = start(3).get();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // With GPS removed entirely, the screen shows the "¡UPS!" dialog, and Aceptar finishes it
        // and restarts AsiRoute with the same route id 3.
        shadowOf(manager).removeProvider(LocationManager.GPS_PROVIDER);
        activity = start(3).get();
        AlertDialog ups = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("¡UPS!", shadowOf(ups).getTitle().toString());
        Stubs.press("Aceptar");
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(AsiRoute.class.getName(), restart.getComponent().getClassName());
        assertEquals(3, ((Ruta) restart.getSerializableExtra("ruta")).getId());
        Robolectric.buildActivity(AsiRoute.class, restart).setup(); // the fresh screen checks again
        // A different dialog instance proves the restarted screen raised its own error, rather
        // than the old one being found again.
        assertNotSame(ups, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("¡UPS!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aRouteWithoutPlacesClearsTheProgressAndCloses() throws Exception {
        String ruta = app.getString(R.string.p_current_ruta) + "s";
        // Route 99 has no places, so the screen shows a toast, removes its suffixed route key and
        // closes.
        AsiRoute activity = Robolectric.buildActivity(AsiRoute.class, new Intent(app, AsiRoute.class).putExtra("ruta", ruta(99))).setup().get();
        Stubs.await(activity::isFinishing);
        assertEquals("Esta ruta no contiene lugares", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains(ruta));
    }

    /**
     * Every field is derived from the id; for example, id 2 gives "Ruta 2", "Descripción 2" and
     * "ruta-2.jpg", values the first test checks.
     */
    private static Ruta ruta(int id) {
        Ruta ruta = new Ruta();
        ruta.setId(id);
        ruta.setTitle("Ruta " + id);
        ruta.setDescription("Descripción " + id);
        ruta.setImage("ruta-" + id + ".jpg");
        return ruta;
    }

    /** Opens AsiRoute for route {@code id} with location granted and waits for its places on the map. */
    private ActivityController<AsiRoute> start(int id) throws Exception {
        map = null;
        // Both location permissions are granted up front, so the screen's permission checks pass
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(app, AsiRoute.class).putExtra("ruta", ruta(id));
        ActivityController<AsiRoute> controller = Robolectric.buildActivity(AsiRoute.class, intent).setup();
        ((SupportMapFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.mapaAsi))
                .getMapAsync(googleMap -> map = googleMap);
        // Waiting for markers as well as the map means the route's places have arrived and been
        // drawn.
        Stubs.await(() -> map != null && !map.getMarkers().isEmpty());
        return controller;
    }

    /** Waits until the one route line ends at place {@code idLugar} and the status shows its distance and time. */
    private void awaitLineTo(AsiRoute activity, int idLugar) throws Exception {
        // Marker tags hold the place id as an Integer; the matching marker's position is where the
        // route line must end.
        LatLng target = null;
        for (com.google.android.gms.maps.model.Marker marker : map.getMarkers()) {
            if ((Integer) marker.getTag() == idLugar) {
                target = marker.getPosition();
            }
        }
        // A place id with no marker fails here at once instead of waiting for a line that cannot
        // appear.
        assertNotNull(target);
        final LatLng end = target;
        Stubs.await(() -> {
            // Exactly one polyline must be present, so a stale line left beside the new one fails
            // the check. The endpoint is compared within 1e-4 degrees.
            if (map.getPolylines().size() != 1) {
                return false;
            }
            List<LatLng> points = map.getPolylines().get(0).getPoints();
            LatLng last = points.get(points.size() - 1);
            return Math.abs(last.latitude - end.latitude) < 1e-4 && Math.abs(last.longitude - end.longitude) < 1e-4;
        });
        TextView status = activity.findViewById(R.id.estadoMapaAsi);
        assertEquals(View.VISIBLE, status.getVisibility());
        // Accepts status text such as "1.2 km, 5 min aprox a destino" or "800 m, 3 min aprox a
        // destino".
        assertTrue(status.getText().toString().matches("[\\d.]+ k?m, \\d+ min aprox a destino"));
    }

    /**
     * Lets requests() be called inside the lambda passed to Stubs.await by turning any exception
     * it throws into an AssertionError.
     */
    private static boolean contains(String request) {
        try {
            return Stubs.requests().contains(request);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
