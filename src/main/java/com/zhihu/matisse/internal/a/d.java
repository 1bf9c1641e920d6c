package com.zhihu.matisse.internal.a;

import java.util.List;
import java.util.Set;

public final class d {

    public Set<com.zhihu.matisse.a_2> a;
    public int b;
    public int c;
    public boolean d_3;
    public int e;
    public List<com.zhihu.matisse.b.a_2> f;
    public boolean g;
    public b h;
    public int i;
    public int j;
    public float k;
    public com.zhihu.matisse.a.a_2 l;

    private d() {
    }

    /**
     * The holder class makes the instance on the first call and reuses it for every later call.
     */
    public static d a() {
        return a_2.a;
    }

    /**
     * True whenever c is anything other than -1.
     */
    public boolean b() {
        return this.c != -1;
    }

    // Holds the single shared instance.
    private static final class a_2 {
        private static final d a = new d();
    }
}
