/*
 * LocationServiceFactory uses this implementation below Android N; it offers the same
 * permission-gated location and network-country operations. A getter checks the permission, and
 * requestLocation picks an enabled provider on the calling thread. The executor then runs
 * requestLocationSafely, which forwards exceptions to onError. The fix itself comes from
 * getCurrentLocation when the SDK level is R or later, and otherwise from requestSingleUpdate on
 * the main looper. Results are delivered as a latitude/longitude pair.
 */
package com.prisavia.device.core.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.device.Callback;

import java.util.concurrent.Executor;

public class LegacyLocationService implements LocationService {

    /**
     * The context is kept only for permission checks; both system services are resolved once in
     * the constructor.
     */
    private final Context context;

    private final LocationManager locationManager;
    private final TelephonyManager telephonyManager;

    public LegacyLocationService(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void getNetworkCountry(Callback<LocationInfo> callback) {
        // Everything runs on the caller's thread. An empty or null code and any thrown exception
        // report the same message.
        try {
            String isoCode = telephonyManager.getNetworkCountryIso();

            if (TextUtils.isEmpty(isoCode)) {
                callback.onError(new IllegalStateException("No network country iso available"));
                return;
            }

            // Only the ISO code is set, so the other LocationInfo fields keep the builder defaults
            // (null, 0.0, false).
            LocationInfo info = new LocationInfo.LocationInfoBuilder().setCountryIsoCode(isoCode).build();

            callback.onSuccess(info);
        } catch (Exception ex) {
            callback.onError(new IllegalStateException("No network country iso available"));
        }
    }

    private boolean hasPermission(String permission) {
        return context.checkPermission(
                permission, android.os.Process.myPid(), android.os.Process.myUid()
        ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only accuracy varies between the two public getters. The other criteria are relaxed so that
     * getBestProvider, restricted to enabled providers, is as likely as possible to return one.
     */
    private void requestLocation(int accurracy, Executor executor, Callback<double[]> callback) {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(accurracy);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
        String provider = locationManager.getBestProvider(criteria, true);
        // The provider is chosen before this point, so the executor only performs the request and
        // its error handling.
        executor.execute(() -> {
            this.requestLocationSafely(provider, executor, callback);
        });
    }

    @SuppressLint({"MissingPermission"})
    private void requestLocationUpdate(String provider, Executor executor, Callback<double[]> callback) {

        // A null or empty provider ends the request with an error instead of passing null to the
        // location manager.
        if (TextUtils.isEmpty(provider)) {
            callback.onError(new IllegalStateException("No provider found."));
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CancellationSignal signal = new CancellationSignal();

            // A null location from the platform is handled in deliverLocation and reported as an
            // error.
            locationManager.getCurrentLocation(provider, signal, executor, location -> deliverLocation(callback, location));
        } else {
            // The listener reports one fix on the main looper; the other listener methods are
            // empty, so provider state changes are not reported.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onSuccess(new double[]{location.getLatitude(), location.getLongitude()});
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }

            }, Looper.getMainLooper());
        }
    }

    /**
     * This method declares no checked exceptions, so the catch handles runtime failures, such as a
     * SecurityException, and sends them to onError.
     */
    private void requestLocationSafely(String provider, Executor executor, Callback callback) {
        try {
            requestLocationUpdate(provider, executor, callback);
        } catch (Exception ex) {
            callback.onError(ex);
        }
    }

    /**
     * Index 0 is latitude and index 1 is longitude, the same layout the single-update listener
     * produces.
     */
    private static void deliverLocation(Callback callback, Location location) {
        if (location == null) {
            callback.onError(new IllegalStateException("No location found."));
        } else {
            callback.onSuccess(new double[]{location.getLatitude(), location.getLongitude()});
        }
    }


    @Override
    public void getCoarseLocation(Executor executor, Callback<double[]> callback) {
        // A missing permission fails synchronously without touching the executor.
        if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestLocation(Criteria.ACCURACY_COARSE, executor, callback);
        } else {
            callback.onError(new IllegalStateException("ACCESS_COARSE_LOCATION permission denied"));
        }
    }

    @Override
    public void getFineLocation(Executor executor, Callback<double[]> callback) {
        // Needs ACCESS_FINE_LOCATION; coarse permission alone leads to the error branch.
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocation(Criteria.ACCURACY_FINE, executor, callback);
        } else {
            callback.onError(new IllegalStateException("ACCESS_FINE_LOCATION permission denied"));
        }
    }

}
