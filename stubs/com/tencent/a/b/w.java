/*
 * Stand-in for class w of the location SDK (com.tencent.a.b, not in the first commit): the
 * listener that e registers for GPS locations and GPS status. It keeps the last fix and has e
 * count the satellites on each satellite status.
 */
package com.tencent.a.b;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;

final class w implements LocationListener, GpsStatus.Listener {
	private final e tracker;
	private Location last;

	w(e tracker, byte unused) {
		this.tracker = tracker;
	}

	/** Whether a GPS fix has come. */
	boolean a() {
		return last != null;
	}

	@Override
	public void onLocationChanged(Location location) {
		last = location;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
			tracker.b();
		} else if (event == GpsStatus.GPS_EVENT_STOPPED) {
			e.access$3200(tracker, 0);
		}
	}
}
