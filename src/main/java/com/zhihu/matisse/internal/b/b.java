package com.zhihu.matisse.internal.b;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class b extends CursorLoader {

    private static final String w = b.class.getSimpleName();
    private static final String[] x = new String[]{"_id", "_display_name", "mime_type", "_size"};
    private final boolean y;

    private b(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, boolean enableCapture) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        this.y = enableCapture;
    }

    /**
     * When album.e() is true, all images are queried. Otherwise only the album's bucket is queried
     * and capture is forced off. Both sort by newest id first.
     */
    public static CursorLoader a(Context context, com.zhihu.matisse.internal.a.a_2 album, boolean enableCapture) {
        return album.e() ? new b(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, x, null, null, "_id DESC", enableCapture) : new b(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, x, "bucket_id = ?", new String[]{album.a()}, "_id DESC", false);
    }

    // Content changes are ignored.
    public void onContentChanged() {
    }

    public Cursor loadInBackground() {
        Cursor cursor = super.loadInBackground();
        // Prepends a capture placeholder row when capture is enabled and available.
        if (this.y && com.zhihu.matisse.internal.d.b.a(this.getContext())) {
            // The row's values follow the column order in x: id -1, name "Capture", mime "", size
            // 0. Id -1 is what c.b() checks.
            MatrixCursor result = new MatrixCursor(x);
            result.addRow(new Object[]{Long.valueOf(-1L), "Capture", "", Integer.valueOf(0)});
            // The placeholder goes first, so it is at position 0.
            cursor = new MergeCursor(new Cursor[]{result, cursor});
        }
        return cursor;
    }
}
