/*
 * Exercises the media-picking pieces directly, using the test application's context. Item is built
 * from cursor rows and round-tripped through a Parcel. The tests also cover the shared
 * SelectionSpec, the toast from IncapableCause, and AlbumMediaLoader's query and capture row.
 * Before each test, a fake MediaStoreProvider is registered under the MediaStore authority. It
 * answers every query with the same two rows and records the query arguments in static fields,
 * which assertQueried then compares. Camera support is switched through the shadow package manager
 * to show when the loader prepends a capture row.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.loader.AlbumMediaLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The media-picking parts (com.zhihu.matisse.internal) as a library: the caller hands them its context and data. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickingTest {
    private Context context;

    /** The device's media store: two images, newest (id 9) first; keeps what it was asked. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * These are static so the arguments outlive whichever provider instance Robolectric
         * created. Each query overwrites them, so only the last query can be checked.
         */
        static Uri uri;
        static String selection;
        static String[] selectionArgs;
        static String sortOrder;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MediaStoreProvider.uri = uri;
            MediaStoreProvider.selection = selection;
            MediaStoreProvider.selectionArgs = selectionArgs;
            MediaStoreProvider.sortOrder = sortOrder;
            // The cursor is built from the caller's projection. MatrixCursor's row builder ignores
            // any column passed to add() that the projection lacks, so one fixed set of add()
            // calls serves any projection.
            MatrixCursor rows = new MatrixCursor(projection);
            // Id 9 comes first to match the "_id DESC" order the loader asks for. The provider
            // itself never sorts.
            rows.newRow().add("_id", 9L).add("_display_name", "lago.jpg").add("mime_type", "image/jpeg").add("_size", 2048L);
            rows.newRow().add("_id", 5L).add("_display_name", "danza.gif").add("mime_type", "image/gif").add("_size", 512L);
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void registerMediaStore() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void itemFromACursorRowCarriesItsUriSurvivesAParcelAndTellsGifs() {
        // The provider is called directly rather than through a resolver, so the recorded
        // arguments are only nulls here. The projection leaves out _display_name.
        Cursor rows = new MediaStoreProvider().query(null, new String[] {"_id", "mime_type", "_size"}, null, null, null);
        rows.moveToFirst();
        Item jpeg = Item.valueOf(rows);
        // The content URI is the external images URI with the row's _id 9 appended.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 9), jpeg.getContentUri());
        assertFalse(jpeg.isGif());
        assertFalse(jpeg.isCapture());
        Parcel parcel = Parcel.obtain();
        jpeg.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Item back = Item.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The parcelled copy equals the original and keeps its id, mime type and size.
        assertEquals(jpeg, back);
        assertEquals(9, back.id);
        assertEquals("image/jpeg", back.mimeType);
        assertEquals(2048, back.size);
        rows.moveToNext();
        // The second row's image/gif type is what makes isGif true.
        assertTrue(Item.valueOf(rows).isGif());
        rows.close();
    }

    @Test
    public void selectionSpecIsOneSharedInstance() {
        // The value is set through one getInstance() call and read through another. This shows
        // that changes made anywhere in the process are seen everywhere.
        SelectionSpec.getInstance().maxSelectable = 9;
        assertSame(SelectionSpec.getInstance(), SelectionSpec.getInstance());
        assertEquals(9, SelectionSpec.getInstance().maxSelectable);
    }

    @Test
    public void incapableCauseShowsItsMessageAsAToast() {
        // A null cause shows no toast.
        IncapableCause.handleCause(context, null);
        assertNull(ShadowToast.getLatestToast());
        IncapableCause.handleCause(context, new IncapableCause("Solo puedes elegir 9 imágenes"));
        assertEquals("Solo puedes elegir 9 imágenes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allMediaAlbumQueriesEveryImageNewestFirstWithCaptureFirstOnlyWithACamera() {
        // The album with id "-1" is treated as all media, so the loader sends no selection at all.
        Album all = new Album("-1");
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Cursor cursor = AlbumMediaLoader.newInstance(context, all, true).loadInBackground();
        assertQueried(null, null);
        // Three rows: the capture row the loader prepends when a camera is present, then the
        // provider's two rows.
        assertEquals(3, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Capture", cursor.getString(cursor.getColumnIndex("_display_name")));
        // The prepended row is named Capture and reads back as an Item whose isCapture is true.
        assertTrue(Item.valueOf(cursor).isCapture());
        cursor.moveToNext();
        assertEquals(9, Item.valueOf(cursor).id);
        cursor.close();

        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        try (Cursor withoutCamera = AlbumMediaLoader.newInstance(context, all, true).loadInBackground()) {
            // Without a camera, only the provider's two rows come back.
            assertEquals(2, withoutCamera.getCount());
        }
    }

    @Test
    public void bucketAlbumQueriesItsBucketWithoutCapture() {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Cursor cursor = AlbumMediaLoader.newInstance(context, new Album("bucket-7"), true).loadInBackground();
        // Any other album id is passed as the single bucket_id argument.
        assertQueried("bucket_id = ?", new String[] {"bucket-7"});
        // No capture row is added for a bucket, even though a camera is present and the same true
        // flag is passed.
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertFalse(Item.valueOf(cursor).isCapture());
        cursor.close();
    }

    private static void assertQueried(String selection, String[] selectionArgs) {
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStoreProvider.uri);
        assertEquals(selection, MediaStoreProvider.selection);
        assertArrayEquals(selectionArgs, MediaStoreProvider.selectionArgs);
        // Every query asks for newest first by _id.
        assertEquals("_id DESC", MediaStoreProvider.sortOrder);
    }
}
