package com.telrenex.library.tool.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.telrenex.library.BaseApplication;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Looks up the address of the device's last known position with the map service's reverse
 * geocoding API. The reply body is the JSON that AddressEntity describes.
 */
public class AddressUtils {

    /**
     * Key of the map service account; replace with a real one.
     */
    private static final String MAP_AK = "YOUR_BAIDU_MAP_AK";
    private static final String GEOCODER_URL =
            "https://api.map.baidu.com/reverse_geocoding/v3/?ak=%s&output=json&coordtype=wgs84ll&location=%f,%f";

    private final OkHttpClient client = new OkHttpClient();

    /**
     * The callback runs on an OkHttp worker thread. Without a known position (no provider has
     * one, or the location permission is missing) it gets onFailure and nothing is sent.
     */
    public void getLocation(Callback callback) {
        Location location = lastKnownLocation();
        if (location == null) {
            Request request = new Request.Builder().url(String.format(Locale.US, GEOCODER_URL, MAP_AK, 0d, 0d)).build();
            callback.onFailure(client.newCall(request), new IOException("no known location"));
            return;
        }
        String url = String.format(Locale.US, GEOCODER_URL, MAP_AK, location.getLatitude(), location.getLongitude());
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    @SuppressLint("MissingPermission")
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) BaseApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location l;
            try {
                l = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                return null;
            }
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }
}
