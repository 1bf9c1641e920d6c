// Stand-in for Matisse's Album entity.
package com.zhihu.matisse.internal.entity;

public class Album {

    private static final String ALL_ALBUM_ID = "-1";

    private final String id;

    public Album(String id) {
        this.id = id;
    }

    /** The album (bucket) id. */
    public String getId() {
        return id;
    }

    /** True for the all-media album, whose id is "-1". */
    public boolean isAll() {
        return ALL_ALBUM_ID.equals(id);
    }
}
