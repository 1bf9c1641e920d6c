package com.zhihu.matisse.internal.a;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class e {
    // 0 shows a toast, 1 shows a dialog.
    private int a = 0;
    private String b;
    private String c_3;

    public e(String message) {
        this.c_3 = message;
    }

    /**
     * A null cause shows nothing, and values of a other than 0 or 1 are ignored.
     */
    public static void a(Context context, e cause) {
        if (cause != null) {
            switch (cause.a) {
                case 0:
                    Toast.makeText(context, cause.c_3, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Only works when context is a FragmentActivity; any other context throws
                    // ClassCastException.
                    com.zhihu.matisse.internal.ui.widget.c.a(cause.b, cause.c_3).show(((FragmentActivity) context).getSupportFragmentManager(), com.zhihu.matisse.internal.ui.widget.c.class.getName());
            }

        }
    }
}
