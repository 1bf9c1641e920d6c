/*
 * Media entry built from a MediaStore cursor row or from a Parcel, holding id, MIME type, content
 * URI and size in final fields. It can pass between components as a Parcelable. The capture
 * placeholder row added by AlbumMediaLoader becomes an Item with id -1 and an empty MIME type.
 */
package com.zhihu.matisse.internal.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * The constructor derives uri from the id: id 42 becomes the external images content URI with "/42"
 * appended.
 */
public class Item implements Parcelable {

    /**
     * Parcel readers look up CREATOR to rebuild Items; it delegates to the Parcel constructor.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }


        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final long size;

    /**
     * Package-private; callers outside the package go through valueOf or the Parcel constructor.
     */
    Item(long id, String mimeType, long size) {
        this.id = id;
        this.mimeType = mimeType;
        this.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        this.size = size;
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: id, mimeType, uri, then size.
     */
    Item(Parcel source) {
        this.id = source.readLong();
        this.mimeType = source.readString();
        // The URI is read back as written rather than rebuilt from the id, so it always equals the
        // sender's value.
        this.uri = source.readParcelable(Uri.class.getClassLoader());
        this.size = source.readLong();
    }

    /**
     * The cursor must have _id, mime_type and _size columns and be positioned on a row.
     */
    public static Item valueOf(Cursor cursor) {
        // Columns are found by name, so their order in the query does not matter; getColumnIndex
        // returns -1 for a missing column.
        return new Item(cursor.getLong(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("mime_type")), cursor.getLong(cursor.getColumnIndex("_size")));
    }

    public Uri getContentUri() {
        return this.uri;
    }

    // The placeholder row used for the capture entry has id -1.
    public boolean isCapture() {
        return this.id == -1L;
    }

    public boolean isGif() {
        // mimeType must not be null. The capture placeholder row stores "" here, so it never matches.
        return this.mimeType.equals(com.zhihu.matisse.MimeType.GIF.toString());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Equality compares only the content URI.
     */
    public boolean equals(Object o) {
        // Two Items with the same id build the same URI and so are equal, whatever their mimeType
        // or size.
        return o instanceof Item && ((Item) o).uri.equals(this.uri);
    }

    /**
     * Hashes the same field that equals compares, keeping the two consistent in hash sets and
     * maps.
     */
    public int hashCode() {
        return this.uri.hashCode();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.mimeType);
        dest.writeParcelable(this.uri, 0);
        dest.writeLong(this.size);
    }
}
