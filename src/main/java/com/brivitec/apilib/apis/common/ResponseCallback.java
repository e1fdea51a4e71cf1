/*
 * Base for handlers of asynchronous API responses: subclasses implement onSuccess, while onError
 * and onIOException log the failure and then toast it through the context or activity given to the
 * constructor. The context is checked first, and the activity is used only while it is neither
 * destroyed nor finishing. With the no-argument constructor, failures are only logged. onDone is
 * an empty hook that subclasses may override.
 */
package com.brivitec.apilib.apis.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * Subclass and implement {@link #onSuccess(T)}.
 */
public abstract class ResponseCallback<T> {
    private static final String TAG = ResponseCallback.class.getSimpleName();
    private Activity activity;
    private Context context;

    /**
     * @param activity Activity on whose UI thread errors are toasted.
     */
    public ResponseCallback(Activity activity) {
        this.activity = activity;
    }
    /**
     * @param context Context used to toast errors.
     */
    public ResponseCallback(Context context) {
        this.context = context;
    }

    public ResponseCallback() {
    }

    public abstract void onSuccess(T t);

    /**
     * Log and toast share the "[status] message" form, so status 404 with "Not found" shows "[404]
     * Not found".
     */
    public void onError(int errorStatus, String errorMessage) {
        Log.w(TAG, "[" + errorStatus + "] " + errorMessage);
        if (context != null) {
            ToastUtils.toast(context, "[" + errorStatus + "] " + errorMessage);
        } else if (activity != null && !activity.isDestroyed() && !activity.isFinishing()){
            activity.runOnUiThread(() -> ToastUtils.toast(activity, "[" + errorStatus + "] " + errorMessage));
        }
    }

    public void onIOException(IOException exception) {
        Log.e(TAG, "Network error", exception);
        if (context != null) {
            ToastUtils.toast(context, "Network error");
        } else if (activity != null && !activity.isDestroyed() && !activity.isFinishing()){
            activity.runOnUiThread(() -> ToastUtils.toast(activity, "Network error"));
        }
    }

    public void onDone() {
    }
}
