/*
 * Checks that the event and place list adapters draw a row's title, fetch its image from the stub
 * server, and start the matching detail screen when tapped. Each test passes one item through
 * openFirstRow, which lays out the host's list, waits for the image request, clicks the row, and
 * builds the screen from the intent that click recorded. The detail screen must then show the item
 * and close on the Up button. setup starts the server before any screen is built.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The event and place adapters have no screen of their own in the app: a started MainActivity hosts their list. */
@RunWith(RobolectricTestRunner.class)
public class RowAdaptersTest {
    /**
     * Started MainActivity that serves as the Context for the adapters and as the activity whose
     * started intents are read back.
     */
    private MainActivity host;

    @Before
    public void start() throws Exception {
        Stubs.startServer();
        // setup() runs create, start and resume, so the host already has a window when
        // openFirstRow replaces its content with a ListView.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void eventRowOpensEventoEspecificoShowingTheEvent() throws Exception {
        Evento evento = new Evento();
        evento.setTitle("Noche de Muertos");
        evento.setDate("1 y 2 de noviembre");
        evento.setAddress("Isla de Janitzio");
        evento.setDescription("Velación con ofrendas.");
        evento.setImage("muertos.jpg");
        // The expected image path shows that the adapter turns the bare name "muertos.jpg" into
        // /assets/img/eventos/muertos.jpg on the server.
        EventoEspecifico screen = openFirstRow(new EventosAdapter(host, R.layout.row_eventos, singletonList(evento)),
                R.id.rowEventsTitulo, R.id.rowImage, "Noche de Muertos", "/assets/img/eventos/muertos.jpg",
                EventoEspecifico.class);
        assertEquals("Noche de Muertos", text(screen, R.id.eventoEspecificoTitulo));
        assertEquals("1 y 2 de noviembre", text(screen, R.id.eventoEspecificoFecha));
        assertEquals("Isla de Janitzio", text(screen, R.id.eventoEspecificoDireccion));
        assertEquals("Velación con ofrendas.", text(screen, R.id.eventoEspecificoDescripcion));
        // The detail screen loads the same image into its own view, and the test waits until it is
        // there.
        Stubs.awaitImage(screen.findViewById(R.id.eventoEspecificoImagen));
        // The Up item (android.R.id.home) must be handled, returning true, and must finish the
        // screen.
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eventoEspecificoClosesWithoutAnEvento() {
        // Built without intent extras, EventoEspecifico finishes during its own setup.
        assertTrue(Robolectric.buildActivity(EventoEspecifico.class).setup().get().isFinishing());
    }

    @Test
    public void placeRowOpensDetallesLugarWithThePlace() throws Exception {
        Lugar lugar = new Lugar();
        lugar.setTitle("Museo de Artes Populares");
        lugar.setImage("museo-artes.jpg");
        DetallesLugar screen = openFirstRow(new LugarAdapter(host, R.layout.row_lugares, singletonList(lugar)),
                R.id.rowLugarTitulo, R.id.rowLugarImage, "Museo de Artes Populares", "/assets/img/lugares/museo-artes.jpg",
                DetallesLugar.class);
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(screen.isFinishing());
    }

    /** Lists the rows in the host, checks the first one's title and image, taps it and starts the screen it opens with it. */
    private <T extends AppCompatActivity> T openFirstRow(ListAdapter adapter, int titleId, int imageId, String title,
            String imagePath, Class<T> screen) throws Exception {
        ListView list = new ListView(host);
        host.setContentView(list);
        list.setAdapter(adapter);
        // Idling the main looper runs layout so the ListView creates its first row; without it
        // getChildAt(0) would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals(title, text(row, titleId));
        Stubs.awaitImage(row.findViewById(imageId));
        // The request log holds entries as the method, a space, then the path.
        assertTrue(Stubs.requests().contains("GET " + imagePath));
        row.performClick();
        // Robolectric records the click's intent instead of starting the activity, so the test
        // builds the screen from that intent.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, opened).setup().get();
        // The opened screen shows the item's title in its action bar.
        assertEquals(title, started.getSupportActionBar().getTitle().toString());
        return started;
    }

    /**
     * Searches the whole window from the decor view, not only the content layout.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
