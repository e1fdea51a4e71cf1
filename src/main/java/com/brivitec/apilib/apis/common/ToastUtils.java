package com.brivitec.apilib.apis.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast. Callers include OkHttp's worker threads, so the toast is always posted to
 * the main looper.
 */
public class ToastUtils {

    public static void toast(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }
}
