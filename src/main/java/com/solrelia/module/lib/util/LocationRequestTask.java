/*
 * Runnable that starts network-provider location updates (every 2000 ms, at any distance) with a
 * LocationUpdateListener that stores the first fix in the given config center and then stops
 * updates.
 */
package com.solrelia.module.lib.util;

import android.location.LocationManager;

import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;

final class LocationRequestTask implements Runnable {
	final LocationManager locationManager;
	final LibConfigCenter configCenter;

	LocationRequestTask(LocationManager lm, LibConfigCenter configCenter) {
		this.locationManager = lm;
		this.configCenter = configCenter;
	}

	public final void run() {
		try {
			LibUtil.requestingLocation = true;
			this.locationManager
					.requestLocationUpdates("network", 2000L, 0.0F,
							new LocationUpdateListener(this));
		} catch (Exception e) {
		}
	}

}
