package com.brivitec.storagelib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asks for a set of permissions as soon as it is constructed. The host activity must forward its
 * onRequestPermissionsResult calls here, or no result is ever handled.
 */
public class PermissionsHandler {

    public static final String[] STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] GPS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static final String[] CAMERA = new String[]{
            Manifest.permission.CAMERA,
    };

    public static final String[] AUDIO = new String[] {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Joins the groups in order and keeps duplicates. For example, AllOf(CAMERA, GPS) gives 3
     * entries.
     */
    public static String[] AllOf(String[]... permissions) {
        ArrayList<String> mainList = new ArrayList<>();
        for (String[] list : permissions) {
            mainList.addAll(Arrays.asList(list));
        }

        return mainList.toArray(new String[mainList.size()]);
    }

    /**
     * Returns a new array with the same entries in the same order.
     */
    public static String[] AllOf(String... permissions) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(permissions));
        return list.toArray(new String[list.size()]);
    }

    public static abstract class OnPermissionChangeListener {

        /**
         * Called when the permissions have been granted
         */
        public abstract void onPermissionGranted();

        /**
         * By default, displays the reason for permission, and on dismiss reruns permission handler.
         * Override this method to create custom reason for a permission request.
         */
        public void onPermissionDenied(Context context, PermissionsHandler handler) {
            // By default this loops: the reason dialog is shown, then rerun asks again.
            showReasonForPermissionRequest(context, () -> handler.rerun());
        }

        /**
         * Displays reason why permission is required. Override this method to create a custom
         * reason for permission request.
         *
         * @param context  The context to display dialog in
         * @param onFinish The runnable to run once the reason for permission is received by user
         */
        public void showReasonForPermissionRequest(Context context, Runnable onFinish) {
            new AlertDialog.Builder(context)
                    .setTitle("Permissions required")
                    .setMessage("This application requires some critical permissions in order to function properly. Please ALLOW permissions at the prompt.")
                    .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                    .setOnDismissListener((dialog -> onFinish.run()))
                    .show();
        }

        /**
         * By default, displays the permissions page for this app. Override to change the behaviour of user interaction
         * when permission is permanently denied.
         *
         * @param activity The activity to display dialog in, and from which to start activity for permissions settings page
         * @param handler The handler for this activity
         */
        public void onPermissionDeniedPermanently(Activity activity, PermissionsHandler handler) {
            new AlertDialog.Builder(activity)
                    .setTitle("Permissions must be enabled")
                    .setCancelable(false)
                    .setMessage(AppName.getApplicationName(activity) + " requires some critical permissions in order to function properly. You will be redirected to this app's permissions page. Please enable all permissions, and rerun the app.")
                    .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                    .setOnDismissListener((dialog -> {
                        // redirect to application permissions page
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" URI with this app's package name makes the settings screen
                        // open on this app.
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }))
                    .show();
        }
    }

    private static final String TAG = PermissionsHandler.class.getSimpleName();
    private static final Random RAND = new Random();

    private final String[] permissions;
    private final OnPermissionChangeListener listener;
    private final int requestCode;
    private final Activity activity;

    private AtomicBoolean permissionsGranted = new AtomicBoolean(false);

    public PermissionsHandler(Activity activity, String[] permissions) {
        this(activity, permissions, new OnPermissionChangeListener() {
            @Override
            public void onPermissionGranted() {

            }
        });
    }

    public PermissionsHandler(Activity activity, String[] permissions, Runnable onPermissionGranted) {
        this(activity, permissions, new OnPermissionChangeListener() {
            @Override
            public void onPermissionGranted() {
                if (onPermissionGranted != null) onPermissionGranted.run();
            }
        });
    }

    /**
     * Throws RuntimeException if the activity declares no onRequestPermissionsResult. If
     * everything is already granted, onPermissionGranted runs before this constructor returns.
     */
    public PermissionsHandler(Activity activity, String[] permissions, OnPermissionChangeListener listener) {
        ensureOnRequestPermissionsResultImplemented(activity);
        this.activity = activity;
        this.permissions = permissions;
        this.listener = listener;
        this.requestCode = rand();
        rerun();
    }

    public boolean granted() {
        // Also checks the live state, so permissions granted from the settings page count even
        // with no callback. The flag is only ever set to true.
        return permissionsGranted.get() || allPermissionsAlreadyGranted();
    }

    private void ensureOnRequestPermissionsResultImplemented(Activity activity) {
        ArrayList<Class> cls = new ArrayList<>();
        cls.add(activity.getClass());
        // Walks up the class chain, stopping before Activity or AppCompatActivity, so their own
        // declarations do not count.
        while (cls.get(cls.size() - 1).getSuperclass() != Activity.class &&
                cls.get(cls.size() - 1).getSuperclass() != AppCompatActivity.class) {
            cls.add(cls.get(cls.size() - 1).getSuperclass());
        }

        for (Class<?> c : cls) {
            Method[] declaredMethods = c.getDeclaredMethods();
            for (Method m : declaredMethods) {
                // Only the name is matched, so any overload satisfies the check.
                if (m.getName().equals("onRequestPermissionsResult")) {
                    return;
                }
            }
        }

        throw new RuntimeException("Activity: " + activity.getClass().getName() + " must override onRequestPermissionsResult and forward all arguments to this object's onRequestPermissionsResult to function properly.");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying another handler's code are ignored, so one activity can forward to
        // several handlers.
        if (requestCode != this.requestCode) return;

        // An empty result array, as from an interrupted request, takes the denial branch.
        if (grantResults.length > 0 && allPermissionsAlreadyGranted()) {
            Log.d(TAG, "Permission granted");
            permissionsGranted.set(true);
            listener.onPermissionGranted();
        } else {
            // After a denial, a false rationale flag on every permission is taken as "don't ask
            // again".
            if (needReason()) { // denied perms mildly
                Log.d(TAG, "Permission denied mildly");
                listener.onPermissionDenied(activity, this);
            } else {    // permanently denied perms
                Log.d(TAG, "Permission denied permanently");
                listener.onPermissionDeniedPermanently(activity, this);
            }
        }
    }

    public void rerun() {
        // if all permissions are already granted
        if (allPermissionsAlreadyGranted()) {
            Log.d(TAG, "All permissions already granted");
            permissionsGranted.set(true);
            listener.onPermissionGranted();
            return;
        }

        Log.d(TAG, "Not all permissions already granted.");

        // check if need to explain why perms are needed, then requests
        if (needReason()) {
            Log.d(TAG, "Need to show reason for some permissions.");
            // The system prompt is only shown after the user dismisses the reason dialog.
            listener.showReasonForPermissionRequest(activity, () ->
                    ActivityCompat.requestPermissions(activity, permissions, requestCode)
            );
        } // if no reason needed to give, then request
        else {
            Log.d(TAG, "Requesting for permission.");
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    private int rand() {
        // Gives a code from 30000 to 65534, which stays within the 16 bits support-library
        // activities accept as a request code.
        return RAND.nextInt(35535) + 30000;
    }

    /**
     * @return Whether a reason is to be shown to the user to tell them why the permission is required.
     */
    private boolean needReason() {
        // True if any single permission needs a rationale.
        boolean ans = false;
        for (String perm : permissions) {
            boolean show = ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
            Log.v(TAG, "Reason needed for " + perm + ": " + show);
            ans |= show;
        }
        return ans;
    }

    /**
     * @return Whether all permissions have previously been granted
     */
    private boolean allPermissionsAlreadyGranted() {
        // An empty permission list counts as all granted.
        boolean ans = true;
        for (String perm : permissions) {
            boolean perm_granted = ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED;
            Log.v(TAG, "Permission check of " + perm + ": " + perm_granted);
            ans &= perm_granted;
        }
        return ans;
    }
}
