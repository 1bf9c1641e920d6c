/*
 * Runs the photo-posting flow end to end under Robolectric, against the local server that
 * Stubs.startServer starts before each test. The first test opens Publicaciones and follows its
 * button into ImagePostActivity. It feeds in a JPEG through a faked image picker, publishes it
 * with a caption, and checks that the list gains one row whose image URL serves the same bytes.
 * The second test checks that publishing with no image only shows a toast and sends no request,
 * and that the home item closes the screen. choose() is shared by both tests and stands in for the
 * picker's round trip.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePostTest {
    /**
     * This is the request line in the form Stubs.requests() records it. Counting how often it
     * appears before and after a tap shows whether the screen posted.
     */
    private static final String PUBLICAR = "POST /app/Fotografias/publicar";

    @Before
    public void startServer() throws Exception {
        Stubs.startServer();
    }

    @Test
    public void postedPhotoShowsWithItsCaptionBackOnPublicaciones() throws Exception {
        ActivityController<SocialInActivity> list = Robolectric.buildActivity(SocialInActivity.class).setup();
        ListView listView = list.get().findViewById(R.id.listViewSocialIn);
        Stubs.await(() -> listView.getAdapter() != null);
        // The row count before posting. The new photo is then expected at index before, which is
        // the end of the old list.
        int before = listView.getAdapter().getCount();

        list.get().findViewById(R.id.goToImagePost).performClick();
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        // The list screen is paused and stopped, as happens when another screen covers it.
        // Restarting it later then exercises its reload on return.
        list.pause().stop();
        ImagePostActivity post = Robolectric.buildActivity(ImagePostActivity.class, open).setup().get();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8×8 bitmap compressed to JPEG gives real image bytes that the preview can decode and
        // the server can store.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] photo = jpeg.toByteArray();
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A77");
        // The URI is registered with the shadow content resolver, so the activity gets these JPEG
        // bytes when it opens the picked URI.
        shadowOf(post.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(photo));
        choose(post, Activity.RESULT_OK, new Intent().setData(uri));
        assertNotNull(((ImageView) post.findViewById(R.id.imagePostPreview)).getDrawable());
        ((EditText) post.findViewById(R.id.imagePostCaption)).setText("Atardecer en el embarcadero");
        post.findViewById(R.id.imagePostPublicar).performClick();
        // The test treats the screen finishing as the sign that the post has gone through, and the
        // list is only reopened after that.
        Stubs.await(post::isFinishing);

        list.restart().start().resume();
        Stubs.await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == before + 1);
        ListAdapter rows = listView.getAdapter();
        Event posted = (Event) rows.getItem(before);
        assertEquals("Atardecer en el embarcadero", posted.getTitle());
        // The row shows the caption, and its image is the uploaded bytes as the server now serves them.
        assertEquals("Atardecer en el embarcadero", ((TextView) rows.getView(before, null, listView)
                .findViewById(R.id.rowSocialCaption)).getText().toString());
        // posted.getImage() is a file name under the thumbnails path. Comparing the bytes shows
        // the server serves back exactly what was uploaded.
        try (InputStream in = new URL("http://tourism.example/assets/img/fotos/thumbs/" + posted.getImage()).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    @Test
    public void publishingWithoutAnImageToastsAndSendsNothing() throws Exception {
        ImagePostActivity post = Robolectric.buildActivity(ImagePostActivity.class).setup().get();
        // A picker closed without choosing leaves no image.
        choose(post, Activity.RESULT_CANCELED, null);
        // The count is taken before the tap, so publish requests left over from earlier tests
        // don't affect the comparison.
        int sent = Collections.frequency(Stubs.requests(), PUBLICAR);
        post.findViewById(R.id.imagePostPublicar).performClick();
        // Running the main looper lets the toast be posted before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Elige una imagen antes de publicar", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        assertEquals(sent, Collections.frequency(Stubs.requests(), PUBLICAR));
        assertTrue(post.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(post.isFinishing());
    }

    /** Taps "Elegir imagen" and hands the picker's answer back as Android does. */
    private static void choose(ImagePostActivity post, int resultCode, Intent data) {
        post.findViewById(R.id.imagePostElegir).performClick();
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        // The picker must be a get-content request restricted to images. receiveResult then
        // delivers the given code and data to the activity, just as a returning picker would.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(post).receiveResult(picker, resultCode, data);
    }
}
