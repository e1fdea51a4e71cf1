/*
 * Sets a dialog's window to fill its parent in both directions.
 */
package com.brivitec.storagelib.utils;

import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.view.Window;

public class DialogUtils {

    /**
     * Stretches a shown dialog's window over the whole screen.
     */
    public static void MakeDialogFullScreen(AlertDialog dialog) {
        Window window = dialog.getWindow();
        // A dialog without a window is left unchanged.
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
