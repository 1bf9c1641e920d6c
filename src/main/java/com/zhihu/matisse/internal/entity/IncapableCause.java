/*
 * Carries the reason a selection cannot be made and shows it either as a short toast or as a
 * dialog; handleCause is the static entry point that reads the form and chooses between them.
 */
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class IncapableCause {
    // 0 shows a toast, 1 shows a dialog.
    private int mForm = 0;
    private String mTitle;
    private String mMessage;

    /**
     * Sets only the message, so mForm keeps its default 0 and handleCause shows a toast.
     */
    public IncapableCause(String message) {
        this.mMessage = message;
    }

    /**
     * A null cause shows nothing, and values of mForm other than 0 or 1 are ignored.
     */
    public static void handleCause(Context context, IncapableCause cause) {
        if (cause != null) {
            switch (cause.mForm) {
                case 0:
                    Toast.makeText(context, cause.mMessage, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Only works when context is a FragmentActivity; any other context throws
                    // ClassCastException.
                    com.zhihu.matisse.internal.ui.widget.IncapableDialog.newInstance(cause.mTitle, cause.mMessage).show(((FragmentActivity) context).getSupportFragmentManager(), com.zhihu.matisse.internal.ui.widget.IncapableDialog.class.getName());
            }

        }
    }
}
