/*
 * One shared, mutable set of picker options reached through getInstance. The fields are public and
 * not checked, so the last value written is what every reader sees.
 */
package com.zhihu.matisse.internal.entity;

import java.util.List;
import java.util.Set;

public final class SelectionSpec {

    public Set<com.zhihu.matisse.MimeType> mimeTypeSet;
    public int themeId;
    public int orientation;
    public boolean countable;
    public int maxSelectable;
    public List<com.zhihu.matisse.filter.Filter> filters;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int spanCount;
    public int gridExpectedSize;
    public float thumbnailScale;
    public com.zhihu.matisse.engine.ImageEngine imageEngine;

    private SelectionSpec() {
    }

    /**
     * The holder class makes the instance on the first call and reuses it for every later call.
     */
    public static SelectionSpec getInstance() {
        // The JVM initializes a class only once, so even concurrent first calls get the same
        // single instance.
        return InstanceHolder.INSTANCE;
    }

    /**
     * True whenever orientation is anything other than -1.
     */
    public boolean needOrientationRestriction() {
        // For example, 0 or 1 need a restriction, while -1 means none.
        return this.orientation != -1;
    }

    // Holds the single shared instance.
    private static final class InstanceHolder {
        private static final SelectionSpec INSTANCE = new SelectionSpec();
    }
}
