/*
 * Receives location updates for a LocationRequestTask. The first non-null fix is written to the
 * task's config center as "latitude,longitude", and updates are then removed, which clears
 * LibUtil.requestingLocation. A disabled provider also removes updates. The task supplies both the
 * LocationManager and the config center, so this listener only works through it.
 */
package com.solrelia.module.lib.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
	private LocationRequestTask task;

	LocationUpdateListener(LocationRequestTask task) {
		this.task = task;
	}

	public final void onLocationChanged(Location location) {
		if (location != null) {
			try {
				// For example, latitude 12.5 and longitude -3.25 give "12.5,-3.25".
				String latitudeAndlongitude = location.getLatitude()
						+ ","
						+ location.getLongitude();
				L.i("AdsMOGO SDK", "onLocationChanged latitudeAndlongitude-->" + latitudeAndlongitude);
				// A null config center returns here, before removal, so updates stay registered
				// and requestingLocation stays true.
				if (this.task.configCenter == null){
					L.e("AdsMOGO SDK", "configCenter is null");
					return;
				}
				this.task.configCenter.setLatitudeAndlongitude(latitudeAndlongitude);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// This runs even if storing the fix threw, so a single non-null fix always ends the
			// request when the manager is present.
			try {
				if(this.task.locationManager != null) {
					this.task.locationManager.removeUpdates(this);
					LibUtil.requestingLocation = false;
					L.i("AdsMOGO SDK", "removeUpdates nListener");
				}
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "" + e.getMessage());
			}
		}
	}

	/**
	 * Ends the request when the provider is turned off, so requestingLocation does not stay true
	 * while no fixes can arrive.
	 */
	public final void onProviderDisabled(String provider) {
		L.i("AdsMOGO SDK", provider + " onProviderDisabled");
		try {
			if(this.task.locationManager != null) {
				this.task.locationManager.removeUpdates(this);
				LibUtil.requestingLocation = false;
				L.i("AdsMOGO SDK", provider + " removeUpdates");
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "" + e.getMessage());
		}
	}
	public final void onProviderEnabled(String provider) {
	}
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
