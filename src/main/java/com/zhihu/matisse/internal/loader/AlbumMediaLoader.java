/*
 * Loads images from external MediaStore storage, newest first. It loads either all images or the
 * images of one bucket, and when capture is wanted and the device has a camera it puts a
 * placeholder row first. COLUMNS serves both as the query projection and as the placeholder's
 * MatrixCursor columns, so the merged cursor has one column layout that Item.valueOf can read.
 */
package com.zhihu.matisse.internal.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class AlbumMediaLoader extends CursorLoader {

    private static final String TAG = AlbumMediaLoader.class.getSimpleName();
    /**
     * The placeholder row's values follow this order and Item.valueOf looks these names up, so a
     * rename or reorder must change both.
     */
    private static final String[] COLUMNS = new String[]{"_id", "_display_name", "mime_type", "_size"};
    private final boolean mEnableCapture;

    /**
     * Private; instances come only from newInstance.
     */
    private AlbumMediaLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, boolean enableCapture) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        this.mEnableCapture = enableCapture;
    }

    /**
     * When album.isAll() is true, all images are queried. Otherwise only the album's bucket is queried
     * and capture is forced off. Both sort by newest id first.
     */
    public static CursorLoader newInstance(Context context, com.zhihu.matisse.internal.entity.Album album, boolean enableCapture) {
        // For example, an album whose id is "12" gives the selection "bucket_id = ?" with the
        // arguments {"12"}.
        return album.isAll() ? new AlbumMediaLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null, "_id DESC", enableCapture) : new AlbumMediaLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS, "bucket_id = ?", new String[]{album.getId()}, "_id DESC", false);
    }

    // Content changes are ignored.
    public void onContentChanged() {
    }

    public Cursor loadInBackground() {
        // The query runs first; the placeholder is added afterwards, so it never affects the query
        // itself.
        Cursor cursor = super.loadInBackground();
        // Prepends a capture placeholder row when capture is enabled and available.
        if (this.mEnableCapture && com.zhihu.matisse.internal.utils.MediaStoreCompat.hasCameraFeature(this.getContext())) {
            // The row's values follow the column order in COLUMNS: id -1, name "Capture", mime "", size
            // 0. Id -1 is what Item.isCapture() checks.
            MatrixCursor result = new MatrixCursor(COLUMNS);
            // For example, with five images and capture on, the result has six rows, and positions
            // 1 to 5 hold the images.
            result.addRow(new Object[]{-1L, "Capture", "", 0});
            // The placeholder goes first, so it is at position 0.
            cursor = new MergeCursor(new Cursor[]{result, cursor});
        }
        return cursor;
    }
}
