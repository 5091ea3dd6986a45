package com.solrelia.module.lib.mriad.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.JavascriptInterface;

import com.solrelia.module.lib.mriad.view.LibRMWebView;

/**
 * Location for the page, offered only once the page allows location services and the app holds
 * a location permission.
 */
public class LibLocationController extends LibController
{

    private boolean allowLocationServices = false;

    public LibLocationController(LibRMWebView view, Context context) {
        super(view, context);
    }

    public boolean allowLocationServices() {
        return allowLocationServices;
    }

    @JavascriptInterface
    public void allowLocationServices(boolean allow) {
        this.allowLocationServices = allow;
    }

    /** The last known location as "{ lat: .., lon: .., acc: .. }", or null if none or not allowed. */
    @JavascriptInterface
    public String getLocation() {
        if (!allowLocationServices) {
            return null;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best == null) {
                return null;
            }
            return "{ lat: " + best.getLatitude() + ", lon: " + best.getLongitude() + ", acc: " + best.getAccuracy() + " }";
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void stopAllListeners() {
    }
}
