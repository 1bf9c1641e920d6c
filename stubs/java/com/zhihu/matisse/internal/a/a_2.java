// Stand-in for Matisse's Album entity.
package com.zhihu.matisse.internal.a;

public class a_2 {

    private static final String ALL_ALBUM_ID = "-1";

    private final String id;

    public a_2(String id) {
        this.id = id;
    }

    /** The album (bucket) id. */
    public String a() {
        return id;
    }

    /** True for the all-media album, whose id is "-1". */
    public boolean e() {
        return ALL_ALBUM_ID.equals(id);
    }
}
