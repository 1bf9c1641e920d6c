/*
 * Runs the Tips, Pueblos and Publicaciones screens, plus Rutas in the failure case, against the
 * local API replacement that Stubs starts. Each test waits for a list's adapter before checking
 * rows, images, Realm storage and navigation. Tests read the server's default data unless they
 * call serve(). serve() writes files into a TemporaryFolder for that test and points the
 * stubs.data property at it, and restoreData puts the property back after every test. loadedRow
 * and awaitImage wait for an image and confirm which path was requested, while text and texts read
 * the strings on screen.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.realm.Realm;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Tips, Pueblos and Publicaciones against the running API replacement. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * This is read when the test instance is built, before the test body changes the property.
     * restoreData can then restore it, or clear it if it was never set.
     */
    private final String defaultData = System.getProperty("stubs.data");

    @Before
    public void startServer() throws Exception {
        Stubs.startServer();
    }

    /** The server reads its data directory (property stubs.data) on every request. */
    @After
    public void restoreData() {
        if (defaultData == null) {
            System.clearProperty("stubs.data");
        } else {
            System.setProperty("stubs.data", defaultData);
        }
    }

    @Test
    public void tipsListsEachTipAndOpensIt() throws Exception {
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        ListView list = tips.findViewById(R.id.TipsList);
        Stubs.await(() -> list.getAdapter() != null);
        // The default tips data holds four entries, and row 0 is the cash tip.
        assertEquals(4, list.getAdapter().getCount());
        View row = loadedRow(list, 0, R.id.rowTipsImage, "GET /assets/img/tips/efectivo.jpg");
        assertEquals("Lleva efectivo", text(row, R.id.rowTipsTitulo));

        row.performClick();
        Intent intent = shadowOf(tips).getNextStartedActivity();
        TipEspecifico tip = Robolectric.buildActivity(TipEspecifico.class, intent).setup().get();
        assertEquals("Lleva efectivo", text(tip.getWindow().getDecorView(), R.id.tipEspecificoTitulo));
        assertTrue(text(tip.getWindow().getDecorView(), R.id.tipEspecificoDescription).startsWith("En los mercados"));
        // The detail image is requested under /app/assets, while the list row used /assets, and
        // both paths are checked.
        awaitImage(tip.findViewById(R.id.tipEspecificoImage), "GET /app/assets/img/tips/efectivo.jpg");

        // Started without the extras the list passes to it, the detail screen finishes during
        // create().
        assertTrue(Robolectric.buildActivity(TipEspecifico.class).create().get().isFinishing());
    }

    @Test
    public void pueblosStoresEachTownInRealmAndOpensIt() throws Exception {
        PueblosActivity pueblos = Robolectric.buildActivity(PueblosActivity.class).setup().get();
        ListView list = pueblos.findViewById(R.id.pueblosList);
        Stubs.await(() -> list.getAdapter() != null);
        String[] titles = {"Pátzcuaro", "Tzintzuntzan", "Santa Clara del Cobre", "Cuitzeo"};
        assertEquals(titles.length, list.getAdapter().getCount());
        // The activity's realm handle must be closed once the towns are stored, yet the rows
        // remain readable through a fresh default Realm.
        assertTrue("the handle is closed after storing", pueblos.realm.isClosed());
        // Ids run from 1 to 4 in the order of titles, so titles[id - 1] is the expected name.
        for (int id = 1; id <= titles.length; id++) {
            Pueblo stored = Realm.getDefaultInstance().where(Pueblo.class).equalTo("id", id).findFirst();
            assertEquals(titles[id - 1], stored.getTitle());
        }
        View row = loadedRow(list, 0, R.id.imagenPuebloRow, "GET /assets/img/pueblos/patzcuaro.jpg");
        assertEquals("Pátzcuaro", text(row, R.id.tituloPuebloRow));

        row.performClick();
        Intent intent = shadowOf(pueblos).getNextStartedActivity();
        assertEquals(PuebloEspecifico.class.getName(), intent.getComponent().getClassName());
        // The town travels as a Serializable extra, and its id and video id survive the trip.
        Pueblo pueblo = (Pueblo) intent.getSerializableExtra("pueblo");
        assertEquals("Pátzcuaro", pueblo.getTitle());
        assertEquals(1, pueblo.realmGet$id());
        assertEquals("Pz7kQm3LxVa", pueblo.getVideoId());
    }

    @Test
    public void publicacionesListsPhotosReloadsOnReturnAndOpensImagePost() throws Exception {
        ActivityController<SocialInActivity> controller = Robolectric.buildActivity(SocialInActivity.class).setup();
        SocialInActivity social = controller.get();
        ListView list = social.findViewById(R.id.listViewSocialIn);
        Stubs.await(() -> list.getAdapter() != null);
        int rows = list.getAdapter().getCount();
        String[] captions = {"La Basílica de Pátzcuaro al atardecer", "Lanchas en el muelle del lago",
                "Taller de cobre martillado en Santa Clara"};
        for (int i = 0; i < captions.length; i++) {
            assertEquals(captions[i], text(list.getChildAt(i), R.id.rowSocialCaption));
            // Each caption is both shown in its row and stored in Realm as an Event with id i + 1.
            assertEquals(captions[i], ((Event) Realm.getDefaultInstance().where(Event.class).equalTo("id", i + 1).findFirst()).getTitle());
        }
        loadedRow(list, 0, R.id.rowSocialImage, "GET /assets/img/fotos/thumbs/basilica.jpg");

        social.findViewById(R.id.goToImagePost).performClick();
        assertEquals(ImagePostActivity.class.getName(), shadowOf(social).getNextStartedActivity().getComponent().getClassName());
        // Listing requests are counted here, so the reload on return can be shown to send exactly
        // one more.
        int posts = Collections.frequency(Stubs.requests(), "POST /app/Fotografias/listado");
        Object shown = list.getAdapter();
        controller.pause().stop().restart().start().resume();
        // The await below depends on the reload setting a new adapter object rather than refilling
        // the one already shown.
        assertEquals(rows, ((ListAdapter) shown).getCount()); // unchanged under the list until the new one is set
        Stubs.await(() -> list.getAdapter() != shown);
        assertEquals(posts + 1, Collections.frequency(Stubs.requests(), "POST /app/Fotografias/listado"));
        assertEquals(rows, list.getAdapter().getCount());
    }

    @Test
    public void serverErrorClosesTipsAndRutasSpinnersAndShowsPublicacionesSnackbar() throws Exception {
        // Each of the three data files is replaced by a single byte, so the replies for tips,
        // photos and routes take their error paths.
        serve("tips.json", new byte[] {(byte) 0xff});
        serve("fotografias.json", new byte[] {(byte) 0xff});
        serve("rutas.json", new byte[] {(byte) 0xff});

        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog);
        // The ProgressDialog shown on create must be dismissed even though no list arrives, and
        // the list is left without an adapter.
        Stubs.await(() -> shadowOf(spinner).hasBeenDismissed());
        assertNull(((ListView) tips.findViewById(R.id.TipsList)).getAdapter());

        RutasActivity rutas = Robolectric.buildActivity(RutasActivity.class).setup().get();
        Dialog rutasSpinner = ShadowDialog.getLatestDialog();
        Stubs.await(() -> shadowOf(rutasSpinner).hasBeenDismissed());
        assertNull(((ListView) rutas.findViewById(R.id.rutasList)).getAdapter());

        Activity social = Robolectric.buildActivity(SocialInActivity.class).setup().get();
        // Publicaciones reports the failure as text that includes status 500. That text is found
        // by walking every TextView in the window.
        Stubs.await(() -> texts(social.getWindow().getDecorView())
                .contains("Error de conexión 500.\nIntentando consultar el status actual."));
    }

    @Test
    public void anElementLackingAKeyKeepsTheRowsReadBeforeIt() throws Exception {
        // Three tip objects, one per line. The second one has no aNombreTip.
        serve("tips.json", ("{\"idTip\":1,\"aImagenTip\":\"a.jpg\",\"aNombreTip\":\"Primero\",\"aDescripcionTip\":\"uno\"}\n"
                + "{\"idTip\":2,\"aImagenTip\":\"b.jpg\",\"aDescripcionTip\":\"sin nombre\"}\n"
                + "{\"idTip\":3,\"aImagenTip\":\"c.jpg\",\"aNombreTip\":\"Tercero\",\"aDescripcionTip\":\"tres\"}\n")
                .getBytes(StandardCharsets.UTF_8));
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        ListView list = tips.findViewById(R.id.TipsList);
        Stubs.await(() -> list.getAdapter() != null);
        // Only the first tip is shown. The bad second element ends the reading but keeps the row
        // read before it, and the third tip never appears.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Primero", text(list.getChildAt(0), R.id.rowTipsTitulo));
    }

    /** Writes a file of the server's data directory, pointed at a fresh folder for this test. */
    private void serve(String file, byte[] content) throws Exception {
        Files.write(data.getRoot().toPath().resolve(file), content);
        // Every call writes into the same folder, so one test can serve several files.
        System.setProperty("stubs.data", data.getRoot().getPath());
    }

    /** The list's row at a position, once its image has been requested and shown. */
    private static View loadedRow(ListView list, int position, int imageId, String request) throws Exception {
        View row = list.getChildAt(position);
        awaitImage(row.findViewById(imageId), request);
        return row;
    }

    private static void awaitImage(ImageView image, String request) throws Exception {
        Stubs.awaitImage(image);
        assertTrue(Stubs.requests().contains(request));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Collects the text of every TextView in the tree, depth first, with a view's own text before
     * its children's.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        // Because the instanceof test sits in the loop condition, a view that is not a group skips
        // the loop before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
