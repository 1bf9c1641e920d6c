// Stand-in for Matisse's MediaStoreCompat camera check.
package com.zhihu.matisse.internal.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class MediaStoreCompat {

    private MediaStoreCompat() {
    }

    /** Whether the device has any camera. */
    public static boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
