/*
 * Exercises the route flow against the API and directions stub: the route list, a route's screen
 * with its spoken description, and the guided map that orders places, draws a line to the current
 * one and stores progress. Progress lives in three SharedPreferences keys (current route, current
 * place and a comma-terminated visited list), which tests seed before opening a screen and check
 * afterwards. Screens started by a click are only recorded, so opened() reads the next started
 * intent and its "ruta" extra. Map tests go through start(), which grants location, captures the
 * GoogleMap and waits for four markers, then feed GPS fixes and dialog presses through Stubs.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** RutasActivity, RutaEspecifica, RutasMap and DetallesLugar: the routes and their guided map. */
@RunWith(RobolectricTestRunner.class)
public class RutasTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * Preference key names read from string resources in setUp, so the tests use exactly the keys
     * the app uses.
     */
    private String ruta, lugar, visitados;
    /**
     * Request log from the shared stub server; entries are the method, a space, then the path.
     */
    private List<String> requests;
    /**
     * Set asynchronously by the getMapAsync callback in start(), and null until that callback has
     * run.
     */
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        Stubs.startServer();
        requests = Stubs.requests();
        app = RuntimeEnvironment.getApplication();
        // The preferences file the app uses, named by the R.string.preferences resource.
        prefs = app.getSharedPreferences(app.getString(R.string.preferences), Context.MODE_PRIVATE);
        ruta = app.getString(R.string.p_current_ruta);
        lugar = app.getString(R.string.p_current_lugar);
        visitados = app.getString(R.string.p_current_visitados);
    }

    @Test
    public void listStoresRoutesOpensOneAndARouteInProgressSkipsTheList() throws Exception {
        prefs.edit().putInt(ruta, 0).commit(); // a stored 0 is no route in progress
        ActivityController<RutasActivity> controller = Robolectric.buildActivity(RutasActivity.class).setup();
        RutasActivity list = controller.get();
        ListView rows = list.findViewById(R.id.rutasList);
        // The route list comes from a POST handled on another thread, so the adapter appears only
        // after the main looper has run its callback.
        Stubs.await(() -> rows.getAdapter() != null);
        assertTrue(requests.contains("POST /app/rutas/listado"));
        // populateItems lays out the ListView so getChildAt returns real rows.
        shadowOf(rows).populateItems();
        assertEquals(3, rows.getChildCount());
        assertEquals("Ruta del cobre", text(rows.getChildAt(1), R.id.tituloRutaList));
        Stubs.await(() -> requests.contains("GET /assets/img/rutas/ruta-cobre.jpg"));
        // The listed routes are also stored in Realm, and id 2 is the second row.
        assertEquals("Ruta del cobre", io.realm.Realm.getDefaultInstance().where(Ruta.class).equalTo("id", 2).findFirst().getTitle());

        rows.getChildAt(1).performClick();
        assertEquals("Ruta del cobre", opened(list, RutaEspecifica.class).getTitle());
        // Opening a route from the list leaves the list running underneath it.
        assertFalse(list.isFinishing());

        // Back in front while a route is in progress: straight to the main screen.
        prefs.edit().putInt(ruta, 2).commit();
        // Pausing and resuming brings the list back with route 2 stored, which must start
        // MainActivity and finish the list.
        controller.pause().resume();
        opened(list, MainActivity.class);
        assertTrue(list.isFinishing());

        // Opened with a route in progress: that route's screen, from the Realm copy.
        RutasActivity again = Robolectric.buildActivity(RutasActivity.class).create().get();
        Ruta inProgress = opened(again, RutaEspecifica.class);
        assertEquals(2, inProgress.getId());
        assertEquals("Ruta del cobre", inProgress.getTitle());
        assertTrue(again.isFinishing());
    }

    @Test
    public void routeScreenSpeaksItsDescriptionOpensTheMapAndEndsARouteInProgress() throws Exception {
        Ruta patzcuaro = ruta(1);
        // withRuta puts the route in a Serializable "ruta" extra, which is how every route screen
        // receives it.
        RutaEspecifica screen = Robolectric.buildActivity(RutaEspecifica.class, withRuta(RutaEspecifica.class, patzcuaro)).setup().get();
        assertEquals("Pátzcuaro colonial", text(screen.getWindow().getDecorView(), R.id.tituloRutaEspecifica));
        // This screen requests the image under an /app prefix, unlike the list rows.
        Stubs.await(() -> requests.contains("GET /app/assets/img/rutas/ruta-patzcuaro.jpg"));
        // With no route in progress, the cancel labels stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tvCancelarRutaEspecifica1).getVisibility());

        // The first tap creates a TextToSpeech engine; speaking starts only when its init listener
        // reports SUCCESS, which the test calls by hand.
        screen.findViewById(R.id.puebloEspPlayPause).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(patzcuaro.getDescription(), shadowOf(tts).getLastSpokenText());
        // The language is set with three-letter codes for Spanish (Mexico).
        assertEquals(new Locale("spa", "MEX"), shadowOf(tts).getCurrentLanguage());
        // Once the description has been spoken, the next tap speaks it again; a tap while speaking stops.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.puebloEspPlayPause).performClick();
        // The second tap must build a fresh engine; the assignment inside assertNotSame compares
        // with the old instance, then switches tts to the new one.
        assertNotSame(tts, tts = ShadowTextToSpeech.getLastTextToSpeechInstance());
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        screen.findViewById(R.id.puebloEspPlayPause).performClick();
        // The third tap comes while the engine is speaking, so it stops the engine and shuts it
        // down.
        assertTrue(shadowOf(tts).isStopped());
        assertTrue(shadowOf(tts).isShutdown());

        screen.findViewById(R.id.irMapaRutaEspecifica).performClick();
        // RutasMap receives the same route, id 1.
        assertEquals(1, opened(screen, RutasMap.class).getId());

        // Storing route 1 with place 3 and visited "1,3," marks this very route as in progress.
        prefs.edit().putInt(ruta, 1).putInt(lugar, 3).putString(visitados, "1,3,").commit();
        screen = Robolectric.buildActivity(RutaEspecifica.class, withRuta(RutaEspecifica.class, patzcuaro)).setup().get();
        assertEquals("Continuar recorrido", ((Button) screen.findViewById(R.id.irMapaRutaEspecifica)).getText().toString());
        for (int id : new int[] {R.id.tvCancelarRutaEspecifica1, R.id.tvCancelarRutaEspecifica2, R.id.tvCancelarRutaEspecifica3}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        // Tapping a cancel label asks for confirmation; "Finalizar" clears all three keys and
        // returns to the route list.
        screen.findViewById(R.id.tvCancelarRutaEspecifica3).performClick();
        Stubs.press("Finalizar");
        assertProgressCleared();
        opened(screen, RutasActivity.class);
        assertTrue(screen.isFinishing());

        // Without a "ruta" extra the screen finishes right away.
        assertTrue(Robolectric.buildActivity(RutaEspecifica.class).setup().get().isFinishing());
    }

    @Test
    public void guidedRouteStartsAtTheRecommendedPlaceShowsPlaceDetailsAndEnds() throws Exception {
        prefs.edit().putInt(ruta, 2).putInt(lugar, 7).putString(visitados, "4,7,").commit(); // another route's trip
        // Opening route 1 replaces the stored route 2 with 1.
        RutasMap activity = start(1).get();
        assertEquals(1, prefs.getInt(ruta, 0));
        // The route's places come from a POST to /rutas/lugares/.
        assertTrue(requests.contains("POST /rutas/lugares/"));
        // Expected icons follow each place's category in the order the places are returned; each
        // marker's tag is its place id, 1 to 4.
        int[] icons = {R.drawable.markarbol, R.drawable.markarbol, R.drawable.markrestaurant, R.drawable.markhotel};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(i + 1, (int) (Integer) map.getMarkers().get(i).getTag());
            assertEquals(icons[i], map.getMarkers().get(i).getIcon().getResourceId());
        }
        // Places are stored in Realm together with their position in the route.
        Lugar stored = io.realm.Realm.getDefaultInstance().where(Lugar.class).equalTo("id", 3).findFirst();
        assertEquals("La Cazuela del Lago", stored.getTitle());
        assertEquals(3, stored.getOrden());

        // The first fix fits the camera around all markers and opens the dialog that asks where to
        // start.
        Stubs.fix(19.50, -101.60);
        for (Marker marker : map.getMarkers()) {
            assertTrue(map.getCamera().bounds.contains(marker.getPosition()));
        }
        assertEquals("Iniciar la ruta desde...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // "Punto recomendado" starts at place 1, the first in order, and records it as visited.
        Stubs.press("Punto recomendado");
        awaitLineTo(activity, 1);
        assertEquals("1,", prefs.getString(visitados, null));

        // "siguiente" followed by Confirmar moves on to place 2 and appends it to the visited
        // list.
        activity.findViewById(R.id.siguienteMapaRutas).performClick();
        Stubs.press("Confirmar");
        awaitLineTo(activity, 2);
        assertEquals("1,2,", prefs.getString(visitados, null));

        // Tapping the third marker opens a dialog with the place's info; the description shown
        // there ends with an added "...".
        map.getMarkers().get(2).getView().performClick();
        View place = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("La Cazuela del Lago", text(place, R.id.vLugarTitulo));
        assertTrue(text(place, R.id.vLugarDeescripcion).endsWith("corundas y charales...."));
        assertEquals("Portal Hidalgo 12, Pátzcuaro", text(place, R.id.vLugarDireccion));
        assertEquals("Diario de 8:00 a 22:00", text(place, R.id.vLugarHorario));
        Stubs.await(() -> requests.contains("GET /assets/img/lugares/cazuela.jpg"));
        // "Detalles" starts DetallesLugar from the map activity; the test builds it from the
        // recorded intent.
        Stubs.press("Detalles");
        View detalles = Robolectric.buildActivity(DetallesLugar.class, shadowOf(activity).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        // Field ids and expected texts pair up by index, and most texts carry a Spanish label
        // prefix.
        int[] fields = {R.id.detallesLugarDescripcion, R.id.detallesLugarHorario, R.id.detallesLugarDireccion,
                R.id.detallesLugarCategoria, R.id.detallesLugarSitio, R.id.detallesLugarCorreo, R.id.detallesLugarTelefono};
        String[] shown = {"Restaurante familiar de cocina michoacana: sopa tarasca, corundas y charales.",
                "Horario: Diario de 8:00 a 22:00", "Dirección: Portal Hidalgo 12, Pátzcuaro", "Categoría: Restaurant",
                "Sitio web: https://cazuela.turismo.example", "Correo: reservas@cazuela.turismo.example", "Teléfono: 434 342 5510"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(shown[i], text(detalles, fields[i]));
        }
        // DetallesLugar finishes when it is built without an extra.
        assertTrue(Robolectric.buildActivity(DetallesLugar.class).setup().get().isFinishing());

        // Ending from the map clears the stored progress and closes the map.
        activity.findViewById(R.id.terminarMapaRutas).performClick();
        Stubs.press("Finalizar");
        assertProgressCleared();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nearestStartKeepsTheEarlierMarkerOnATieAndSiguienteTakesTheNextUnvisitedInOrder() throws Exception {
        RutasMap activity = start(1).get();
        // A point between places 2 and 3 whose distances to both round to the same float.
        LatLng a = map.getMarkers().get(1).getPosition(), b = map.getMarkers().get(2).getPosition();
        // Bisects along the segment from a to b: t grows toward b while the point is nearer a, and
        // the loop stops when the two float distances are equal or after 100 rounds.
        double low = 0, high = 1, lat = 0, lng = 0;
        float[] toA = {0}, toB = {1};
        for (int i = 0; i < 100 && toA[0] != toB[0]; i++) {
            double t = (low + high) / 2;
            lat = a.latitude + t * (b.latitude - a.latitude);
            lng = a.longitude + t * (b.longitude - a.longitude);
            Location.distanceBetween(lat, lng, a.latitude, a.longitude, toA);
            Location.distanceBetween(lat, lng, b.latitude, b.longitude, toB);
            // Each round moves only one bound: low when a is strictly nearer, high otherwise (a
            // tie included), so the interval always holds the crossover point.
            low = toA[0] < toB[0] ? t : low;
            high = toA[0] < toB[0] ? high : t;
        }
        // Exact float equality is required, so the tie branch really is exercised.
        assertEquals(toA[0], toB[0], 0f);
        Stubs.fix(lat, lng);
        Stubs.press("Punto mas cercano");
        // On the tie the earlier marker, place 2, is chosen.
        awaitLineTo(activity, 2);

        // Starting from 2, siguiente takes the lowest-order unvisited place each time: 1, then 3,
        // then 4.
        for (int next : new int[] {1, 3, 4}) {
            assertEquals(View.VISIBLE, activity.findViewById(R.id.siguienteMapaRutas).getVisibility());
            activity.findViewById(R.id.siguienteMapaRutas).performClick();
            Stubs.press("Confirmar");
            awaitLineTo(activity, next);
        }
        assertEquals("2,1,3,4,", prefs.getString(visitados, null));
        // Once every place is visited, siguiente hides and terminar shows.
        assertEquals(View.GONE, activity.findViewById(R.id.siguienteMapaRutas).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.terminarMapaRutas).getVisibility());
    }

    @Test
    public void comingBackRestoresTheStoredVisitedListAndCurrentPlace() throws Exception {
        // This time the progress belongs to route 2 itself, so it is kept and not replaced.
        prefs.edit().putInt(ruta, 2).putInt(lugar, 7).putString(visitados, "4,7,").commit();
        RutasMap activity = start(2).get();
        // Route 2's fourth place gets the bar icon.
        assertEquals(R.drawable.markbar, map.getMarkers().get(3).getIcon().getResourceId());
        Stubs.fix(19.40, -101.64);
        // No start dialog is answered; the first fix draws the line straight to the stored place
        // 7.
        awaitLineTo(activity, 7);
        // The stored "4,7," is split into exactly two ids, with no empty trailing entry.
        assertEquals(Arrays.asList("4", "7"), activity.visitedIds);
    }

    @Test
    public void aRouteWithoutPlacesClearsTheProgressAndCloses() throws Exception {
        // Route 99 has no places, so the map shows a toast, removes the seeded place and visited
        // keys, and finishes.
        prefs.edit().putInt(lugar, 5).putString(visitados, "5,").commit();
        RutasMap activity = Robolectric.buildActivity(RutasMap.class, withRuta(RutasMap.class, ruta(99))).setup().get();
        // Finishing follows the places response, which arrives on another thread, hence the wait.
        Stubs.await(activity::isFinishing);
        assertEquals("Esta ruta no contiene lugares", ShadowToast.getTextOfLatestToast());
        assertProgressCleared();
    }

    /** Route {@code id} with route 1's texts as the list serves them. */
    private static Ruta ruta(int id) {
        Ruta ruta = new Ruta();
        ruta.setId(id);
        ruta.setTitle("Pátzcuaro colonial");
        ruta.setImage("ruta-patzcuaro.jpg");
        ruta.setDescription("Recorrido a pie por las plazas, museos y sabores de Pátzcuaro, terminando frente al lago.");
        return ruta;
    }

    private Intent withRuta(Class<? extends Activity> screen, Ruta ruta) {
        return new Intent(app, screen).putExtra("ruta", ruta);
    }

    /** Checks that {@code screen} was started next; returns the route it was given. */
    private static Ruta opened(Activity from, Class<? extends Activity> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // getSerializableExtra gives null when the intent has no "ruta" extra, as for
        // MainActivity.
        return (Ruta) started.getSerializableExtra("ruta");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void assertProgressCleared() {
        for (String key : new String[] {ruta, lugar, visitados}) {
            // Uses contains rather than reading a default, so a key stored with 0 or an empty
            // string still fails.
            assertFalse(key, prefs.contains(key));
        }
    }

    /** Opens RutasMap for route {@code id} with location granted and waits for its markers. */
    private ActivityController<RutasMap> start(int id) throws Exception {
        // Both location permissions are granted before setup, so the activity finds them already
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<RutasMap> controller = Robolectric.buildActivity(RutasMap.class, withRuta(RutasMap.class, ruta(id))).setup();
        ((SupportMapFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map = googleMap);
        // Four markers mean the place list has been fetched and drawn.
        Stubs.await(() -> map != null && map.getMarkers().size() == 4);
        return controller;
    }

    /** Waits until the single route line ends at place {@code idLugar} and the status gives distance and time. */
    private void awaitLineTo(RutasMap activity, int idLugar) throws Exception {
        // The destination is the marker whose tag equals the place id; idLugar is boxed to an
        // Integer for equals.
        LatLng end = map.getMarkers().stream().filter(marker -> marker.getTag().equals(idLugar)).findFirst().get().getPosition();
        Stubs.await(() -> {
            // The condition holds only while exactly one polyline is on the map, so a line left
            // over from the previous leg keeps it waiting.
            List<LatLng> points = map.getPolylines().size() == 1 ? map.getPolylines().get(0).getPoints() : null;
            LatLng last = points == null ? null : points.get(points.size() - 1);
            // A tolerance of 1e-4 degrees is about 11 m of latitude.
            return last != null && Math.abs(last.latitude - end.latitude) < 1e-4 && Math.abs(last.longitude - end.longitude) < 1e-4;
        });
        assertEquals(idLugar, prefs.getInt(lugar, 0));
        TextView status = activity.findViewById(R.id.estadoMapaRutas);
        assertEquals(View.VISIBLE, status.getVisibility());
        // Matches a status such as "1.2 km, 15 min aprox a destino": one decimal for kilometres,
        // whole minutes.
        assertTrue(status.getText().toString(), status.getText().toString().matches("\\d+\\.\\d km, \\d+ min aprox a destino"));
    }
}
