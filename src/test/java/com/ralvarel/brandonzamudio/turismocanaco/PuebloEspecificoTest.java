/*
 * Opens the town detail screen with the Pátzcuaro Pueblo from PuebloMapTest.patzcuaro(). It checks
 * the title and description, and that the image is fetched from the local server's pueblos path.
 * It also checks that the map button starts PuebloMap carrying the same town, and that the home
 * item finishes the screen.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PuebloEspecificoTest {

    @Test
    public void showsTheTownAndOpensItsMap() throws Exception {
        // The server is started inside the test because the detail image is loaded from it.
        Stubs.startServer();
        Pueblo pueblo = PuebloMapTest.patzcuaro();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuebloEspecifico.class).putExtra("pueblo", pueblo);
        PuebloEspecifico activity = Robolectric.buildActivity(PuebloEspecifico.class, intent).setup().get();
        assertEquals("Pátzcuaro", ((TextView) activity.findViewById(R.id.puebloEspecificoTitulo)).getText().toString());
        assertEquals("Pueblo a orillas del lago.", ((TextView) activity.findViewById(R.id.puebloEspecificoDescripcion)).getText().toString());
        ImageView image = activity.findViewById(R.id.puebloEspecificoImagen);
        Stubs.awaitImage(image);
        assertTrue(Stubs.requests().contains("GET /assets/img/pueblos/patzcuaro.jpg"));

        activity.findViewById(R.id.puebloEspecificoMapa).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuebloMap.class.getName(), started.getComponent().getClassName());
        // Robolectric hands the started intent back without parcelling it, so the extra is the
        // very same object that was put in.
        assertSame(pueblo, started.getSerializableExtra("pueblo"));
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
