package com.zhihu.matisse.internal.a;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * The constructor derives c from the id: id 42 becomes the external images content URI with "/42"
 * appended.
 */
public class c implements Parcelable {

    public static final Creator<c> CREATOR = new Creator<c>() {
        public c createFromParcel(Parcel source) {
            return new c(source);
        }


        public c[] newArray(int size) {
            return new c[size];
        }
    };
    public final long a;
    public final String b;
    public final Uri c;
    public final long d;

    c(long id, String mimeType, long size) {
        this.a = id;
        this.b = mimeType;
        this.c = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        this.d = size;
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: a, b, c, then d.
     */
    c(Parcel source) {
        this.a = source.readLong();
        this.b = source.readString();
        this.c = source.readParcelable(Uri.class.getClassLoader());
        this.d = source.readLong();
    }

    /**
     * The cursor must have _id, mime_type and _size columns and be positioned on a row.
     */
    public static c a(Cursor cursor) {
        return new c(cursor.getLong(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("mime_type")), cursor.getLong(cursor.getColumnIndex("_size")));
    }

    public Uri a() {
        return this.c;
    }

    // The placeholder row used for the capture entry has id -1.
    public boolean b() {
        return this.a == -1L;
    }

    public boolean c() {
        // b must not be null. The capture placeholder row stores "" here, so it never matches.
        return this.b.equals(com.zhihu.matisse.a_2.GIF.toString());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Equality compares only the content URI c.
     */
    public boolean equals(Object o) {
        return !(o instanceof c) ? false : ((c) o).c.equals(this.c);
    }

    public int hashCode() {
        return this.c.hashCode();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.a);
        dest.writeString(this.b);
        dest.writeParcelable(this.c, 0);
        dest.writeLong(this.d);
    }
}
