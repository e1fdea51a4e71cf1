/*
 * Keeps the device's most recent location for one activity using the fused location provider. The
 * constructor sets up a balanced-power request and shows a dialog if neither the GPS nor the
 * network provider is on. It then fills in the last known location and subscribes to periodic
 * updates. Both of those asynchronous paths write mCurrentLocation, which the latitude and
 * longitude getters read. Updates are removed when the owning activity is destroyed, detected
 * through application-wide lifecycle callbacks.
 */
package com.brivitec.storagelib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class GpsUtils {

    private static final String TAG = "GpsUtils";
    private Activity activity;

    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Returns false with no UI when a provider is already on; otherwise shows a non-cancelable
     * dialog and returns true at once, so true only means the user was prompted, not that location
     * is now enabled.
     */
    public static boolean locationServicesRequired(Activity context) {
        // Location services not required if a location provider is already on
        if (isLocationServiceEnabled(context)) {
            return false;
        }

        new AlertDialog.Builder(context)
                .setTitle("Location Services Disabled")
                .setMessage(AppName.getApplicationName(context) + " needs to access location services to continue working. To continue please enable Location Services from the System Settings.")
                .setPositiveButton("Settings", ((dialog, which) -> dialog.dismiss()))
                .setCancelable(false)
                .setOnDismissListener((dialog -> {
                    // Runs after the Settings button dismisses the dialog; the check avoids
                    // starting the settings screen from an activity that is finishing or already
                    // destroyed.
                    if (!context.isFinishing() && !context.isDestroyed())
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                })).show();

        return true;
    }

    /**
     * Either provider being on counts as enabled; any exception while querying a provider leaves
     * that flag false.
     */
    private static boolean isLocationServiceEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        return gpsEnabled || networkEnabled;
    }

    /**
     * Most recently received location
     */
    private Location mCurrentLocation = null;
    private LocationRequest mLocationRequest;
    /**
     * Kept as a field so the same instance can be passed to removeLocationUpdates when the
     * activity is destroyed.
     */
    private LocationCallback mLocationCallback;

    public GpsUtils(Activity activity) {
        this.activity = activity;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        mLocationRequest = new LocationRequest();

        // Intervals are in milliseconds: updates are requested about every 10 s and accepted no
        // faster than every 5 s.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // The return value is ignored, so lookup and updates start even while the dialog is
        // showing; the permission checks decide whether they do anything.
        GpsUtils.locationServicesRequired(activity); // prompts the user to turn location services on
        getLastKnownLocation();
        startLocationUpdates();
    }

    /**
     * Get gps values from the last known location
     */
    private void getLastKnownLocation() {
        // Only coarse permission is checked; without it this logs and returns, leaving
        // mCurrentLocation null so the getters return 0.
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "gps permissions not granted!");
            return;
        }
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(activity, location -> {
                    // A null result means no cached location, and it is ignored so any value
                    // already stored is kept.
                    if (location != null) {
                        mCurrentLocation = location;
                    }
                });
    }

    /**
     * Start receiving location updates at an interval
     */
    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "gps permissions not granted! - 2");
            return;
        }

        mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        // Only non-null results replace the stored location, so the getters keep
                        // the last good fix.
                        if (locationResult.getLastLocation() != null) {
                            mCurrentLocation = locationResult.getLastLocation();
                        }
                    }
                };
        // A null Looper makes callbacks run on the calling thread's looper.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                null /* Looper */);
        // Registered on the Application because it sees every activity's lifecycle; this is what
        // stops updates when the activity goes away.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // The callback fires for every activity in the app, so only the one this object
                // was built with triggers cleanup.
                if (destroyed != activity) return;
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                // Removes itself after cleanup so the Application does not keep referencing this
                // listener, or this object, afterwards.
                destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    /**
     * @return Latitude of current location
     */
    public double getLatitude() {
        // Returns 0 until any location has arrived, for example while permission is missing or
        // before the first asynchronous result.
        if (mCurrentLocation == null) return 0D;
        return mCurrentLocation.getLatitude();
    }

    /**
     * @return Longitude of current location
     */
    public double getLongitude() {
        if (mCurrentLocation == null) return 0D;
        return mCurrentLocation.getLongitude();
    }

}
