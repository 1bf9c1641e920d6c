// Stand-in for Matisse's MediaStoreCompat camera check.
package com.zhihu.matisse.internal.d;

import android.content.Context;
import android.content.pm.PackageManager;

public final class b {

    private b() {
    }

    /** Whether the device has any camera. */
    public static boolean a(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
